/*
 * Shows the device's stored coordinates and a looked-up street address, refreshes them in the
 * background, and offers buttons to open maps, share or copy the position, open GPS settings, and
 * confirm exit through a dialog. initObjectId must run first, since it binds actMain and the
 * widgets that almost every other method uses. initValueApply then starts mSvcStart on a worker
 * thread, which reads latitude and longitude from the activity's preferences, geocodes them
 * through findAddress, and posts svcStartInfoRefreshExecute to the UI thread. The first of those
 * refreshes starts mRun, which launches mSvcStart again every five seconds until destroyProc
 * clears bThreadGo. sLcGoogleAddr, iGoogleAddrGetCnt and bExecute are shared between the worker
 * threads and the UI thread.
 */
package com.evbelia.simplegps;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.global.MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.util.ResourceUtil;
import com.util.StringUtil;

import java.util.List;
import java.util.Locale;

// 메인 보이는 화면
public class SubMainView extends FrameLayout implements
		View.OnClickListener {
	
	String TAG = SubMainView.class.getSimpleName();
	/**
	 * Set from the application context in both constructors and again in initObjectId; destroyProc
	 * nulls it, which is why printLog checks it first.
	 */
	public MyApp aplMy = null;
	/**
	 * Stays null until initObjectId and is nulled again by destroyProc; most methods use it
	 * unchecked, so they depend on that window.
	 */
	MainActivity actMain = null;
	/**
	 * Read by mRun's loop on its own thread and cleared by destroyProc on another; volatile makes
	 * that write visible, so the loop ends after its current sleep.
	 */
	volatile boolean bThreadGo = true;
	/**
	 * Counts mRun ticks and stays 0 until the first five-second tick, so the first refresh shows
	 * only coordinates; once ticking, it wraps to 1 and never returns to 0.
	 */
	int iGoogleAddrGetCnt = 0;
	/**
	 * Written by each mSvcStart worker thread and read on the UI thread by
	 * svcStartInfoRefreshExecute.
	 */
	String sLcGoogleAddr = "";
	String sLcCcPhoneNumber = "";
	ImageView ivSubMainTopTitle = null;
	ImageView ivSubMainPositionCopied = null;

	/** 광고처리용 **/
	AdView adView;
	/**
	 * Set by initValueApply; the refresh that finds it true starts the mRun loop and clears it, so
	 * later refreshes don't start more loops.
	 */
	public boolean bExecute = false;

	TextView tvMainTopTitle = null;
	EditText etMainMyPosLatitude = null;    // 현재위치 작업
	EditText etMainMyPositionInfo = null;   // 구글 주소 작업
	Button btnMainCurrentPos = null;        // 현재위치 구글맵 실행
	Button btnMainGoogleMap = null;         // 구글맵 실행
	Button btnMainPositionShare = null;     // 위치공유
	ImageView ibMainPositionGpsSetting = null;    // gps설정
	DialogFinish dlgFinishInfo = null;
	/**
	 * Request code passed to startActivityForResult by all three share methods.
	 */
	static final int MAIL_SEND = 3;

	/**
	 * Both constructors cast the application context to MyApp, so the cast throws a
	 * ClassCastException in an app whose Application class is not MyApp.
	 */
	public SubMainView(Context context) {
		super(context);

		aplMy = (MyApp) context.getApplicationContext();
	}

	public SubMainView(Context context, AttributeSet attrs) {
		super(context, attrs);

		aplMy = (MyApp) context.getApplicationContext();
	}

	/**
	 * 로그를 출력한다.
	 * 
	 * @param sPrtMsg (출력할 로그내용)
	 * */
	public synchronized void printLog(String sPrtMsg) {
		if (aplMy == null) {
			return;
		}
		if (aplMy.sLogPrintYn == null) {
			return;
		}
		// Logs only when the flag is exactly "Y"; any other value is silent.
		if (aplMy.sLogPrintYn.equals("Y")) {
			Log.i(TAG, sPrtMsg);
		}
	}


	/**
	 * 클릭 이벤트시 발생하는 이벤트를 처리한다.
	 * 
	 * @param v (클릭된 버튼의 해당 버튼 객체)
	 * */
	@Override
	public void onClick(View v) {
		// Any exception from click handling is logged here instead of propagating out of the UI
		// callback.
		try {
			printLog(">onClick start");
			clickProc(v);
		} catch (Exception e) {

			printLog(">onClick error : " + e.toString());
		}
	}


	/**
	 * 매개변수로 전달받은 object와 매핑하고 화면 객체를 초기화한다.
	 * @param application
	 * @param actParent
	 *          */
	public synchronized void initObjectId(MyApp application, MainActivity actParent) {
		// findViewById searches this view's children, so the layout holding these ids must already
		// be inflated into this view.
		try {
			printLog(">initObjectId start");
			this.aplMy = application;
			this.actMain = actParent;
			aplMy.setScreenSize(); 	// 기종별화면사이즈
			printLog(">initObjectId device : " + aplMy.getDeviceId_2());

			/** ad **/
			try {
				adView = (AdView) findViewById(R.id.adViewMain);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} catch(Exception e) {
				// If the ad fails to load, the view is destroyed and nulled so that destroyProc
				// skips it.
				if(adView != null) {
					adView.destroy();
					adView = null;
				}
			}
			/** End Ad **/

			/** 위치정보 **/
			tvMainTopTitle = (TextView)findViewById(R.id.tvMainTopTitle);
			tvMainTopTitle.setPaintFlags(tvMainTopTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);	// 굵게 표시하기
			etMainMyPosLatitude = (EditText)findViewById(R.id.etMainMyPosLatitude);
			// Placeholder until the first refresh writes the formatted coordinates.
			etMainMyPosLatitude.setText("0.0");
			ibMainPositionGpsSetting = (ImageView)findViewById(R.id.ibMainPositionGpsSetting);
			btnMainPositionShare = (Button)findViewById(R.id.btnMainPositionShare);
			btnMainGoogleMap = (Button)findViewById(R.id.btnMainGoogleMap);
			btnMainCurrentPos = (Button)findViewById(R.id.btnMainCurrentPos);
			etMainMyPositionInfo = (EditText)findViewById(R.id.etMainMyPositionInfo);
			etMainMyPositionInfo.setFocusable(true);
			// Together with selectAll below, this lets a single tap select the whole address.
			etMainMyPositionInfo.setSelectAllOnFocus(true);	// 포커스시 자동으로 select처리하기
			etMainMyPositionInfo.selectAll();
			ivSubMainTopTitle = (ImageView)findViewById(R.id.ivSubMainTopTitle);
			ivSubMainTopTitle.setScaleType(ImageView.ScaleType.FIT_XY); //영역에 맞게 늘리기
			ivSubMainTopTitle.setAdjustViewBounds(true);

			ivSubMainPositionCopied = (ImageView)findViewById(R.id.ivSubMainPositionCopied);
			ivSubMainPositionCopied.setAdjustViewBounds(true);
			ibMainPositionGpsSetting.setAdjustViewBounds(true);

			// listener 걸기
			btnMainCurrentPos.setOnClickListener(this);
			btnMainGoogleMap.setOnClickListener(this);	
			btnMainPositionShare.setOnClickListener(this);
			ibMainPositionGpsSetting.setOnClickListener(this);
			ivSubMainPositionCopied.setOnClickListener(this);
			
			// gps설정 존재 유무 확인 alert 안띄우고 하기
			actMain.museonGpsCheckNoAlert();
			
		} catch (Exception e) {
			
			// A failure part way through leaves the widgets after it null; the later methods that
			// use them catch their own exceptions.
			printLog(">initObjectId error : " + e.toString());
		}
	}
	
	/**
	 * GPS설정 버튼의 이미지를 설정 되었는지 안되었는지 판단하여 설정한다.
	 * 
	 * */
	public synchronized void setGpsButton() {
		try {
			// Returns quietly if called before initObjectId has bound the widget or after
			// destroyProc has cleared it.
			if (ibMainPositionGpsSetting == null) {return;}
			String sLcGpsSetting = "";
			sLcGpsSetting = actMain.getSharePreferenceStringValue("gps_setting");
			// A missing preference counts as "N", so the off icon is shown.
			if (sLcGpsSetting == null) {
				sLcGpsSetting = "N";
			}
			if (sLcGpsSetting.equals("Y")) {
				ibMainPositionGpsSetting.setImageResource(R.drawable.btn_gps_on);				
			} else {
				ibMainPositionGpsSetting.setImageResource(R.drawable.btn_gps_off);
			}
		} catch (Exception e) {
		}
	}


	/**
	 * 필요한 변수와 값들을 조정하고 위치 조회를 시작한다.
	 * 
	 * */
	public synchronized void initValueApply() {
		// Stores "CUR" under sPositionDiv and shows the searching text, which stays until the
		// worker thread's refresh replaces it.
		try {
			// 1. 현재위치 설정
			actMain.setSharePreferenceStringValue("sPositionDiv", "CUR");

			// 2. 위도, 경도 기본값 설정 및 검색
			String sLcLatitude = "";
			String sLcLongitude = "";
			sLcLatitude = getResources().getString(R.string.latitude);
			sLcLongitude = getResources().getString(R.string.longitude);

			String sLcSearchPosition = "";
			sLcSearchPosition = getResources().getString(R.string.searching_position);
			etMainMyPositionInfo.setText(sLcSearchPosition);

			// Makes the first refresh start the periodic loop.
			bExecute = true;
			
			// gps설정
			setGpsButton();
			
			// 정보 갱신하기
			new Thread(mSvcStart).start();
			
		} catch (Exception e) {
			printLog(">initValueApply : "+ e.toString());
		}
	}
	
	/**
	 * 현재 위치 정보를 조회하는 쓰레드를 구동한다.
	 * 
	 * */
	Runnable mSvcStart = new Runnable() {
		// Runs on a new thread each time, because geocoding blocks on the network and must not run
		// on the UI thread.
		@Override
		public void run() {
			try {
				Log.i(TAG, ">mSvcStart START ");

 				// 2. 단말 아이디 세팅
				String sLcPhoneNumber = "";
				sLcPhoneNumber = actMain.getSharePreferenceStringValue("sUserNumber");
				String sLcDeviceId = "";
				sLcDeviceId = actMain.getSharePreferenceStringValue("sUserId");
				
				// 3. 위도와 경도로 주소값 가져오기
				double latitude = 0.0;
				double longitude = 0.0;
				// The coordinates are stored as floats and widened to double here.
				latitude = actMain.getSharePreferenceFloatValue("dUserContactLatitude");
				longitude = actMain.getSharePreferenceFloatValue("dUserContactLongitude");
				// Tries up to two times. It stops on the first non-empty address; because
				// findAddress returns "" on failure, the second try is the retry. If both tries
				// come back empty, the saved sUserContactAddr keeps its earlier value.
				for(int i = 0; i < 2; i++) {
					try {
						sLcGoogleAddr = findAddress(latitude, longitude);
						sLcGoogleAddr = StringUtil.Nvl(sLcGoogleAddr);
						if(!sLcGoogleAddr.equals("")) {
							actMain.setSharePreferenceStringValue("sUserContactAddr", sLcGoogleAddr);	
							break;
						}
					} catch (Exception e) {
						printLog(">callWorkProc : error (google address) : " + e.toString());
						break;
					}
				}
				// 4. 각 view(activity)의 정보를 갱신한다.
				svcStartInfoRefresh();
				
 
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, ">mSvcStart svc start 예외 발생 ");
			}
		}
	};
	
	/**
	 * Each pass sleeps five seconds, bumps the counter and starts a new mSvcStart thread without
	 * waiting for the previous one, so slow lookups can overlap. The loop ends when bThreadGo is
	 * false or when the sleep is interrupted.
	 */
	Runnable mRun = new Runnable() {
		@Override
		public void run() {
			try {
				while (bThreadGo) {
					Thread.sleep(5000); // 5 초 마다 한번 쓰레드 동작시킵니다.
					iGoogleAddrGetCnt++;
					// After 10000 ticks (about 50000 seconds) the counter goes from 10001 to 1; it
					// stays positive, so the address branch remains selected.
					if (iGoogleAddrGetCnt > 10000) {
						iGoogleAddrGetCnt = 1;
					}
					new Thread(mSvcStart).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 현재 위치 정보를 갱신한다.
	 * 
	 * */
	public synchronized void svcStartInfoRefresh() {
		// Called from the worker thread; the view update is posted with runOnUiThread because
		// widgets may only be changed on the UI thread.
		actMain.runOnUiThread(new Runnable() {
			public void run() {
				svcStartInfoRefreshExecute();
			} // end run
		});
	}
	
	/**
	 * UI 쓰레드에서 현재 위치 정보를 화면에 갱신한다.
	 * 
	 * */
	public synchronized void svcStartInfoRefreshExecute() {
		try {
			Log.i(TAG, ">svcStartInfoRefreshExecute svc start 결과 ");
 			double latitude = 0.0;
			double longitude = 0.0;
			latitude = actMain.getSharePreferenceFloatValue("dUserContactLatitude");
			longitude = actMain.getSharePreferenceFloatValue("dUserContactLongitude");
			// Rounds to eight decimals. For example, 37.566535123456 times 1e8 is 3756653512.3456,
			// Math.round gives 3756653512, and dividing by 1e8 gives 37.56653512.
			latitude = Math.round((latitude * 100000000)) / 100000000d;
			longitude = Math.round((longitude * 100000000)) / 100000000d;
			String sLcLatitude = "";
			String sLcLongitude = "";
			sLcLatitude = getResources().getString(R.string.latitude);
			sLcLongitude = getResources().getString(R.string.longitude);

			// 1. 현재 위치
			if(iGoogleAddrGetCnt > 0) {
				sLcGoogleAddr = StringUtil.Chg(sLcGoogleAddr, "null", "");
				// 구글 주소
				etMainMyPositionInfo.setText(sLcGoogleAddr);
				// 위도, 경도
				etMainMyPosLatitude.setText(sLcLatitude + " (" + latitude + "), " + sLcLongitude + " (" + longitude + ")");
			} else {
				// 위도, 경도
				etMainMyPosLatitude.setText(sLcLatitude + " (" + latitude + "), " + sLcLongitude + " (" + longitude + ")");
			}
			
			
			// Only the refresh that follows initValueApply starts the loop; refreshes that come
			// from the loop's own ticks see false.
			if(bExecute == true) {
				new Thread(mRun).start();
				bExecute = false;
			}
			
			// 2. GPS 사용
			if (!actMain.museonGpsCheckNoAlert()) {
				String sLcMsg = getResources().getString(R.string.my_position_use);
				Toast.makeText(actMain, sLcMsg, Toast.LENGTH_LONG).show();
			}
			
			setGpsButton();

		} catch (Exception e) {
			Log.i(TAG, ">svcStartInfoRefreshExecute svc error ");
		}
	}

	/**
	 * 쓰레드를 멈추고 화면 리소스를 해제한다.
	 * 
	 * */
	public synchronized void destroyProc() {
		try {
			printLog(">destroyProc start");

			// The running loop notices this after its current sleep. Nulling mRun drops this
			// field's reference, but the running thread keeps its own.
			bThreadGo = false;
			mRun = null;

			/** 앱종료후 리소스제거 **/
			if(adView != null) {adView.destroy(); adView = null;}
			// Detaching drawable callbacks and clearing the images stops the drawables from
			// keeping this view referenced.
			ivSubMainTopTitle.getDrawable().setCallback(null);
			ibMainPositionGpsSetting.getDrawable().setCallback(null);
			ivSubMainPositionCopied.getDrawable().setCallback(null);
			ivSubMainTopTitle.setImageBitmap(null);
			ibMainPositionGpsSetting.setImageBitmap(null);
			ivSubMainPositionCopied.setImageBitmap(null);

			// After this, printLog returns early, and methods that use actMain or the widgets fail
			// inside their own try blocks.
			aplMy = null;
			actMain = null;
			TAG = null;
			ivSubMainTopTitle = null;
			etMainMyPositionInfo = null;
			etMainMyPosLatitude = null;
			tvMainTopTitle = null;
			ivSubMainPositionCopied = null;
			btnMainCurrentPos = null;
			btnMainGoogleMap = null;
			btnMainPositionShare = null;
			ibMainPositionGpsSetting = null;
			dlgFinishInfo = null;
			sLcGoogleAddr = null;
			sLcCcPhoneNumber = null;
			
		} catch (Exception e) {
			
			printLog(">destroyProc error : " + e.toString());
		}
	}

 
	/**
	 * 종료 팝업을 화면 크기에 맞춰 보여준다.
	 * 
	 * */
	public synchronized void showFinishPopup() {

		// 화면 사이즈 구하기
		 WindowManager wm = (WindowManager) actMain
				.getSystemService(Context.WINDOW_SERVICE);
		 // Sizes the dialog to 95% of the width and 60% of the height using integer arithmetic; a
		 // 1080x1920 display gives 1026x1152.
		 Display display = wm.getDefaultDisplay();
		 int iWidth = display.getWidth(); // 화면 사이즈 가로
		 int iHeight = display.getHeight(); // 화면 사이즈 세로
		 // The dialog is built once and reused until a close path nulls this field.
		 if (dlgFinishInfo == null) {
				dlgFinishInfo = new DialogFinish(actMain);
		 }
			
		 if (iWidth <= 480) {
		 dlgFinishInfo.getWindow().setLayout(iWidth * 95 / 100, iHeight * 6 / 10);
		 } else {
		 dlgFinishInfo.getWindow().setLayout(iWidth * 95 / 100, iHeight * 6 / 10);
		 }
		 dlgFinishInfo.show();
	}
	
	/**
	 * 어플플리케이션을 종료한다.
	 * 
	 * */
	public synchronized void applicationFinish() {
		// Clears the saved view key, and sets bExecute false so that a pending refresh does not
		// start a loop, before finishing the activity.
		actMain.setSharePreferenceStringValue("actMainSelectedVw", "");
		bExecute = false;
		mRun = null;
		
		actMain.finish();
	}
	

	/**
	 * 위도, 경도값에 따른 주소 데이터를 가지고온다.
	 * 
	 * @param latitude
	 *          (위도),longitude (경도)
	 * @return String (시도, 시군구, 도로명, 빌딩명)
	 * */
	private String findAddress(double latitude, double longitude) {
		// Returns "" when the geocoder finds nothing or throws, because the exception is caught
		// and the buffer stays empty.
		StringBuffer bf = new StringBuffer();

		try {
			// Asks for Korean-language addresses; getFromLocation is a blocking call, which is why
			// only worker threads reach this.
			Geocoder geocoder = new Geocoder(actMain, Locale.KOREA);
			List<Address> address;

			address = geocoder.getFromLocation(latitude, longitude, 1);

			if (address != null && address.size() > 0) {
				// 주소 받아오기

				String currentLocationAddress = address.get(0)
						.getLocality() + ""; // 시/도명
				currentLocationAddress += " "
						+ address.get(0).getSubLocality(); // 시/군/구명
				currentLocationAddress += " "
						+ address.get(0).getThoroughfare(); // 도로명
				currentLocationAddress += " "
						+ address.get(0).getFeatureName(); // 빌딩명(동)
				
				// 국가명과 "null" 문자 제거
				currentLocationAddress = StringUtil.Chg(currentLocationAddress, "대한민국 ", "");
				currentLocationAddress = StringUtil.Chg(currentLocationAddress, "null", "");
				bf.append(currentLocationAddress);
				// Also caches the address under vCurrentPos, before the caller stores it under
				// sUserContactAddr.
				actMain.setSharePreferenceStringValue("vCurrentPos", currentLocationAddress);
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bf.toString();
	}
	
	
	/**
	 * 선택된 인덱스에 해당하는 이미지명을 가지고 간다
	 * @param iIndex (선택된 인덱스)
	 * @return String (이미지명)
	 * */
	public synchronized String getImageName(int iIndex) {
		printLog(">getImageName : 선택된 인덱스의 파일명을 가지고 간다 : " + iIndex);
		String sLcFileName = "";
		// The index is 0-based but the keys start at 1, so index 0 reads advHomeFn1.
		sLcFileName = actMain.getSharePreferenceStringValue("advHomeFn" + (iIndex + 1));
		return sLcFileName;
	}
	
	/**
	 * 선택된 인덱스에 해당하는 이동url정보 가지고 간다
	 * 
	 * @param iIndex (선택된 인덱스)
	 * @return String (이동url)
	 * */
	public synchronized String getMoveUrl(int iIndex) {
		printLog(">getMoveUrl : 선택된 인덱스의 이동URL을 가지고 간다 : " + iIndex);
		String sLcMoveUrl = "";
		// Same offset as getImageName: index 0 reads advHomeUrl1.
		sLcMoveUrl = actMain.getSharePreferenceStringValue("advHomeUrl" + (iIndex + 1));
		return sLcMoveUrl;
	}

	/**
	 * 추가 UI 작업 (시작 로그만 출력)
	 * 
	 * */
	public synchronized void rtUIWorkProc() {
		try {
			printLog(">rtUIWorkProc : 시작");
		} catch (Exception e) {
			
			printLog(">rtUIWorkProc : error : " + e.toString());
		}
	}
	
	
	/**
	 * 추가 UI 취소 작업 (시작 로그만 출력)
	 * 
	 * */
	public synchronized void rtCancelWorkProc() {
		try {
			printLog(">rtCancelWorkProc : 시작");
			
		} catch (Exception e) {
			
			printLog(">rtCancelWorkProc : error : " + e.toString());
		}
	}
	
	
	/**
	 * 어플리케이션 다운로드 주소를 공유한다.
	 * 
	 * */
	public synchronized void shareApp() {
		// Builds a plain-text message holding the store URL and opens a chooser; the activity's
		// result callback receives MAIL_SEND.
		try {
			String sLcShareTitle = getResources().getString(R.string.share);	// 공유
			String sLcAppName = getResources().getString(R.string.app_name);
			String sLcMailTitle = sLcAppName + " " + sLcShareTitle;

			// The store URL uses the package key from aplMy.
			String sLcUrl = "https://play.google.com/store/apps/details?id=" + aplMy.getSShortCutKey();

			String sLcContent = "";
			sLcContent = "[" + sLcAppName + "]\n";
			sLcContent = sLcContent + "\n";                        
			sLcContent = sLcContent + sLcShareTitle + " Url : " + sLcUrl + "\n";    
			sLcContent = sLcContent + "\n";
			
			// 1. ACTION_SEND 인텐트 정의
			Intent intent = new Intent(Intent.ACTION_SEND);

			// 2. 문자열 설정
			intent.setType("text/plain");

			// 3. Intent 에 제목과 내용 전달.
			// 메일 제목
			intent.putExtra(Intent.EXTRA_SUBJECT, "[" + sLcAppName + "]" + sLcShareTitle + " Application");

			// 메일 내용
			intent.putExtra(Intent.EXTRA_TEXT, sLcContent);

			// 4. 보낼 앱을 선택하는 창에서 서브 제목 설정
			actMain.startActivityForResult(Intent.createChooser(intent, sLcShareTitle + " App"), MAIL_SEND);
			
		} catch (Exception e) {
			Log.d("share", "예외가 발생했다." + e.toString());
			Log.d("share", e.getMessage());
		}
	}
	
	
	/**
	 * 어플리케이션 정보를 공유한다.
	 * 
	 * */
	public synchronized void appShare() {
		// Unlike shareApp, this puts aplMy's shortcut name and phone number into both the subject
		// and the body.
		try {
			String sLcShareTitle = getResources().getString(R.string.share);	// 공유
			String sLcAppName = getResources().getString(R.string.app_name);
			
			String sLcTitle = aplMy.getSShortCutName();
			String sLcUrl = "https://play.google.com/store/apps/details?id=" + aplMy.getSShortCutKey();

			String sLcContent = "";
			sLcContent = "[" + sLcAppName + "]" + aplMy.getPhoneNumber()+ sLcShareTitle + " Information \n";
			sLcContent = sLcContent + "\n";                        
			sLcContent = sLcContent + sLcShareTitle + " Title : " + sLcTitle + "\n";    
			sLcContent = sLcContent + "\n";                                 
			sLcContent = sLcContent + sLcShareTitle + " Url : " + sLcUrl + "\n";    
			sLcContent = sLcContent + "\n";
			sLcContent = sLcContent + "[" + sLcAppName + "] : https://play.google.com/store/apps/details?id=" + aplMy.getSShortCutKey() + "\n";    
			sLcContent = sLcContent + "\n";

			// 1. ACTION_SEND 인텐트 정의
			Intent intent = new Intent(Intent.ACTION_SEND);

			// 2. 문자열 설정
			intent.setType("text/plain");

			// 3. Intent 에 제목과 내용 전달.
			// 메일 제목
			intent.putExtra(Intent.EXTRA_SUBJECT, "[" + sLcAppName + "]" + aplMy.getPhoneNumber()+ "_" + sLcShareTitle + " Information");

			// 메일 내용
			intent.putExtra(Intent.EXTRA_TEXT, sLcContent);

			// 4. 보낼 앱을 선택하는 창에서 서브 제목 설정
			actMain.startActivityForResult(Intent.createChooser(intent, sLcShareTitle), MAIL_SEND);

		} catch (Exception e) {
			Log.d("share", "예외가 발생했다." + e.toString());
			Log.d("share", e.getMessage());
		}
	}
	
	/**
	 * 현재 위치 정보를 공유한다.
	 * 
	 * */
	public synchronized void positionInfoShare() {
		// Shares the stored coordinates with a maps link; latitude 37.5 and longitude 127.0 give
		// q=loc:37.5,127.0 (selected_position).
		try {
			String sLcShareTitle = getResources().getString(R.string.share);	// 공유
			String sLcAppName = getResources().getString(R.string.app_name);
			String sLcLatitude = getResources().getString(R.string.latitude);
			String sLcLongitude = getResources().getString(R.string.longitude);
			String sLcDownload = getResources().getString(R.string.download);	// download
			String sLcShareMsg = getResources().getString(R.string.position_share);	// 위치공유
			String sLcMap = getResources().getString(R.string.map);
			
			double latitude = 0.0;
			double longitude = 0.0;
			latitude = actMain.getSharePreferenceFloatValue("dUserContactLatitude");
			longitude = actMain.getSharePreferenceFloatValue("dUserContactLongitude");

			String sLcContent = "";
			sLcContent = "[" + sLcAppName + "] " + sLcShareMsg + " \n";               // [앱이름] 위치공유 
			sLcContent = sLcContent + "\n";                        
			sLcContent = sLcContent + sLcShareTitle + " Title : " + sLcShareMsg + " \n";    
			sLcContent = sLcContent + "\n";                      
			sLcContent = sLcContent + sLcLatitude + " : " + latitude + "\n";    	// 위도
			sLcContent = sLcContent + "\n";       
			sLcContent = sLcContent + sLcLongitude + " : " + longitude + "\n";    	// 경도
			sLcContent = sLcContent + "\n"; 
			// These are the widened float values without the eight-decimal rounding used on
			// screen, so the digits can differ from the displayed text.
			sLcContent = sLcContent + sLcMap + " View : http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (selected_position)\n";    	// 지도보기 URL
			sLcContent = sLcContent + "\n"; 
			sLcContent = sLcContent + "----------";
			sLcContent = sLcContent + "\n";
			sLcContent = sLcContent + "\n";
			sLcContent = sLcContent + "Application " + sLcDownload + " [" + sLcAppName + "] : https://play.google.com/store/apps/details?id=" + aplMy.getSShortCutKey() + "\n";    
			sLcContent = sLcContent + "\n";

			// 1. ACTION_SEND 인텐트 정의
			Intent intent = new Intent(Intent.ACTION_SEND);

			// 2. 문자열 설정
			intent.setType("text/plain");

			// 3. Intent 에 제목과 내용 전달.
			// 메일 제목
			intent.putExtra(Intent.EXTRA_SUBJECT,  "[" + sLcAppName + "]" + " " + sLcShareMsg);

			intent.putExtra(Intent.EXTRA_TEXT, sLcContent);

			// 4. 보낼 앱을 선택하는 창에서 서브 제목 설정
			actMain.startActivityForResult(Intent.createChooser(intent, sLcShareMsg), MAIL_SEND);

		} catch (Exception e) {
			Log.d("share", "예외가 발생했다." + e.toString());
			Log.d("share", e.getMessage());
		}
	}

	/**
	 * 클릭된 뷰에 따라 지도 실행, 위치 공유, GPS 설정, 위치 복사를 처리한다.
	 * 
	 * @param v (클릭된 뷰)
	 * */
	public synchronized void clickProc(View v) {
		// Dispatches by comparing the clicked id with the five bound views; every branch except
		// copy sets actMain.bMainPageYn to true.
		try {
			if (v.getId() == btnMainCurrentPos.getId()) {
				printLog(">onClick : 현재위치 ");
				actMain.bMainPageYn = true;
				// Opens an http maps URL through ACTION_VIEW, while the next branch uses a geo:
				// URI that any map app can claim.
				Uri uri = Uri.parse("http://maps.google.com/maps?q=loc:"
						+ (double)actMain.getSharePreferenceFloatValue("dUserContactLatitude") + ","
						+ (double)actMain.getSharePreferenceFloatValue("dUserContactLongitude")
						+ " (selected_position)");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				actMain.startActivity(it);
			} else if (v.getId() == btnMainGoogleMap.getId()) {
				printLog(">onClick : 지도어플 실행 ");
				actMain.bMainPageYn = true;
				double latitude = 0.0;
				double longitude = 0.0;
				latitude = actMain.getSharePreferenceFloatValue("dUserContactLatitude");
				longitude = actMain.getSharePreferenceFloatValue("dUserContactLongitude");
				// For latitude 37.5 and longitude 127.0 this builds geo:37.5,127.0.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude));
				actMain.startActivity(it);
			} else if (v.getId() == btnMainPositionShare.getId()) {
				printLog(">onClick : 위치 공유 ");
				actMain.bMainPageYn = true;
				positionInfoShare();
			} else if (v.getId() == ibMainPositionGpsSetting.getId()) {
				printLog(">onClick : GPS 설정 ");
				actMain.bMainPageYn = true;
				actMain.museonGpsCheck(false);
			} else if (v.getId() == ivSubMainPositionCopied.getId()) {
				printLog(">onClick : 주소 복사 ");
				// 구버전(API 11 미만)은 android.text.ClipboardManager 사용
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					try {
						ClipboardManager clipboard = (ClipboardManager) actMain.getSystemService(Context.CLIPBOARD_SERVICE);
						// Copies the coordinate text field, not the address field.
						clipboard.setText(String.valueOf("" + etMainMyPosLatitude.getText().toString()));
						String sLcMsg = ResourceUtil.getResourceName(actMain, "Contents copied", R.string.msg_contents_copied);
						Toast.makeText(actMain, sLcMsg, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						actMain.alertCommonMsg("Error, Sorry~, not supported~");
					}
				} else {
					try {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) actMain.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", etMainMyPosLatitude.getText().toString()));
						String sLcMsg = ResourceUtil.getResourceName(actMain, "Contents copied", R.string.msg_contents_copied);
						Toast.makeText(actMain, sLcMsg, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						actMain.alertCommonMsg("Error, Sorry~, not supported~");
					}
				}
				// Shown after both branches, whatever the outcome of the copy.
				Toast.makeText(actMain, "Copied~", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			printLog(">clickProc error : " + e.toString());
		}
	}
	

	/**
	 * 앱 종료 확인 다이얼로그
	 * 
	 * */
	class DialogFinish extends Dialog implements
	View.OnClickListener {
	
		ImageView ivMessengerAppChuchun = null;
		TextView tvMessengerAppChuchun = null;
		TextView tvAlertMsgTitle = null;
		Button btnAlertReview = null;
		Button btnUpdate = null;
		Button btnAlertOk = null;
		Button btnAlertCancel = null;
	
		LinearLayout llRNote = null;
		ImageView ivRNote = null;
		TextView tvRNote = null;
		
		/**
		 * requestWindowFeature must come before setContentView, or Android throws.
		 */
		public DialogFinish(MainActivity actParent) {
			// 다이얼로그 테마적용 해 생성자 구현 마지막 파라미터로 다이얼로그의 스타일을 적용한다.
			super(actParent, R.style.CustomAlertDialog);
	
			// 타이틀바 제거
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setTitle(R.string.app_name);
			setContentView(R.layout.alert_main_finish_info);
			
			ivMessengerAppChuchun = (ImageView)findViewById(R.id.ivMessengerAppChuchun);
			tvMessengerAppChuchun = (TextView)findViewById(R.id.tvMessengerAppChuchun);
			tvAlertMsgTitle = (TextView)findViewById(R.id.tvAlertMsgTitle);
			btnAlertReview = (Button)findViewById(R.id.btnAlertReview);
			btnUpdate = (Button)findViewById(R.id.btnUpdate);
			btnAlertOk = (Button)findViewById(R.id.btnAlertOk);
			btnAlertCancel = (Button)findViewById(R.id.btnAlertCancel);
			
			/*** image resize 하기 ***/
			ivMessengerAppChuchun.setAdjustViewBounds(true);

			// R Note (언어가 ko이면 숨김)
			llRNote = (LinearLayout)findViewById(R.id.llRNote);
			String sLcToUiLanguage = "";
			Locale locale = SubMainView.this.getResources().getConfiguration().locale;
			sLcToUiLanguage = locale.getLanguage();
			// INVISIBLE hides the row for Korean-language devices but keeps its layout space.
			if(sLcToUiLanguage.equals("ko")) {
				llRNote.setVisibility(View.INVISIBLE);
			}
			ivRNote = (ImageView)findViewById(R.id.ivRNote);
			ivRNote.setAdjustViewBounds(true);
			tvRNote = (TextView)findViewById(R.id.tvRNote);
			
			// listener 걸기
			llRNote.setOnClickListener(this);
			ivMessengerAppChuchun.setOnClickListener(this);
			tvMessengerAppChuchun.setOnClickListener(this);
			
			// background color 변경
			btnAlertReview.setBackgroundColor(Color.parseColor("#FF77FFFF"));	
			btnAlertOk.setBackgroundColor(Color.parseColor("#FFEAEAEA"));
			btnAlertCancel.setBackgroundColor(Color.parseColor("#FFEAEAEA"));
			btnUpdate.setBackgroundColor(Color.parseColor("#FFEAEAEA"));
			
			// Touch listeners return true for every event, so the button's own click handling
			// never runs. Any ACTION_UP triggers the action, wherever the finger is lifted.
			btnAlertCancel.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					try {
						// 이벤트가 MotionEvent.ACTION_DOWN 인 경우..
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundColor(Color.parseColor("#FF77FFFF"));	// blue
						}
						// 이벤트가 MotionEvent.ACTION_CANCEL 인 경우..
						if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));	// 기본
						}
						if(event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundColor(Color.parseColor("#FFEAEAEA"));	//회색
				 
							// Closes the dialog and nulls the outer field, so the next
							// showFinishPopup builds a new dialog.
							if (dlgFinishInfo != null) {dlgFinishInfo.dismiss();}
							if (dlgFinishInfo != null) {dlgFinishInfo.cancel();}
							if (dlgFinishInfo != null) {dlgFinishInfo = null;}
						}
 
					} catch (Exception e) {
						Log.i(TAG, ">onTouch error : " + e.toString());
					}
					
					return true;
					
				} // end onTouch event
			});
			
			btnAlertOk.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					try {
						// 이벤트가 MotionEvent.ACTION_DOWN 인 경우..
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundColor(Color.parseColor("#FF77FFFF"));	// blue
						}
						// 이벤트가 MotionEvent.ACTION_CANCEL 인 경우..
						if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));	// 기본
						}
						if(event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundColor(Color.parseColor("#FFEAEAEA"));	//회색
				 
							if (dlgFinishInfo != null) {dlgFinishInfo.dismiss();}
							if (dlgFinishInfo != null) {dlgFinishInfo.cancel();}
							if (dlgFinishInfo != null) {dlgFinishInfo = null;}
					 
							// activity 종료하기
							applicationFinish();
						}
 
						
							} catch (Exception e) {
							Log.i(TAG, ">onTouch error : " + e.toString());
							}
							
							return true;
							
							} // end onTouch event
			});
			
			btnAlertReview.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					try {
						// 이벤트가 MotionEvent.ACTION_DOWN 인 경우..
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundColor(Color.parseColor("#FF77FFFF"));	// blue
						}
						// 이벤트가 MotionEvent.ACTION_CANCEL 인 경우..
						if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));	// 기본
						}
						if(event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundColor(Color.parseColor("#FFEAEAEA"));	//회색
				 
							// If no app can open the market URI, startActivity throws, the
							// exception is logged, and applicationFinish is not reached.
							Uri uri = Uri.parse("market://details?id=" + aplMy.getSShortCutKey());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							actMain.startActivity(it);
							
							// activity 종료
							applicationFinish();
						}
 
						
							} catch (Exception e) {
							Log.i(TAG, ">onTouch error : " + e.toString());
							}
							
							return true;
							
							} // end onTouch event
			});
			
			btnUpdate.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					try {
						// 이벤트가 MotionEvent.ACTION_DOWN 인 경우..
						if(event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundColor(Color.parseColor("#FF77FFFF"));	// blue
						}
						// 이벤트가 MotionEvent.ACTION_CANCEL 인 경우..
						if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));	// 기본
						}
						if(event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundColor(Color.parseColor("#FFEAEAEA"));	//회색
				 
							// Same steps as the review button: open the store page, then finish.
							Uri uri = Uri.parse("market://details?id=" + aplMy.getSShortCutKey());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							actMain.startActivity(it);
							
							// activity 종료
							applicationFinish();
						}
 
						
							} catch (Exception e) {
							Log.i(TAG, ">onTouch error : " + e.toString());
							}
							
							return true;
							
							} // end onTouch event
			});
		}
		
		public void onClick(View v) {
			// The recommend image and text both call shareApp and leave the dialog open.
			if(v.getId() == ivMessengerAppChuchun.getId() || v.getId() == tvMessengerAppChuchun.getId()) {
				Log.i(TAG, ">onClick : 메신저로 어플 추천하기");
				shareApp();
			} else if(v.getId() == llRNote.getId()) {				
				// move download page
				Log.i(TAG, ">onClick : r note download page");				
				actMain.appExecute("com.miso.note");             
				
				// dialog close
				if (dlgFinishInfo != null) {dlgFinishInfo.dismiss();}
				if (dlgFinishInfo != null) {dlgFinishInfo.cancel();}
				if (dlgFinishInfo != null) {dlgFinishInfo = null;}
		 
				// activity 종료
				actMain.finish();
				
			}
		
		}
		
		/**
		 * 키보드 눌릴시 이벤트를 실행하는 함수이다.
		 * 
		 * @param keyCode
		 *          (키 코드)
		 * @param event
		 *          (키 이벤트)
		 * @return boolean (지정된 결과값)
		 * */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes the dialog and clears the reference; every key returns true, so the
			// dialog consumes all key events.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (dlgFinishInfo != null) {dlgFinishInfo.dismiss();}
				if (dlgFinishInfo != null) {dlgFinishInfo.cancel();}
				if (dlgFinishInfo != null) {dlgFinishInfo = null;}
				return true;
			}
			return true;
		}
	}
}
