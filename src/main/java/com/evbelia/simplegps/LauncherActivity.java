/*
 * Entry screen that forwards its notiYn extra to SvcStartActivity and finishes itself at once. It
 * also offers logging and preference helpers shared with the app object. aplMy is assigned in
 * onCreate, so these helpers depend on it. Before onCreate runs, printLog returns silently and the
 * preference helpers fail inside their try blocks and fall back to their defaults. Preferences
 * live in a private file named by aplMy.getSShortCutKey().
 */
package com.evbelia.simplegps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.global.MyApp;
import com.util.StringUtil;

public class LauncherActivity extends Activity {
	public String TAG 	= LauncherActivity.class.getSimpleName();
	public MyApp aplMy 	= null;
	
	/**
	 * Logs only when aplMy is set and its sLogPrintYn equals exactly "Y"; a null flag or any other
	 * value drops the message.
	 */
	public synchronized void printLog(String str) {
		
		if (aplMy == null){
			return;
		}
		else{
			if (aplMy.sLogPrintYn == null){
				return;
			}
			if (aplMy.sLogPrintYn.equals("Y")){
				Log.i(TAG, str);		
			}			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//MyApp 객체 주소를 가져온다.
		aplMy               			= (MyApp)getApplicationContext();
		
		printLog(">onCreate : 생성");

		// The launching intent's notiYn value, after StringUtil.Nvl, is passed on under the same
		// key.
		String sNotiYn	= StringUtil.Nvl(getIntent().getStringExtra("notiYn"));
				
		Intent intLoading = new Intent(this, SvcStartActivity.class);
        intLoading.putExtra("notiYn",sNotiYn); 
		                
        //Activity 중복생성을 막아준다.
        intLoading.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        //화면전환이 이루어지면 바로 해당액티비티로 전환한다.
        startActivity(intLoading);
        // Finishing right after starting the next screen keeps this one out of the back stack, so
        // Back does not return here.
        this.finish();		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		
		printLog(">onResume : 되돌아왔다.");		
			
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		printLog(">onDestroy : 메모리에서 해제한다.");
		super.onDestroy();
	}
	
	/**
	 * commit writes synchronously. Any exception, such as a null aplMy, is only logged, so callers
	 * cannot tell that the write failed.
	 */
	public synchronized void setSharePreferenceStringValue(String sKey, String sValue){
    	try{
	    	//SharedPreference 동작 시작
	    	SharedPreferences sharedPrefer 			= getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(),
	    			Context.MODE_PRIVATE);
	    	
	    	SharedPreferences.Editor sharedEditor 	= sharedPrefer.edit();
	    	sharedEditor.putString(sKey, sValue);
	    	sharedEditor.commit();
	    	
    	}
    	catch(Exception except){
    		printLog(">setSharePreferenceStringValue error : " + except.toString());
    	}
    }
	
	/**
	 * Returns "" both when the key is absent and when reading fails.
	 */
	public synchronized String getSharePreferenceStringValue(String sKey){
    	String sReturnValue	= "";
    	
    	try{
	    	//SharedPreference 동작 시작
	    	SharedPreferences sharedPrefer 	= getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), 
	    			Context.MODE_PRIVATE);
	    	
	    	sReturnValue					= sharedPrefer.getString(sKey, "");    	    	
    	}
    	catch(Exception except){
    		printLog(">getSharePreferenceStringValue error : " + except.toString());	    		
    	}
    	
    	return sReturnValue;
    }

	public synchronized void setSharePreferenceFloatValue(String sKey, float fValue){
    	try{
	    	//SharedPreference 동작 시작
	    	SharedPreferences sharedPrefer 			= getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(),
	    			Context.MODE_PRIVATE);
	    	
	    	SharedPreferences.Editor sharedEditor 	= sharedPrefer.edit();
	    	sharedEditor.putFloat(sKey, fValue);
	    	sharedEditor.commit();
	    	
    	}
    	catch(Exception except){
    		printLog(">setSharePreferenceStringValue error : " + except.toString());
    	}
    }
	
	/**
	 * Returns 0 when the key is absent or the read fails, so a stored 0 and a missing value look
	 * the same to callers.
	 */
	public synchronized float getSharePreferenceFloatValue(String sKey){
		float fReturnValue	= 0;
    	
    	try{
	    	//SharedPreference 동작 시작
	    	SharedPreferences sharedPrefer 	= getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), 
	    			Context.MODE_PRIVATE);
	    	
	    	fReturnValue					= sharedPrefer.getFloat(sKey, 0);    	    	
    	}
    	catch(Exception except){
    		printLog(">getSharePreferenceStringValue error : " + except.toString());	    		
    	}
    	
    	return fReturnValue;
    }
}
