/*
 * Shows the device's position and a rotating compass on one screen. Network-provider location
 * updates arrive in onLocationChanged, which stores positive coordinates in shared preferences and
 * starts a worker thread. That thread posts back to the UI thread, which reads the coordinates
 * back and writes them once into the SubMainView text field. Orientation-sensor events rotate the
 * compass image between onResume and onPause. Location updates are registered in onStart and
 * removed in onStop. The preference helpers use a file named by aplMy.getSShortCutKey(), so aplMy
 * must be set before any of them run.
 */
package com.evbelia.simplegps;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.global.MyApp;
import com.util.StringUtil;

import java.util.List;

public class MainActivity extends Activity  implements View.OnClickListener, SensorEventListener, LocationListener{

	
	/**
	 * Log tag used by the direct Log.i calls; destroyProc sets it to null.
	 */
	public String TAG = MainActivity.class.getSimpleName();

	/**
	 * Makes positionInfoRefreshExecute fill the position text at most once per activity instance;
	 * cleared after the first attempt once vSubMain exists.
	 */
	public  boolean bLocationFirst = true;	
	double distanceMeter = 0;
	double dPrevSaveLatitude  = 0;
	double dPrevSaveLongitude = 0;
		
	LocationManager locationMgr = null;
	
	/**
	 * Provider name passed to requestLocationUpdates; both registration sites set it to the
	 * network provider.
	 */
	String sBestGpsProvider = "";
	

	/**
	 * Application object. Taken from getApplicationContext() in onCreate and again in createProc.
	 * printLog and every preference helper read it, and destroyProc nulls it.
	 */
	public MyApp aplMy = null;
	
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	private static final int ACT_TAKE_PIC = 1;
	private static final int GET_PICTURE = 2;
	int iSelectPhotoWorkIndex = 0;
	
	public Uri uriLc = null;
	
	FrameLayout mstLayout = null;

	/**
	 * The single content view placed inside mstLayout; rebuilt by each showMain call and released
	 * by deleteSubMain.
	 */
	public SubMainView  vSubMain = null;
	/**
	 * True while the main view is shown; keyDownProc uses it to decide whether Back opens the
	 * finish popup or returns to the main view.
	 */
	public boolean bMainPageYn = true;
	
	/**
	 * Bitmaps recycled and nulled in destroyProc; releaseUploadBitmap only drops the references.
	 */
	public Bitmap bmpUploadImg150 = null;
	public Bitmap bmpUploadImg640 = null;
	
	public boolean bImageSelected = false;

