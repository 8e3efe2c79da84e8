/*
 * A start screen that shows a loading dialog, refreshes the network state on a worker thread and
 * warns if there is no connection. It then adds a home-screen shortcut on the first run only and,
 * after a short pause in a second AsyncTask, opens MainActivity. onResume drives the chain:
 * resumeProc → ThreadAppVersion → rtUIAppVersion → noUpdate → checkFirstShortCutIcon →
 * startThreadMainMst → ThreadPointNamuAsanMst → goMainPage. Both task handles are shared, and
 * stopBackgroundProcess cancels any unfinished one before a new task starts, so they never
 * overlap. Preferences all live in one private file named by aplMy.getSShortCutKey().
 */
package com.evbelia.simplegps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.global.MyApp;
import com.util.StringUtil;

import java.util.ArrayList;

public class SvcStartActivity extends Activity implements LocationListener {

	/**
	 * Log tag for printLog and the direct Log.d calls; destroyProc sets it to null.
	 */
	public String TAG = SvcStartActivity.class.getSimpleName(); 
	
    /** application class */
    public MyApp aplMy = null;

    /** 전역변수 */
    ProgressDialog dlgProgress = null;
	
	/**
	 * Handles to the running delay task and version task; stopBackgroundProcess checks each for
	 * FINISHED and cancels it otherwise.
	 */
	AsyncTask tdPointNamuAsanMst = null;
	AsyncTask tdAppVersion = null;

	/**
	 * Bound in createProc from R.layout.surface; destroyProc detaches the image's drawable
	 * callback and drops both references.
	 */
	FrameLayout mstLayout = null;
	
	ImageView ivSurface = null; 
 

	/** 제일처음 접근인가 */
	int iProgramExit = 0;
	public ArrayList arAppVersion;

	/** loggin */
	public synchronized void printLog(String str) {
		// Returns without logging before aplMy is set in onCreate or while the flag is null; only
		// the exact text "Y" turns on Info-level logging.
		if(aplMy==null) return;
		if(aplMy.sLogPrintYn==null) return;
		if(aplMy.sLogPrintYn.equals("Y")) Log.i(TAG, str); 
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	    // Set before the try so printLog can already log from inside createProc, which assigns it
	    // again.
	    aplMy = (MyApp)getApplicationContext();
	    
		try {
			
			printLog(">onCreate : 생성을 한다.");
			
	         createProc();
		} catch (Exception e) {
			printLog(">onCreate : "+e.toString());  
		} 
	}
	
	@Override
	public void onResume() { 
		super.onResume();
		try {
			// Every resume goes through resumeProc, which decides between the first-time version
			// path and the direct shortcut path.
			resumeProc(); 
		} catch(Exception e) {
			printLog(">onResume : error : "+e.toString()); 
		}
	}

    public void onStop() { 
		try {
			printLog(">onStop : 와이파이와 파워를 재워준다."); 
			// Releases the wake mode that resumeProc starts, so each stop undoes the start done by
			// the preceding resume.
			stopProc();
		} catch(Exception e) {
			printLog(">onStop : error : "+e.toString()); 
		}
		super.onStop();
    }
    
    public void onDestroy() { 
		try {
			printLog(">onDestroy 메모리 정리를 한다."); 
			destroyProc();
		} catch(Exception e) {
			printLog(">onDestroy error : "+e.toString()); 
		}
        super.onDestroy();
    }

    /** 주로 백키 누른후 보일수있으니 보강한다. **/
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	try {
			printLog(">onKeyDown");
    		// Back finishes the activity and returns true, so the framework's own back handling is
    		// skipped; other keys fall through to super.
    		switch (keyCode) {  
				case KeyEvent.KEYCODE_BACK: // 백버튼
					applicationStop();
					return true;
			}
    	} catch(Exception e) {
			printLog(">onKeyDown error : "+e.toString()); 
		}
    	return super.onKeyDown(keyCode, event);
    }
    
  

	
    /** 화면이 꺼지면 동작한다. */
    public synchronized void stopProc() {
		try {
			printLog(">stopProc : 와이파이와 파워를 재워준다.");  
			// Counterpart of aplMy.startWakeMode in resumeProc.
			aplMy.stopWakeMode(); 
		} catch(Exception e) {
			printLog(">stopProc : error : "+e.toString()); 
		} 
	}
    
    public synchronized void destroyProc() {
		try {
			 // garbage collector 해제해줘야할 값들 
			 printLog(">destroyProc : 제거");
			 // Runs first, so if the image or its drawable is missing the exception skips every
			 // field clearing below.
			 ivSurface.getDrawable().setCallback(null);
			 TAG = null;
			 aplMy = null;
			 tdPointNamuAsanMst = null;
			 tdAppVersion = null;
			 mstLayout = null;
			 ivSurface = null;
			 arAppVersion = null;
			 mToast = null;
		} catch(Exception e) {
			printLog(">destroyProc : "+e.toString()); 
		}
	}
    

    /** 처음엔 변수등을 세팅해준다. */
    public synchronized void createProc() {
		try {
	         
			printLog(">createProc : 생성처리");
			// Resetting the counter to 0 makes the first onResume after creation take the
			// version-check path.
			iProgramExit = 0;
			// One Toast is built here and reused by makeToast, which re-texts it rather than
			// creating new ones.
			mToast = Toast.makeText(SvcStartActivity.this, "", Toast.LENGTH_LONG);
	    	aplMy = (MyApp)getApplicationContext();
	    	arAppVersion = new ArrayList();
			// The device ID from getDeviceId_2 is stored in aplMy before any layout work, so later
			// code can read it via getSUdid.
			aplMy.setSUdid(aplMy.getDeviceId_2());
			Log.d(TAG, ">onCreate>유저의장치아이디 : "+aplMy.getSUdid());
			
	        // 타이틀없애기
	     	clearTitleBar();
			aplMy.setScreenSize();
			
	     	setContentView(R.layout.surface); 
	     	mstLayout = (FrameLayout)findViewById(R.id.flSurface);
	     	ivSurface = (ImageView) findViewById(R.id.ivSurface);
	     	ivSurface.setScaleType(ImageView.ScaleType.FIT_XY);
	     	ivSurface.setAdjustViewBounds(true);
	      
	     	WindowManager w = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	     	Display d = w.getDefaultDisplay(); 

	     	// Display size is only logged; sizing is left to aplMy.setScreenSize.
	     	int h = d.getHeight();
	     	int W = d.getWidth();  
	     	Log.d(TAG, ">onCreate>윈도우사이즈("+W+","+h+")");
	         
	     	// -------------------------------------------------
	     	// 장치아이디를 가져온다. 
	     	// -------------------------------------------------
	     	String sUdid = aplMy.getDeviceId_2();
	     	if(sUdid==null) {
	     		Log.d(TAG, ">onCreate : 장치아이디가 없다.");
	     	} else {
	     		Log.d(TAG, ">onCreate : 장치아이디 : "+sUdid);
	     		 
	     	} 
	     	
	     	// 선택한 세부동작을 빈값으로 초기화 한다.
			setSharePreferenceStringValue("actMainSelectedVw", ""); 
				
		} catch(Exception e) {
			printLog(">createProc : error : "+e.toString()); 
		}
	}
        
    /** 네트워크 설정을 해달라고 알린다. */
    public synchronized void goNetConfigurationPage() {
    	try {
			// Opens the system location-source settings, shows a hint toast and then finishes this
			// activity instead of waiting for the result of request 0.
			startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
			Toast.makeText(SvcStartActivity.this, "무선 네트워크 사용, GPS사용을 클릭(체크)해주세요 .", Toast.LENGTH_LONG).show(); 
			applicationStop();
		} catch(Exception e) {
			printLog(">goNetConfigurationPage : error : "+e.toString()); 
		} 
    }
   

	/** 어플의 버젼코드를 전역변수에 셋팅한다. */
	public synchronized void setVersionCode() {
		try {
			printLog(">setVersionCode : versionCode : 어플의 버젼을 전역변수에 셋팅해준다");
		

			// 어플의 버젼을 가져와서 자료를 저장한다.
			PackageInfo ps = null;
			try {
				// The package is looked up by getSShortCutKey(), so that value must be the
				// installed package name; if it is not found, the version becomes "999" and the
				// method returns early.
				ps = getPackageManager().getPackageInfo(aplMy.getSShortCutKey(), PackageManager.GET_META_DATA);
			} catch(PackageManager.NameNotFoundException e) {
				printLog(">setVersionCode : 예외발생"+e.toString()); 
				aplMy.setSAppVersion("999"); 
				return; 
			}
 
			// versionCode is an int, so the string is its decimal text, e.g. 12 gives "12".
			String versionCode_t = ps.versionCode+""; 
			String versionName_t = ps.versionName+""; 
			String versionCode = StringUtil.Nvl(versionCode_t);
			if(versionCode.equals("")) versionCode = "999";
			aplMy.setSAppVersion(versionCode); 
			printLog(">setVersionCode : versionCode : "+versionCode); 
		} catch(Exception e) {
			printLog(">setVersionCode : error : "+e.toString()); 
			// Any other failure also stores "999", so every exception path leaves a version in
			// aplMy.
			aplMy.setSAppVersion("999");  
		}
	}

	






	
	/** 단축아이콘 만들기 */
	public synchronized void checkFirstShortCutIconCreate() {
		try {
			printLog(">checkFirstShortCutIconCreate : 단축아이콘 만드는것 생성한다");
			// 1. 방금 설치한 어플리케이션의 LauncherActivity 의 클래스와 명칭을 지정한다.
			Intent shortcutIntent = new Intent();

			shortcutIntent.setClassName(aplMy.getSShortCutKey(), ".LauncherActivity");
			shortcutIntent.setComponent(new ComponentName( getPackageName(), aplMy.getSShortCutClassName()));
			// SINGLE_TOP with CLEAR_TOP reuses the target activity when it is already in the task
			// instead of stacking a new copy.
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// 2.앞에서 지정한 Intent에 대한 설정을 마친다. 이제 단축아이콘 만들기 및 위치에 대한 설정을 한다.
			String appName = getResources().getString(R.string.app_name);

			// 3.단축아이콘을 만들기 위한 Intent , INSTALL_SHORTCUT 동작
			Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

			// 4.단축아이콘의 명칭설정하기, 문자 스트링 으로 단축 아이콘의 명칭을 지정하자.
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);

			// The package name is joined directly to the class name, so a value starting with a
			// dot becomes fully qualified, e.g. package "p" plus ".A" gives "p.A".
			String strShortCutClassName = getPackageName()+aplMy.getSShortCutClassName();

			ComponentName cn = new ComponentName(getPackageName(), strShortCutClassName);

			// 5.단축아이콘 이미지 설정하기
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource	.fromContext(this, R.drawable.icon_start_smart));

			// Asks the launcher not to add a second icon when one with this name already exists.
			intent.putExtra("duplicate", false);

			// 6.단축아이콘을 눌렀을때 실행할 인텐트 설정
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(cn));

			// 7.보내기
			sendBroadcast(intent);
					
			// 이후 로직 바톨타고 간다.
			startThreadMainMst();
		} catch(Exception e) {
			printLog(">checkFirstShortCutIconCreate : error : "+e.toString()); 
		} 
	}
	
 
	/** 단축아이콘을 만들지 않고 넘어간다 */
	public synchronized void checkFirstShortCutIconPass() {
		try {
			// -----------------------------------------------------
			// 단축아이콘 만들지 않고 그냥 이후 로직 바톨타고 간다.
			// -----------------------------------------------------
			printLog(">checkFirstShortCutIconPass : 단축아이콘 만드는것 생성하지 않고 그냥간다");
			// Same continuation as after creating the shortcut, just without the broadcast.
			startThreadMainMst();
		} catch(Exception e) { 
			printLog(">checkFirstShortCutIconPass : error : "+e.toString()); 
		} 
	}
	
	/** 단축아이콘 만들때 처음에 보여질수있게 세팅한다. */
	public synchronized void checkFirstShortCutIcon() {
		try {
			// ------------------------------------------------------------------
			// 단축아이콘 만들는 부분이 처음에만 보여지게 해야하므로 , 여기서 체크후 단축아이콘을 만들수있다. (한번 만든 단축아이콘의 값이 없으면 새로 만들어 줘야한다.)
			// ------------------------------------------------------------------
			printLog(">checkFirstShortCutIcon : 단축아이콘 만드는것 체크");
			String sCheckPositionDoneYn = "";
			// Both the preference file and the key are named by getSShortCutKey(); an empty value
			// means the flag was never written, i.e. the first run.
			SharedPreferences prefs = getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE);
			sCheckPositionDoneYn = StringUtil.Nvl(prefs.getString(aplMy.getSShortCutKey(),""));
 
			if(sCheckPositionDoneYn.equals("")) {
				// *****************************************************************************************
				// 최초만 단축아이콘을 만들어 주고, 그외엔 그냥 위치마스터 이후 로직 바톨타고 간다.
				// *****************************************************************************************
				checkFirstShortCutIconCreate();
				// 단축아이콘을 만들었음을 저장한다.
				SharedPreferences.Editor ed = getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE).edit(); 

				// checkFirstShortCutIconCreate catches its own exceptions, so "Y" is committed
				// even if the broadcast failed; the shortcut is tried only once.
				ed.putString(aplMy.getSShortCutKey(),"Y"); 
				ed.commit();

			} else {
				// Later runs skip the shortcut and go straight to the delay task.
				startThreadMainMst();
			} 
			
		} catch(Exception e) { 
			// A failure here still continues startup; if the delay task was already started,
			// startThreadMainMst cancels it before starting a new one.
			printLog(">checkFirstShortCutIcon : error : "+e.toString()); 
		    
			// 일단 단축아이콘 만들던것 넘기고 이후 로직 바톨타고 간다.
			checkFirstShortCutIconPass();
		} 
	}

	
	
	/**
	 * The LocationListener callbacks are empty, so location events cause no action here.
	 */
	@Override
	public void onLocationChanged(Location paramLocation) {
	}

	@Override
	public void onProviderDisabled(String paramString) {

	}

	@Override
	public void onProviderEnabled(String paramString) {

	}

	@Override
	public void onStatusChanged(String paramString, int paramInt,
			Bundle paramBundle) {

	}

	/** 재동작됬을때 동작한다. 어풀리케이션으로 왔다갔다 할때.. */
	public synchronized void resumeProc() {
		try {

			printLog(">resumeProc : ");
			// Counter trace: createProc sets 0; first resume makes it 1 and runs the version path;
			// each later resume makes it 2, resets it to 1 and takes the else branch, so the
			// version check runs once per activity instance.
			iProgramExit++;

			// 와이파이 유지
			aplMy.startWakeMode();
			  
			if(iProgramExit<2) {
				// -------------------------------------------------------------------------------------                  
				// 어플업데이트 화면 들어올때 두번이상 동작하지 않도록 한다.
				// 이때 버젼등을 세팅해준다.
				// -------------------------------------------------------------------------------------
				setVersionCode();
				// setVersionCode runs synchronously first, so the version is stored in aplMy
				// before the task starts.
				startThreadAppVersion();
			} else {
				iProgramExit = 1;
				checkFirstShortCutIcon();
			}
				 
		   
		} catch(Exception e) { 
			printLog(">resumeProc error : "+e.toString()); 
		} 
	 	
	}

	public synchronized void startThreadAppVersion() {
		try {
			// Cancels any unfinished task first so only one of the two tasks runs at a time.
			stopBackgroundProcess();
			
			tdAppVersion = new ThreadAppVersion().execute("987", "1589", "687", "399", "1722", "50");
			
		} catch(Exception e) {
			printLog(">startThreadAppVersion : error : "+e.toString());
		}
	}
	
	/** 어플버젼 처리를 스레드로 동작한다. 1, 스레드가 처리될동안 UI처리 2, 백그라운드 처리 3, UI처리 */  
	private class ThreadAppVersion extends AsyncTask<String, Integer, Long> { 
		/**
		 * Runs on the UI thread before doInBackground and puts up the loading dialog.
		 */
		@Override
		protected void onPreExecute() {
			try {
				 

				// 스레드 동작시 필요한것을 처리해준다.( UI처리등 )
				stUIAppVersion();
			} catch(Exception e) {
				printLog(">onPreExecute error : "+e.toString()); 
			}
			super.onPreExecute();
			 
		}
		
		@Override
		protected Long doInBackground(String... params) {
			// do background work here
			try {
				// 실제 백그라운드 처리를 해준다.
				callAppVersion();
			} catch(Exception e) {
				printLog(">doInBackground error : "+e.toString()); 
			}
			// The result is not used; onPostExecute on the UI thread checks the network, hides the
			// dialog and then continues to rtUIAppVersion.
			return 0l;
		}

		 

	     @Override
	     protected void onProgressUpdate(Integer... progress) {
			        
	     }


		// AsyncTask의 결과가 전달되는 메소드
		@Override
		protected void onPostExecute(Long result) {
			// 무사히 끝났는가 체크해준다. 네트워크체크
			// update ui  
			
			try {
				// 네트워크 상태 알람박스 보여줌
				checkNetworkAlertMsg();
				
				// 화면가리기
				hiddenProgressDialog();
				
				// 스레드 다끝났을경우 UI처리를 해준다.
				rtUIAppVersion();
				
			} catch(Exception e) {
				printLog(">onPreExecute error : "+e.toString()); 
			}
			 
		}
	
		/**
		 * After cancel(true) from stopBackgroundProcess this runs instead of onPostExecute, so
		 * only the dialog is hidden and the startup chain does not continue from this task.
		 */
		@Override
		protected void onCancelled() {
			try {
				printLog(">ThreadStoreListUserInfoSetting>onCancelled");
				hiddenProgressDialog();
			} catch(Exception e) {
				printLog(">onCancelled error : "+e.toString()); 
			}
			super.onCancelled();
		}
	}
	/**
	 * Runs on the worker thread and refreshes aplMy's network state; checkNetworkAlertMsg
	 * refreshes it again on the UI thread before deciding on the alert.
	 */
	public synchronized void callAppVersion() {
		try {
			// -----------------------------------------------------------------------------------------------
    		// 네트워크 상태를 다시한번 알아본다.
    		// -----------------------------------------------------------------------------------------------
    		aplMy.setCheckNetConnectStatus();
    		

			getSharePreferenceStringValue("sUserNumber"); 
    		
    		aplMy.getBNetworkConnect();
		} catch(Exception e) { 
			printLog(">callAppVersion : error : "+e.toString()); 
		}
	}
	public synchronized void stUIAppVersion() {
		// Shows the progress dialog with aplMy's loading message while the version task runs.
		showProgressDialog(aplMy.getSMsgLoadingCt());
	}
	public synchronized void rtUIAppVersion() {
		try {
			printLog(">rtUIAppVersion : 결과UI(이미지처리쓰레드"); 
			// Clears "vCurrentPos" in the shared preference file before continuing.
			setSharePreferenceStringValue("vCurrentPos", "");
	 		noUpdate();
		} catch(Exception e) {
			printLog(">rtUIAppVersion : error : "+e.toString()); 
			// On error noUpdate is still called, so startup proceeds to the shortcut check.
			noUpdate();
		} 
	}
	 
	public synchronized void updateGo() {
		try {
			// 버젼업을한다. 구글플레이로 연결해준다. \마켓으로 접근해서 해당페이지로 접근한다.
			Uri uri = Uri.parse("market://details?id="+aplMy.getSShortCutKey()); 
			startActivity(new Intent(Intent.ACTION_VIEW, uri));  
			// 액티비티 죽임
			finish();
		}catch(Exception e) {
			printLog(">updateGo : error : "+e.toString());
		} 
		
	}
	

	public synchronized void noUpdate() { 
		try {
			checkFirstShortCutIcon();
			
		} catch(Exception e) {
			printLog(">noUpdate : error : "+e.toString());
			// Calls checkFirstShortCutIcon again if the first call threw.
			checkFirstShortCutIcon();
		} 
	}
	
	
	
	/** 잠시 대기후 메인페이지로 이동하는 스레드. 1, 백그라운드 대기 2, UI처리 */
	private class ThreadPointNamuAsanMst extends AsyncTask<String, Integer, Long> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(String... params) { 
			// SystemClock.sleep keeps sleeping through interrupts, so cancel(true) does not
			// shorten the 1.1 s pause, although onCancelled then replaces onPostExecute.
			try {
				
				// 실제 백그라운드 처리를 해준다. 
				SystemClock.sleep(1100);
				
			} catch(Exception e) {
				printLog(">doInBackground error : "+e.toString()); 
			}
			return 0l;
		}

		
		 

	     @Override
	     protected void onProgressUpdate(Integer... progress) {
 
	     }

		
		// AsyncTask의 결과가 전달되는 메소드
		@Override
		protected void onPostExecute(Long result) {
			// update ui 
			try {
				// The dialog is hidden before MainActivity starts, so the dialog does not outlive
				// the switch to the next screen.
				hiddenProgressDialog();
			    goMainPage();
				
			} catch(Exception e) {
				printLog(">onPostExecute error : "+e.toString()); 
			}
			
		}
	
		@Override
		protected void onCancelled() {
			try {
				// A cancelled delay hides the dialog but does not open the main page.
				hiddenProgressDialog();
			} catch(Exception e) {
				printLog(">onCancelled error : "+e.toString()); 
			}
			super.onCancelled();
		}
	}
	
	public synchronized void startThreadMainMst() {
		try {
			stopBackgroundProcess();
			 
			// The returned handle is kept so stopBackgroundProcess can cancel the pause.
			tdPointNamuAsanMst = new ThreadPointNamuAsanMst().execute("987", "1589", "687", "399", "1722", "50");  
			 
		} catch(Exception e) { 
			printLog(">startThreadMainMst : error : "+e.toString()); 
		}
	}

	/**
	 * Static, so it is shared by every instance of this activity; createProc replaces it and
	 * destroyProc sets it to null.
	 */
	public static Toast mToast;
    private synchronized void makeToast(String message, int length) {
    	try {
    		 
    		// Cancelling before re-texting replaces a toast that is still showing instead of
    		// queuing another behind it.
    		mToast.cancel(); 
        	mToast.setText(message); 
            mToast.setDuration(length); 
            mToast.show(); 
             
             
    	} catch(Exception e) {
			printLog(">makeToast : "+e.toString()); 
		}
    }
    
    private synchronized void cancelToast(){
		try {
			 
    		// Null check so this can run after destroyProc has cleared the toast.
    		if(mToast != null) {
    			mToast.cancel();
    		}
		} catch(Exception e) {
			printLog(">cancelToast : "+e.toString()); 
		}
    }
    
	
	
	/** 메인페이지로 이동한다. */
	public synchronized void goMainPage() {
		try {
			// 백그라운드 작업을 중지 시키고 이동한다.
			stopBackgroundProcess();
			// Resets the back-button flag in aplMy before the main page opens.
			aplMy.setBBackButtonClick(false);
			
			// "notiYn" from the launch intent is passed on to MainActivity after StringUtil.Nvl.
			String sNotiYn = StringUtil.Nvl(getIntent().getStringExtra("notiYn"));
			
			Intent intent = new Intent(SvcStartActivity.this, MainActivity.class);
    		intent.putExtra("notiYn", sNotiYn); 
			// CLEAR_TOP removes activities above an existing MainActivity and brings it forward;
			// this activity itself is not finished here.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} catch(Exception e) { 
			printLog(">goMainPage : error : "+e.toString()); 
		}
    }
  
	/** 타이틀 바를 없앤다. */
    public synchronized void clearTitleBar() {
		try {
			// Caught separately so a rejected feature request does not stop createProc.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
		} catch(Exception e) {
			printLog(">clearTitleBar : error : "+e.toString()); 
		} 
	}
    
	/** 알림 메세지 박스 */
	public synchronized void alertMsg(String strTitle, String strMsg) {
		try { 
	        // Inflated with a null parent because the dialog builder becomes the container through
	        // setView.
	        View rlMSTLayout = getLayoutInflater().inflate(R.layout.alert_msg, null);   
			TextView tvTitle = (TextView)rlMSTLayout.findViewById(R.id.tvAlertMsgTitle);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20); // 텍스트사이즈 지정 
			tvTitle.setTextColor(Color.RED); 
			tvTitle.setText(strTitle);
			
			TextView tvMsg = (TextView)rlMSTLayout.findViewById(R.id.tvAlertMsgMessage);
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15); // 텍스트사이즈 지정   
			tvMsg.setText(strMsg); 
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        // Not cancelable, so only the confirm button closes the dialog.
	        builder.setView(rlMSTLayout)
	               .setCancelable(false)
	               .setPositiveButton("확인",
	                                  new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                   }
	               });
	        AlertDialog alert = builder.create();
	        alert.show();  
			
		} catch (Exception ex) {
			printLog(">alertMsg : Exception : " +  ex.toString());
		}
	}

    /** 데이터 동작여부를 체크해서 알라트창을 띄운다. */
	public synchronized void checkNetworkAlertMsg() {
		try {
			printLog(">checkNetworkAlertMsg : 네트워크상태를 체크해서 알람창을 띄어준다");
			aplMy.setCheckNetConnectStatus();
			// The alert appears only when aplMy reports no connection; if the check throws, the
			// alert is shown anyway.
			if(!aplMy.getBNetworkConnect()) {
				alertMsg(aplMy.getSMsgAlertTitle(), aplMy.getSMsgAlertNetError());
			}
		} catch (Exception ex) {
			printLog(">checkNetworkAlertMsg : Exception : " +  ex.toString());
			alertMsg(aplMy.getSMsgAlertTitle(), aplMy.getSMsgAlertNetError());
		}
	}
	
	/** 백그라운드로 동작되는것등 모두 종료한다. */
	public synchronized void stopBackgroundProcess() {
		try {
			printLog(">stopBackgroundProcess : 백그라운드 작업을 종료한다.");
			// Each task is cancelled with interrupt only while it is not FINISHED; a null handle
			// means it was never started.
			if (tdAppVersion != null && tdAppVersion.getStatus() != AsyncTask.Status.FINISHED){
				tdAppVersion.cancel(true);
			}
			if (tdPointNamuAsanMst != null && tdPointNamuAsanMst.getStatus() != AsyncTask.Status.FINISHED){
				tdPointNamuAsanMst.cancel(true);
			} 
		} catch (Exception ex) {
			printLog(">stopBackgroundProcess : Exception : " +  ex.toString());
		}
	} 
 
    /** 어플리케이션 종료하기 시도한다. */
    public synchronized void applicationStop() {
		try {
			printLog(">applicationStop : 어플리케이션 종료하기 시도한다.");
			// finish() closes only this activity; the process and any running task are not stopped
			// here.
			finish();
		}catch(Exception e) {
			printLog(">applicationStop error : "+e.toString());
		}
    }
    
    
    /** 화면가리기 */
    public synchronized void showProgressDialog(String str) {
		try {
			// Dismisses any earlier dialog first so at most one is referenced.
			if (dlgProgress != null){
				dlgProgress.dismiss();
				dlgProgress = null;
			}

			dlgProgress = new ProgressDialog(this);
			try {
				// A failing show is ignored so the window styling below still runs.
				dlgProgress.show();
			} catch(Exception e){
			 
			}
			// Touching outside cancels the dialog, but the running task continues.
			dlgProgress.setCanceledOnTouchOutside(true);
			// A transparent window background leaves only the progress_dialog layout visible.
			dlgProgress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dlgProgress.setContentView(R.layout.progress_dialog); 
		}catch(Exception e) {
			Log.d(TAG, e.toString());
		}
	}
   
    
    /** 화면가렸던것 제거하기 */
    public synchronized void hiddenProgressDialog() {
		try {
			if (dlgProgress != null){
				dlgProgress.dismiss( );
				dlgProgress = null;
			} 
		} catch(Exception e) {
			
		}
	}
    

   /** pref m : 프리프리 저장자료 만들기 */
    public synchronized void setSharePreferenceStringValue(String sKey , String sValue){
		try{
			// Every preference helper uses the file named by getSShortCutKey(), which also holds
			// the shortcut flag; commit writes synchronously.
			SharedPreferences.Editor ed = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE).edit();
			ed.putString(sKey, sValue);
			ed.commit();
		}catch(Exception e){
			printLog(">setSharePreferenceStringValue error : "+e.toString());
		}
	}
    
    /** pref m : 프리프리 읽기 */
 	public synchronized  String getSharePreferenceStringValue(String sKey){
		String sReturn = "";
		try{
			// Returns "" when the key is missing or the read fails.
			sReturn = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE).getString(sKey, "");
		}catch(Exception e){
			printLog(">getSharePreferenceStringValue error : "+e.toString()); 
		}
		return sReturn;
	}
    
 	  /** pref m : 프리프리 저장자료 만들기 */
    public synchronized void setSharePreferenceFloatValue(String sKey , float sValue){
		try{
			SharedPreferences.Editor ed = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE).edit();
			ed.putFloat(sKey, sValue);
			ed.commit();
		}catch(Exception e){
			printLog(">setSharePreferenceStringValue error : "+e.toString());
		}
	}
    
    /** pref m : 프리프리 읽기 */
 	public synchronized  float getSharePreferenceFloatValue(String sKey){
 		float sReturn = 0;
		try{
			// Returns 0 when the key is missing or the read fails.
			sReturn = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE).getFloat(sKey, 0);
		}catch(Exception e){
			printLog(">getSharePreferenceStringValue error : "+e.toString()); 
		}
		return sReturn;
	}
    
    
    
}