	private TextView tvCompassDegree;  //방위명 표시
	private ImageView imgCompass;        //회전하는 나침반
	private ImageView imgCompassOver;   //나침반 위에 겹친 이미지
	public SensorManager sensorManager; //센서 매니저
	/**
	 * Start angle for the next compass animation, equal to the previous animation's end angle so
	 * consecutive rotations join without a jump.
	 */
	private float currentDegree = 0f;   //회전 각도

	
	/**
	 * Runs on the thread started by positionSaveProc. It only hands the display update to the UI
	 * thread through positionInfoRefresh, and its catch logs any failure.
	 */
	Runnable mSavePosition = new Runnable()
	{
		@Override
        public void run()
        {
            try
            {		
            	Log.i(TAG, ">mSavePosition 주소정보 START ");
                    
            	positionInfoRefresh();
            	
            }
            catch(Exception e)
            {
                e.printStackTrace();
                Log.i(TAG, ">mSavePosition 위치저장 예외 발생 ");
            }
        }
	};

	
	@Override
	public void onLocationChanged(Location location) {
		
		try
		{
			Log.i(TAG, ">onLocationChanged : 위치가 변경되었을때 처리한다.");
			// Null fixes are filtered here, so locationChangedProc's null branch is reached only
			// by a direct call with null.
			if(location != null) locationChangedProc(location);
		}
        catch(Exception e)
        {
        	Log.i(TAG, ">onLocationChanged : "+e.toString());
        }		
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	
	/**
	 * Takes a fix and saves it to preferences when both coordinates are positive, then triggers
	 * the display path. Synchronized on the activity, like most methods here, so it serializes
	 * with the preference helpers.
	 */
	public synchronized void locationChangedProc(Location location)
	{
		try
		{
			
			// With no fix and no manager yet, registers this activity for network updates every 10
			// ms or 0.01 m; the next real fix then arrives in onLocationChanged.
			if(location==null)
			{
		    	if(locationMgr  == null)
		    	{
		    		locationMgr  = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
					
					sBestGpsProvider = LocationManager.NETWORK_PROVIDER;
					locationMgr.requestLocationUpdates(sBestGpsProvider, 10, 0.01f, this);
		    	}
		    	
				return;
			}
			
			// Location Latitude 업데이트
			double latitude = location.getLatitude();
			// Location Longitude 업데이트 
			double longitude = location.getLongitude();
			
			
			// Both values must be strictly positive. A fix at latitude -33.8 or longitude -70.6,
			// or one exactly on the equator or prime meridian, is not stored and triggers no
			// display update.
			if(latitude>0 && longitude>0)
			{
				// Stored as float, so about 7 significant digits survive; 37.123456789 is read
				// back as roughly 37.12346.
				setSharePreferenceFloatValue("dUserContactLatitude", (float)latitude);		
				setSharePreferenceFloatValue("dUserContactLongitude", (float)longitude);
				
				positionSaveProc();
			}
			
			return;
			
		}
        catch(Exception e)
        {
        	Log.i(TAG, ">locationChangedProc : "+e.toString());
        }
		
	}
	
	public synchronized void positionSaveProc()
	{
		try
		{		
			
			// A new thread per stored fix; its only work is posting positionInfoRefreshExecute to
			// the UI thread, since the view can be touched only there.
			new Thread(mSavePosition).start();
		}
	    catch(Exception e)
	    {
	    	Log.i(TAG, ">positionSaveProc : "+e.toString());
	    }
		
	}

	
	
	public synchronized void positionInfoRefresh()
	{
		// runOnUiThread runs the update at once if already on the UI thread, otherwise queues it
		// on the main looper.
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				positionInfoRefreshExecute();
			}
		});
	}

	
	
	public synchronized void positionInfoRefreshExecute()
	{
		Log.i(TAG, ">positionInfoRefreshExecute 위치저장 결과 ");
		
		
		// If vSubMain is still null the flag stays true, so a later fix retries. Once the view
		// exists the first attempt clears the flag even if it throws.
		if(bLocationFirst && vSubMain!=null)
		{
			// Refreshes the stored gps_setting value as a side effect; the returned flag is not
			// used here.
			museonGpsCheckNoAlert();
			try
			{
				
				double latitude = getSharePreferenceFloatValue("dUserContactLatitude");
				double longitude = getSharePreferenceFloatValue("dUserContactLongitude");
				
				// Rounds to 8 decimals: 37.123456789 * 1e8 = 3712345678.9, which rounds to
				// 3712345679, and dividing by 1e8 gives 37.12345679.
				latitude = Math.round(latitude*100000000);
				latitude = latitude/100000000;
				longitude = Math.round(longitude*100000000);
				longitude = longitude/100000000;
				
				String sUnitLatitude = getResources().getString(R.string.latitude);
				String sUnitLongitude = getResources().getString(R.string.longitude);
				vSubMain.etMainMyPosLatitude.setText(sUnitLatitude+" ("+latitude+"), "+sUnitLongitude+" ("+longitude+")");
				
			} catch(Exception e){};
			
			this.bLocationFirst = false;
		}
		
	}

	
	
	/**
	 * Writes to the log only when the application's sLogPrintYn is exactly "Y". A null application
	 * or null flag silences it, which includes every call after destroyProc.
	 */
	public synchronized void printLog(String sLog)
	{
		if(aplMy==null) return;
		if(aplMy.sLogPrintYn==null) return;
		
		if(aplMy.sLogPrintYn.equals("Y"))
		{
			Log.i(TAG, sLog);
		}
		
	}

	
	 public void onCreate(Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
		 
		 // Set before createProc so printLog and the preference helpers called during creation can
		 // read it.
		 aplMy = (MyApp)getApplicationContext();

		 try
		 {	printLog(">onCreate : 생성을 한다.");
			createProc();
			 
	     }
	     catch(Exception e)
	     {
	     	printLog(">onCreate : "+e.toString());
	     }
		 
	     
	 }

	 
    @Override
    public void onStart()
    {
    	super.onStart();
    	try
    	{
	 		// Registration pairs with removeUpdates in stopProc from onStop. Without location
	 		// permission this throws a SecurityException, which is only logged.
	 		locationMgr  = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			
			sBestGpsProvider = LocationManager.NETWORK_PROVIDER;
			// Arguments are minimum time in milliseconds and minimum distance in metres, so nearly
			// every network fix is delivered.
			locationMgr.requestLocationUpdates(sBestGpsProvider, 10, 0.01f, this);
    		
    	}
    	catch(Exception e)
    	{
	        Log.i(TAG, ">onCreate : "+e.toString());	
	        
    	}
    }
    

    public void onResume() {
        super.onResume();
         
        try
        {
       	 // Depends on createProc having set sensorManager. SENSOR_DELAY_GAME delivers events often
       	 // enough for the 120 ms animations below.
       	 sensorManager.registerListener(this, 
							                 sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), 
							                 SensorManager.SENSOR_DELAY_GAME);
       	    
			resumeProc();
			
		}
    	catch(Exception e)
    	{
    		printLog(">onResume : error : "+e.toString());		 
    	}
    }
	 

    /**
     * Unregisters the orientation listener registered in onResume, so no compass events arrive
     * while paused.
     */
    @Override
    protected void onPause() {
      super.onPause();

      // 이벤트 리스너를 해제한다
      sensorManager.unregisterListener(this);

    }

    
    public void onStop()
    {
    	
         //모이터링 해제
        try
        {
    		printLog(">onStop : 와이파이와 파워를 재워준다.");
    		
    		// stopProc runs before super.onStop(); any exception it throws is only logged, and
    		// super.onStop() is still reached.
    		stopProc();	
    	}
    	catch(Exception e)
    	{
    		printLog(">onStop : error : "+e.toString());
    	}
    	super.onStop();
    	
    }


    //센서이벤트발생
    public void onSensorChanged(SensorEvent sensorEvent) {  //각도값이 변경되었을때 호출된다. 
    	// For the orientation sensor values[0] is the azimuth in degrees; rounding it gives
    	// whole-degree steps on screen.
    	float azimuth_angle=Math.round(sensorEvent.values[0]);  //첫번쨰배열값 각변을 반올림 
    	float to = -azimuth_angle;                                    //변경각도를 반대로 꾸밈. 시계반대 방향 고려
    	// Rotates the image about its own centre from the last angle to the new one. For example,
    	// heading 90 after 30 animates from -30 to -90.
    	RotateAnimation ra = new RotateAnimation(
    													   currentDegree, //현재 각도
    													   to,                   //최종 진출할 각도
    													    Animation.RELATIVE_TO_SELF, 0.5f,        //피봇의 위치를 Self 기준으로 하되 X=0.5
    													    Animation.RELATIVE_TO_SELF, 0.5f         //피봇위치 Y=0.5
    	);

        ra.setDuration(120);  //효과의 지속시간을 120ms 
        ra.setFillAfter(true); //이벤트가 끝난후 적용된것을 유지한다 
 
       //애니메이션 이미지에 효과 적용
        imgCompass.startAnimation(ra); //현재 이미지를 회전한다

        // Keeps the end angle so the next event starts from where this animation stopped.
        currentDegree = to;

        tvCompassDegree.setText("Heading :" + azimuth_angle + " degrees"); 
}

    public void onAccuracyChanged(Sensor arg0, int arg1) {} // 쓰지 않음.




    public void onDestroy()
    {
    	try
    	{
    		printLog(">onDestroy 메모리 정리를 한다.");	
    		
    		// Cleanup runs before super.onDestroy().
    		destroyProc();	
    	}
    	catch(Exception e)
    	{
    		printLog(">onDestroy error : "+e.toString());	
    	}
    	
    	super.onDestroy();
    }
    
    
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        try
        {
        	// keyDownProc returns true when it consumed the key. Any other outcome, including an
        	// exception, falls through to the default handling.
        	if(keyDownProc(keyCode,event))
            {
        		return true;
            }
                
    	}
        catch(Exception e)
        {
        	printLog(">onKeyDown error : "+e.toString());
        }
         
    	return super.onKeyDown(keyCode,event);
    }
     
    
	@Override
	public void onClick(View v)
	{
		try
		{
			clickProc(v);
	    	
		}
    	catch(Exception e)
    	{
    		printLog(">onClick error : "+e.toString());
    	}
		
	}
  	
	
     /**
      * Stops location delivery and drops the manager, so locationChangedProc's null branch may
      * re-create it. Also ends the mRunLocationCheck loop.
      */
     public synchronized void stopProc() {
		
     	try
     	{
     		printLog(">stopProc : 와이파이와 파워를 재워준다.");
     		
     	    if(locationMgr != null)
     	    {
     	    	locationMgr.removeUpdates(this);
     	    }
     	    locationMgr = null;

     	    // The loop in mRunLocationCheck reads this flag and exits at its next check.
     	    bLocationCheck = false;	
     	    mRunLocationCheck = null;

     	}
     	catch(Exception e)
     	{
     		printLog(">stopProc : error : "+e.toString());
     		
     	}
     	
	}
     
     
     public synchronized void destroyProc()
     {
		

 	    // One outer catch covers these steps, so an exception at any step, such as a compass image
 	    // with no drawable, skips all later cleanup.
 	    try
      	{
      		printLog(">destroyProc : 제거");
      		
      		// Detaching the drawable callback and clearing the image means the drawables no longer
      		// hold references back to the views.
      		imgCompass.getDrawable().setCallback(null);
      		imgCompass.setImageBitmap(null);
      		
      		
      		imgCompassOver.getDrawable().setCallback(null);
      		imgCompassOver.setImageBitmap(null);

      		mRunLocationCheck = null;
      		bLocationCheck = false;
      		
      		
      		tvCompassDegree = null;
      		imgCompass = null;
      		imgCompassOver = null;
      		
  			// Recycling frees the pixel memory at once; the fields are nulled so nothing draws a
  			// recycled bitmap.
  			if(bmpUploadImg150 != null)
  			{
  				bmpUploadImg150.recycle();
  				bmpUploadImg150 = null;
  			}

  			if(bmpUploadImg640 != null)
      		{
      			bmpUploadImg640.recycle();
      			bmpUploadImg640 = null;
      		}
  			
			// Removes and destroys the sub view through deleteSubMain.
			this.deleteAllView();
			
      		TAG = null;
            
            mstLayout = null;
            
      	    uriLc = null;

     	    // Own try block, so a failure in the application-level teardown or the package restart
     	    // is logged separately from the view cleanup.
     	    try
            {	
         	   aplMy.destroyByUser();
         	   aplMy = null;
         	   
                ActivityManager activityManager = (ActivityManager)
                this.getSystemService( ACTIVITY_SERVICE );
                
                
                String packageName = this.getPackageName();
                int    iVersion = Build.VERSION.SDK_INT;

                printLog(">onDestroy 메모리 정리 : onDestroy : "+iVersion);
                // Before FROYO, restartPackage is called directly. From FROYO on, it is called
                // only when a running process carries the package name, and the loop stops at the
                // first match.
                if( iVersion < Build.VERSION_CODES.FROYO )
                {
                    activityManager.restartPackage( packageName );
                }
                else
                {
                    List <ActivityManager.RunningAppProcessInfo> appProcess = 
                    activityManager.getRunningAppProcesses();

                    for( ActivityManager.RunningAppProcessInfo process : appProcess )
                    {
                        if( process.processName.equals(packageName) )
                        {
                            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
                            activityManager.restartPackage( packageName );
                            super.onDestroy();
                            break;
                        }
                    }
                }        	
            }
      	    catch(Exception e)       	    
      	    { 	    	
      	      	printLog(">destroyProc (package): "+e.toString());
      	    }
                
      	}
      	catch(Exception e)
      	{
      		printLog(">destroyProc (master) : "+e.toString());
      	}
		
	}


     public synchronized void releaseUploadBitmap()
 	{
		try
		{
			// Clears the selection flag and drops both bitmap references without recycling them,
			// unlike destroyProc.
			this.bImageSelected = false;

 			if(bmpUploadImg150 != null)
 			{
 				bmpUploadImg150.isRecycled();
 				
 				bmpUploadImg150 = null;
 			}
 			
 			if(bmpUploadImg640 != null)
 			{
 				bmpUploadImg640.isRecycled();
 				
 				bmpUploadImg640 = null;
 			}
 			
			
		}
		catch(Exception e)
		{
			printLog(">releaseUploadBitmap : "+e.toString());
		}	
		
 	}

     
     /**
      * Shows a one-button notice with title and button text from string resources. The dialog does
      * not block, and the button only dismisses it.
      */
     public synchronized void alertCommonMsg(String sMsg)
     {

    	String sTitle = getResources().getString(R.string.notice);
 		String sConfirm = getResources().getString(R.string.ok);
 		
 		StringBuffer sBuf = new StringBuffer();
         sBuf.append(sMsg);
 		
         new AlertDialog.Builder(MainActivity.this,R.style.CustomAlertDialog)
  		.setIcon(android.R.drawable.ic_dialog_alert)
  		.setTitle(sTitle)
  		.setMessage(sBuf.toString())
  		.setPositiveButton(sConfirm, new DialogInterface.OnClickListener() 
  		{
  		    @Override
  		    public void onClick(DialogInterface dialog, int which) 
  		    {
     				
  		    }
  		})
  		.show();
  		
     }

     
     /**
      * Same dialog style with fixed message text. Exceptions from building or showing it are only
      * logged.
      */
     public synchronized void alertCheckNetworkMsg()
     {
     	try
     	{
     		printLog(">alertCheckNetworkMsg 안내창 : 네트워크를 점검하세요");
 			new AlertDialog.Builder(MainActivity.this,R.style.CustomAlertDialog)
 			.setIcon(android.R.drawable.ic_dialog_alert)
 			.setTitle("알림")
 			.setMessage("네트워크 접속오류\nWIFI, 3G, LTE 네트워크를 점검한후 다시 하세요")
 			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
 			    @Override
 			    public void onClick(DialogInterface dialog, int which) {
                				
 			    }
 			})
 			.show();
 			
     	}
     	catch(Exception e)
     	{
     		printLog(">alertCheckNetworkMsg error : "+e.toString());
     	}
     	
     }

     
      
     /**
      * Builds the screen and runs the start-up checks. The order matters: window feature, layout,
      * view lookups, sensor manager, main view, GPS check, then permissions.
      */
     public synchronized void createProc()
     {

        try
        {
           printLog(">createProc : 생성처리를 한다.");
 		   aplMy = (MyApp)getApplicationContext();
           // requestWindowFeature must come before setContentView; calling it afterwards throws
           // and leaves the title bar in place.
           clearTitleBar();
            
           aplMy.setScreenSize();
           
           // Resets the stored address to an empty string on every creation.
           this.setSharePreferenceStringValue("sUserContactAddr", "");
            
           setContentView(R.layout.main);
           
           mstLayout = (FrameLayout) this.findViewById(R.id.flMain);
           
           tvCompassDegree = (TextView) findViewById(R.id.tvCompassDegree);
           imgCompass = (ImageView) findViewById(R.id.imgCompass);
           imgCompassOver = (ImageView) findViewById(R.id.imgCompassOver);
           
           // Needed by onResume and onPause. If an earlier step throws, this stays null and
           // onResume's registration fails inside its catch.
           sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
           
           bMainPageYn = true;
            
           // Needs mstLayout, so it comes after setContentView and the layout lookup.
           showMain();
            //첫 화면 구성
            
           String sSendRegionYn = StringUtil.Nvl(this.getIntent().getStringExtra("sendRegionYn"));
           // Unless the launching intent carries sendRegionYn "Y", checks GPS with a dialog. The
           // outer writes repeat the gps_setting value museonGpsCheck already stored.
           if(!sSendRegionYn.equals("Y"))
           {
        	   if(museonGpsCheck(true))
        	   {
        		   this.setSharePreferenceStringValue("gps_setting", "Y");
        	   }
        	   else
        	   {
        		   this.setSharePreferenceStringValue("gps_setting", "N");
        	   }
           }


           // If fine location is not granted, both calls request the same three permissions, under
           // codes 1000 and 2000. If it is granted, both do nothing.
           checkPermission1000();
           checkPermission2000();
           
           // Arms the loop in mRunLocationCheck.
           bLocationCheck = true;
           
        }catch(Exception e){
        	printLog(">createProc : error : "+e.toString());
        }
         
     }
     
     /**
      * Counts 3-second passes of mRunLocationCheck; it is not reset when the loop ends.
      */
     int iLocationCheck = 0;
     boolean bLocationCheck = true;
     /**
      * Polls every 3 seconds while bLocationCheck is true, and stopProc and destroyProc end it by
      * clearing that flag.
      */
     Runnable mRunLocationCheck = new Runnable()
     {
     	 
     	@Override
         public void run()
         {
             try
             {
        		 while(bLocationCheck)
        		 {
        			 Thread.sleep(3000);
        			 
        			 iLocationCheck++;

        			 // Passes the threshold on the sixth pass, roughly 18 seconds after starting.
        			 // It clears the flag first, so startLocationSvc runs once per loop.
        			 if(iLocationCheck>5)
        			 {
        				 bLocationCheck = false;
        				 startLocationSvc();
        			 }
        			 
        			 
        		 }
        			 
                 
        		 
             }
             catch(Exception e)
             {     
            	 e.printStackTrace();
             }
         }
     };


     
     /**
      * Reads the stored coordinates; values never stored come back as 0f from
      * getSharePreferenceFloatValue.
      */
     public synchronized void startLocationSvc()
     {
		double latitude = getSharePreferenceFloatValue("dUserContactLatitude");
		double longitude = getSharePreferenceFloatValue("dUserContactLongitude");
		
		// True when nothing has been stored yet, because 0f is below 1 for both values.
		if(latitude<1 && longitude<1)
		{
				
			this.runOnUiThread(new Runnable()
			{
				public void run()
				{

				}
			});
			
		}
     }

     
     
     
     /**
      * From Android M on, requests location and phone-state permissions under code 1000 when fine
      * location is missing. Otherwise it defers to checkPermission2000, which finds nothing to
      * request.
      */
     private synchronized void checkPermission1000()	//권한체크
 	 {
         if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
         { 
             if( ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
             { 
                Toast.makeText(this, "Please check permission ", Toast.LENGTH_SHORT).show(); 
                ActivityCompat.requestPermissions
                 (this, 
                  new String[] {
                	  				android.Manifest.permission.ACCESS_COARSE_LOCATION,
         	                        android.Manifest.permission.READ_PHONE_STATE,
         	               			android.Manifest.permission.ACCESS_FINE_LOCATION
                  			   }, 
                       1000);
             }
             else
            	 
             {
            	 checkPermission2000();
            	 
             }	 
         }
 	 }

     
     /**
      * Same request under code 2000. Below Android M, permissions are granted at install, so both
      * checks do nothing.
      */
     private synchronized void checkPermission2000()
     {
         if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
         { 
     		if( ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
         	{ 
                Toast.makeText(this, "Please check permission ", Toast.LENGTH_SHORT).show(); 
                ActivityCompat.requestPermissions
                 (this, 
                  new String[] {
               					  android.Manifest.permission.ACCESS_COARSE_LOCATION,
         	                      android.Manifest.permission.READ_PHONE_STATE,
         	               		  android.Manifest.permission.ACCESS_FINE_LOCATION
                                 }, 
                       2000);
            }
         }

     }

 
     
     /**
      * Both request codes are handled alike. grantResults[0] belongs to ACCESS_COARSE_LOCATION,
      * the first entry in each request array, so only that grant is tested.
      */
     public void onRequestPermissionsResult(int iReqCode,String[] permissions, int[] grantResults) {
         switch(iReqCode){
             case 1000:
             case 2000:{ 
                  //If request is cancelled, the result array is empty.
                  if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
                  { 
                      // On a grant, relaunches through SvcStartActivity with CLEAR_TOP and
                      // finishes this activity, so the next instance starts with permission in
                      // place.
                      try{ 
                         Intent i = new Intent(this, SvcStartActivity.class); 
                         i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                         startActivity(i);
                         finish();
                      }catch (Exception e) {} 
                  } 
                  
               break;
            } 
        }
     }    
     
     /**
      * Reports whether the GPS provider is enabled and records "Y" or "N" under gps_setting,
      * without showing anything. The resource strings it loads are not used.
      */
     public synchronized boolean museonGpsCheckNoAlert()
 	{
 		boolean bGpsSetting = true;
 		
 		
 		
 		String sGpsSetted = getResources().getString(R.string.gps_setted);
 	    String sAlert = getResources().getString(R.string.notice);
 		String sConfirm = getResources().getString(R.string.ok);
 		String sUnitGpsSetting = getResources().getString(R.string.gps_setting);
 		String sGoSetting = getResources().getString(R.string.go_setting);
 		String sMyPositionUse = getResources().getString(R.string.my_position_use);
 		
 		LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
 	
 		
 		if( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER) ) 
 		 {
 			this.setSharePreferenceStringValue("gps_setting", "N");
 		    bGpsSetting = false;
 		    
 		 }
 		 else
 		 {
 			this.setSharePreferenceStringValue("gps_setting", "Y");
 		 }
 		
 		return bGpsSetting;
 		 
 	}
 	    
     
    /**
     * Like museonGpsCheckNoAlert, but when GPS is off it also shows a dialog offering the location
     * settings screen. It returns false at once; the dialog does not block.
     */
    public synchronized boolean museonGpsCheck(boolean bViewAlert)
 	{
 		boolean bGpsSetting = true;
 		
 		String sGpsSetted = getResources().getString(R.string.gps_setted);
 	    String sAlert = getResources().getString(R.string.notice);
 		String sConfirm = getResources().getString(R.string.ok);
 		String sUnitGpsSetting = getResources().getString(R.string.gps_setting);
 		String sGoSetting = getResources().getString(R.string.go_setting);
 		String sMyPositionUse = getResources().getString(R.string.my_position_use);
 		
 		LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
 	
 		
 		if( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER) ) 
 		 {
 			new AlertDialog.Builder(MainActivity.this,R.style.CustomAlertDialog)
 			.setIcon(android.R.drawable.ic_dialog_alert)
 			.setTitle(sAlert+"("+sUnitGpsSetting+")")
 			.setMessage(sMyPositionUse)
 			.setPositiveButton(sGoSetting, new DialogInterface.OnClickListener() {
 			    @Override
 			    public void onClick(DialogInterface dialog, int which) {
                      Intent gpsIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                      // Request code 0 matches no case in onActivityResult, so returning from
                      // settings triggers nothing there.
                      startActivityForResult(gpsIntent, 0);
                      Toast.makeText(MainActivity.this, sUnitGpsSetting, Toast.LENGTH_LONG).show();
 			    }
 			}).show();
 			
 			this.setSharePreferenceStringValue("gps_setting", "N");
 		    bGpsSetting = false;
 		    
 		 }
 		 else
 		 {
 			this.setSharePreferenceStringValue("gps_setting", "Y");
 		 }
 		
 		
 		return bGpsSetting;
 		 
 	}
 	    
 

    /**
     * Handles only Back. On the main page it asks vSubMain for the finish popup; elsewhere it
     * rebuilds the main view. It returns true to consume the key.
     */
    public synchronized boolean keyDownProc(int keyCode,KeyEvent event)
    {
    	
		if(keyCode==KeyEvent.KEYCODE_BACK) //뒤로가기버튼
	    {
            try
            {
            	printLog(">keyDownProc 뒤로버튼이 클릭되었다.");
            	
            	if(this.bMainPageYn) // 처음이면 
            	{
            		printLog(">keyDownProc : bMainPageYn 메인이다.");
            		if(this.vSubMain != null)
            		{
            			this.vSubMain.showFinishPopup();
            		}
            		
            	}
                else    // 처음이 아니면 
                {   
            		printLog(">keyDownProc 뒤로버튼이 클릭되었다.");
            		
            		this.showMain();
                    this.bMainPageYn = true;

                    
                }
                    
                    
                return true;
                
            }
            catch(Exception e)
            {
                printLog(">onKeyDown error : "+e.toString());
                  
                // Returning false lets onKeyDown hand Back to the default handler after a failure.
                return false;
            }
               
        }
        else
        {
        	
        	return false;
        }
        
    }
     
     
     /**
      * Rebuilds the main view from scratch on each call. vSubMain is deleted first, so
      * createSubMain always takes its inflate branch.
      */
     public synchronized void showMain()
     {
          try
          {
            // 메인화면 구성 proc 
     		printLog(">showMain : 메인뷰를 호출");

        	// Deleting first is what forces a fresh inflate; otherwise createSubMain would only
        	// hide the existing view.
        	this.showCommonDeleteView();
        	this.createSubMain();
        	this.vSubMain.setVisibility(View.VISIBLE);
			this.vSubMain.initValueApply();
			this.bMainPageYn = true;
			
          }catch(Exception e){
        	   
        	  printLog(">showMain : error : "+e.toString());   
          }
      
      }  
      
   
     
      /**
       * Reuses an existing sub view by hiding it, or inflates a new one full-size into mstLayout.
       * Both branches leave it invisible for the caller to show.
       */
      public synchronized void createSubMain()
      {
    	  
    	  if(this.vSubMain != null)
    	  {
    		  this.vSubMain.setVisibility(View.INVISIBLE);
    	  }
    	  else
    	  {
         	  FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
            														   FrameLayout.LayoutParams.MATCH_PARENT);     	  
        	  this.vSubMain = (SubMainView) getLayoutInflater().inflate(R.layout.sub_main_view, null);
        	  // Requires mstLayout, so this must run after createProc's layout lookup.
        	  mstLayout.addView(this.vSubMain, params);
        	  this.vSubMain.setVisibility(View.INVISIBLE);
        	  // The new view receives the application and this activity before showMain calls
        	  // initValueApply.
        	  this.vSubMain.initObjectId(aplMy, this);
    	  }
    	  
      }
     
      
      
      /**
       * Removes the sub view from the layout, lets it release its own resources through
       * destroyProc, and clears the reference. Does nothing when no view exists.
       */
      public synchronized void deleteSubMain()
      {
    	  
    	  if(vSubMain != null)
    	  {
    		  mstLayout.removeView(vSubMain);
    		  if(vSubMain != null) vSubMain.destroyProc();
        	  vSubMain = null;
    	  }
    	  
      }
     
      
      
      /**
       * Clears the current view before another is shown; deleteSubMain is the only step.
       */
      public synchronized void showCommonDeleteView()
      {
    	  
    	  try
    	  {
    		  printLog(">showCommonDeleteView : 하나의 뷰를 호출하기 위해 다른 뷰들을 지워준다");
    		   
        	  this.deleteSubMain();
    		  
        	  
    	  }catch(Exception e){
    		  printLog(">showCommonDeleteView : error : "+e.toString());    
    	  }

    	  
      }
      
      
      /**
       * Used by destroyProc; any exception is only logged.
       */
      public synchronized void deleteAllView()
      {
    	  
    	  try
    	  {
    		  printLog(">deleteAllView : 모든 뷰들을 지워준다.");
        	  
        	  this.deleteSubMain();
        	  
    	  }
    	  catch(Exception e)
    	  {
    		  printLog(">deleteAllView : error : "+e.toString());    
    	  }

    	  
      }
      
  	
 		
 	/**
 	 * Only logs; onResume calls it after registering the compass listener.
 	 */
 	public synchronized void resumeProc()	
 	{
 		try
 		{
 			printLog(">resumeProc : ");
 			
 		}catch(Exception e)
 		{
 			printLog(">resumeProc error : "+e.toString());
 		}	
 	}
 		
 		
 	/**
 	 * Removes the window title. It has to run before setContentView, and a failure is only logged.
 	 */
 	public synchronized void clearTitleBar()
    {
    	 try
    	 {
    	 requestWindowFeature(Window.FEATURE_NO_TITLE);
  	    }
    	catch(Exception e){
             printLog(">clearTitleBar : error : "+e.toString()); 	
         }
         
    }
	
     
     public synchronized void clickProc(View v)
     {
     	 try
     	 {
           // Button click 처리 Proc 
     		
      	 }catch(Exception e){};
      
     } 
    
	 
     /**
      * Dispatches on the request code; codes with no case, such as 0 from the settings screen, are
      * ignored. Exceptions are logged.
      */
     public void onActivityResult(int requestCode, int resultCode, Intent data)
     { 
          super.onActivityResult(requestCode, resultCode, data);
          
          try
          {
        	 
              printLog(">onActivityResult 이거를 탄다.");
        	  switch(requestCode)
              {
           	    case ACT_TAKE_PIC:
           	        if(resultCode == RESULT_OK)
                    { 
           	            try
                        {
           	            	 
           	                // The camera intent returns its picture as the "data" extra. A null
           	                // intent or missing extra throws here and is swallowed by the inner
           	                // catch.
           	                Bitmap bmpOrigin = (Bitmap)data.getExtras().get("data");
                         
                        }catch(Exception e){}
                    }
                    
                    break;
                
                    
           	    case GET_PICTURE:    	    	    	   
           	        printLog(">onActivityResult 사진이 선택되었다.");
           	        break;

           	        
           	    // The share chooser's request code only shows a toast.
           	    case SubMainView.MAIL_SEND:
        		     Toast.makeText(this, "processed ~ ", Toast.LENGTH_SHORT).show();
        	             break;
              }
                 
          } 
          catch(Exception e)
          {
               printLog(">onActivityResult error : "+e.toString());
          } 	
      }
     
     
     /**
      * Opens the camera; the result arrives in onActivityResult under ACT_TAKE_PIC. With no camera
      * app, startActivityForResult throws, and the exception is only logged.
      */
     public synchronized void callPhotoTake()
     {
    	 
    	 try
    	 {
    		
    		printLog(">callPhotoTake : 사진촬영을 한다");
    		bMainPageYn = true;
      		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
  			startActivityForResult(intent, ACT_TAKE_PIC);
  			
    	 }
    	 catch(Exception e)
    	 {
    		 printLog(">callPhotoTake error : "+e.toString());
          	
    	 }
     }
     
     
     /**
      * Treats sAddr as a package name. It launches that app if installed, otherwise opens its
      * store page through a market details URI.
      */
     public synchronized void appExecute(String sAddr)
     {
    	 try
    	 {
    		Log.i(TAG, ">appExecute : 앱실행");
    	    PackageManager pm = this.getPackageManager();
        	List<PackageInfo> infoList = pm.getInstalledPackages(0); 
          	String sAppname = "";
          	
          	boolean bExistApp = false;
          	for(int i = 0; i < infoList.size(); i++){
          		sAppname = StringUtil.Nvl(infoList.get(i).packageName);
          		Log.i(TAG, "appname : "+sAppname);
        		if(sAppname.equals(sAddr)){ 
        			bExistApp = true;
        			// Setting the index past the end stops the loop at the first match.
        			i = infoList.size()+1;
        		}
          	}
          	if(bExistApp){
          		PackageManager manager = this.getPackageManager();
          	    // Returns null for an installed package without a launcher activity; the resulting
          	    // exception is caught and logged.
          	    Intent intent = manager.getLaunchIntentForPackage(sAddr); 
          	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          	    this.startActivity(intent);
          		
          	}else{
          		// With no app able to handle the market scheme, startActivity throws and the
          		// exception is only logged.
          		String sMarketUrl = "market://details?id="+sAddr; 
          		Uri uriMarketUrl = Uri.parse(sMarketUrl); 
          		Intent intentMarket = new Intent(Intent.ACTION_VIEW, uriMarketUrl);          		 
          		startActivity( intentMarket );
          	}

    	 }catch(Exception e){
    		e.printStackTrace();  
    		Log.i(TAG, ">appExecute 에러 : "+e.toString());
         }
     } 
     
    
     
     /**
      * Resolves a media content URI to a file path by reading the MediaStore DATA column of the
      * first row. Any failure returns an empty string.
      */
     public String getRealPathFromURI(Uri contentUri)
     {	
    	
    	 try
    	 {
    		printLog(">getRealPathFromURI 이미지 파일의 직접 파일 시스템 경로에 이미지 URI를 변환한다");
    		String[] providerList = { MediaStore.Images.Media.DATA };             
            Cursor cursor = managedQuery(contentUri, providerList, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // With an empty cursor moveToFirst returns false and getString throws, so the method
            // returns "".
            cursor.moveToFirst();
            
            printLog(">getRealPathFromURI : "+cursor.getString(column_index));
            return cursor.getString(column_index);
    	 }catch(Exception e){
    		printLog(">getRealPathFromURI error : "+e.toString());   
    		 return "";
          }
    	 
      }
      

      
      /**
       * Stores one string in the private preferences file named by the application's key.
       * Failures, such as aplMy being null after destroyProc, are only logged.
       */
      public synchronized void setSharePreferenceStringValue(String sKey, String sValue)
      {
       	 try
     	 {
       		SharedPreferences settings = 
       		this.getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE); 
            
             SharedPreferences.Editor editor = settings.edit(); 
             editor.putString(sKey, sValue); 
             // commit writes synchronously on the calling thread, so the value is on disk when the
             // method returns.
             editor.commit();
     	    
     	 }
     	 catch(Exception e)
     	 {
           printLog(">setSharePreferenceStringValue error : "+e.toString());   
     	 }
    	  
      }
     
      
        
      /**
       * Returns "" for a missing key or any failure, so callers cannot tell an absent value from a
       * stored empty string.
       */
      public synchronized String getSharePreferenceStringValue(String sKey)
      {
    	  try
      	 {  
        	  SharedPreferences settings = this.getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE);
              return settings.getString(sKey, "");
      	 }
      	 catch(Exception e){
      		printLog(">getSharePreferenceStringValue error : "+e.toString()); 
            return "";
      	 }
    	  
      } 
      
      
      /**
       * Float version of the setter; locationChangedProc writes both coordinates through it, one
       * commit each.
       */
      public synchronized void setSharePreferenceFloatValue(String sKey, float fValue)
      {
       	 try
     	 {
       		SharedPreferences settings = 
       		this.getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE); 
            
             SharedPreferences.Editor editor = settings.edit(); 
             editor.putFloat(sKey, fValue); 
             editor.commit();
     	    
     	 }
     	 catch(Exception e)
     	 {
           printLog(">setSharePreferenceStringValue error : "+e.toString());   
     	 }
    	  
      }
     
      
        
      /**
       * Returns 0f for a missing key or any failure; startLocationSvc relies on that default to
       * detect that no position has been stored.
       */
      public synchronized float getSharePreferenceFloatValue(String sKey)
      {
    	  try
      	 {  
        	  SharedPreferences settings = this.getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE);
              return settings.getFloat(sKey, 0f);
      	 }
      	 catch(Exception e){
      		printLog(">getSharePreferenceStringValue error : "+e.toString()); 
            return 0f;
      	 }
    	  
      } 
      

}
