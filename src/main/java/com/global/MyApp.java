/*
 * Keeps app-wide state in the Application object: screen size, server address parts, shortcut
 * settings, version, network flag and user-facing message texts, each behind a synchronized getter
 * and setter. It also wraps the shared CmsHttp helper for posting requests and fetching images,
 * and turns XML replies into a list of maps. TelephonyManager, ConnectivityManager and the HTTP
 * helper are created lazily and cached in fields. onTerminate and destroyByUser drop them, and
 * later calls rebuild them. Every instance method except onCreate and onTerminate locks the same
 * object, so a slow request blocks every getter until it returns.
 */
package com.global;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.network.CmsHttp;
import com.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MyApp extends Application  { 
	private String TAG = "MyApp";
	/**
	 * Default character set. It is copied into the shared CmsHttp before each two-argument request
	 * and each image fetch, and the one-argument xml2HashMap uses it to turn XML text into bytes.
	 */
	public String encoding = "UTF-8";
	/**
	 * Created in onCreate and set to null in onTerminate and destroyByUser. The request methods
	 * recreate it when null, so callers need not check it.
	 */
	CmsHttp cmsHttp = null;
	/**
	 * Filled on first use by the phone-number, device-id and network-check methods, then reused.
	 */
	TelephonyManager mgr = null;
	ConnectivityManager cm = null;
	
    
    // 뒤로가기 버튼이 눌렸는지 여부 확인 ( 종료할때 dialog 보여주기 위함.)
    private boolean bBackButtonClick = false;
    /**
     * Only the exact string "Y" prints; any other value, including "N", keeps the log silent.
     */
    public synchronized void printLog(String s) {
    	if(sLogPrintYn.equals("Y")) {
			Log.i(TAG, s);
		}
    }
    public synchronized boolean getBBackButtonClick() {
		return bBackButtonClick;
	}
	public synchronized void setBBackButtonClick(boolean backButtonClick) {
		bBackButtonClick = backButtonClick;
	}
	
	
    // 우리가 사용하는 변수를 사용
    private int iScreenWidth = 0;
    private int iScreenHeight = 0;
    /**
     * Domain and page path are kept apart and set by the constructor; nothing here joins them.
     */
    private String sContactDomain = "";
    private String sContactUrl = "";
    private String sShortCutKey = "";
    private String sShortCutName = "";
    private String sShortCutClassName = "";
    private String sShortCutKeyName = "";
    
    private String sAppVersion = "";
    private String sUdid = "";
    /**
     * Written only by setCheckNetConnectStatus or its setter, so it reads false until a check has
     * run.
     */
    private boolean bNetworkConnect = false;
    
    private String sMsgLoadingCt = "잠시만 기다리세요..";
    private String sMsgAlertTitle = "알립니다";
    private String sMsgAlertNetError = "네트워크가 접속이 안돼서 정보를 가져올 수 없어요. 3G나 WIFI가 되는 지역에서 다시 접속해보세요";

    //*********************** 앱 커스터마이징 영역 *************************
    public String sLogPrintYn = "Y";    // Y : 로그 출력, N : 로그 미출력 (배포시에는 N으로......)

	/**
	 * Field initializers run before this body, so the values set here win. sMsgAlertTitle and
	 * sLogPrintYn end with the constructor's values, not their declared ones.
	 */
	public MyApp() {
		iScreenWidth = 0;
		iScreenHeight = 0;
		sContactDomain = "http://service.example";
		sContactUrl = "/mobile_svc/android/loading.php";
		sShortCutKey = "com.evbelia.simplegps";
		sShortCutKeyName = "shortcutIconSimpleGps_20160902a";
		sShortCutName = "심플GPS(R)";
		sShortCutClassName = ".LauncherActivity";
		sAppVersion = "142";
		sUdid = "";
		// Replaces the field's "Y", so printLog stays silent unless sLogPrintYn is later set to
		// "Y".
		sLogPrintYn = "N";
		bNetworkConnect = false;
		sMsgAlertTitle = "알려드려요";
		sMsgAlertNetError = "네트워크가 접속이 안돼서 정보를 가져올 수 없어요. 3G나 WIFI가 되는 지역에서 다시 접속해보세요";
	}

    /**
     * These accessors lock the same monitor as the network and XML methods, so a simple read can
     * wait for a running request to finish.
     */
    public synchronized int getIScreenWidth() {
		return iScreenWidth;
	}

	// 스크린 사이즈를 앱을 사용하는 곳의 해상도 크기와 맞게 해준다.
	public synchronized void setIScreenWidth(int screenWidth) {
		iScreenWidth = screenWidth;
	}
	
	public synchronized int getIScreenHeight() {
		return iScreenHeight;
	}
	public synchronized void setIScreenHeight(int screenHeight) {
		iScreenHeight = screenHeight;
	}
	
	public synchronized String getSContactDomain() {
		return sContactDomain;
	}
	public synchronized void setSContactDomain(String contactDomain) {
		sContactDomain = contactDomain;
	}
	public synchronized String getSContactUrl() {
		return sContactUrl;
	}
	public synchronized void setSContactUrl(String contactUrl) {
		sContactUrl = contactUrl;
	}
	public synchronized String getSShortCutKey() {
		return sShortCutKey;
	}
	public synchronized void setSShortCutKey(String shortCutKey) {
		sShortCutKey = shortCutKey;
	}
	public synchronized String getSShortCutName() {
		return sShortCutName;
	}
	public synchronized void setSShortCutName(String shortCutName) {
		sShortCutName = shortCutName;
	}
	public synchronized String getSShortCutClassName() {
		return sShortCutClassName;
	}
	public synchronized void setSShortCutClassName(String shortCutClassName) {
		sShortCutClassName = shortCutClassName;
	}
	public synchronized String getSShortCutKeyName() {
		return sShortCutKeyName;
	}
	public synchronized void setSShortCutKeyName(String shortCutKeyName) {
		sShortCutKeyName = shortCutKeyName;
	}
	    
    public synchronized String getSAppVersion() {
		return sAppVersion;
	}
	public synchronized void setSAppVersion(String appVersion) {
		sAppVersion = appVersion;
	}
	public synchronized String getSUdid() {
		return sUdid;
	}
	public synchronized void setSUdid(String udid) {
		sUdid = udid;
	}
	public synchronized boolean getBNetworkConnect() {
		return bNetworkConnect;
	}
	public synchronized void setBNetworkConnect(boolean networkConnect) {
		bNetworkConnect = networkConnect;
	}
    
	public synchronized String getSMsgLoadingCt() {
		return sMsgLoadingCt;
	}
	public synchronized void setSMsgLoadingCt(String msgLoadingCt) {
		sMsgLoadingCt = msgLoadingCt;
	}
	public synchronized String getSMsgAlertTitle() {
		return sMsgAlertTitle;
	}
	public synchronized void setSMsgAlertTitle(String msgAlertTitle) {
		sMsgAlertTitle = msgAlertTitle;
	}
	public synchronized String getSMsgAlertNetError() {
		return sMsgAlertNetError;
	}
	public synchronized void setSMsgAlertNetError(String msgAlertNetError) {
		sMsgAlertNetError = msgAlertNetError;
	}
	
	@Override
    public void onCreate() {
		Log.d(TAG, "onCreate : 이게 호출");
    	super.onCreate(); 
		
		// 서버 연결용 http 클래스
		cmsHttp = new CmsHttp();
    } 
	

	@Override
	public void onTerminate() {
		Log.d(TAG, "onTerminate : 이게 호출");
		// APP이 종료되었을 경우 호출되는 부분으로 여기에서 메모리 해지를 해준다. 
		
		cmsHttp = null;
		// Cached handles are released here, and the lazy null checks in the other methods rebuild
		// them if they are used again.
		mgr = null;
		cm = null;
		super.onTerminate();
	}
	
	/**
	 * Does the same release as onTerminate, but app code can call it at any time.
	 */
	public synchronized void destroyByUser() {
		try {
			printLog(">destroyByUser ");
			cmsHttp = null;
			mgr = null;
			cm = null;
		} catch(Exception e) {
			printLog(">destroyByUser error : "+e.toString());
		}
	}
	
	/**
	 * Only writes a log line; no wake lock is taken or released here or in stopWakeMode.
	 */
	public synchronized void startWakeMode() {
		try {
			printLog(">startWakeMode ");
		} catch(Exception e) {
			printLog(">startWakeMode error : "+e.toString());
		}
	}
	
	public synchronized void stopWakeMode() {
		try {
			printLog(">stopWakeMode ");
		} catch(Exception e) {
			printLog(">stopWakeMode error : "+e.toString());
		}
	}
	
	/**
	 * Returns "" if the service lookup or the call throws, since s is replaced only after
	 * getDeviceId returns. Otherwise it returns whatever that call gives.
	 */
	public synchronized String getDeviceId_2() {
		String s = "";
		try {
			if(mgr==null) {
				mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			}
			s = mgr.getDeviceId();
		} catch(Exception e) {
			Log.d(TAG, ">getDeviceId : 장치아이디에러 : "+e.toString());
		}
		return s;
	}
	
	
	public synchronized String getPhoneNumber() {
		String s = "";
		try {
			if(mgr==null) {
				mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			}
			
			s = mgr.getLine1Number();
			// Order matters: the "+82" form is handled before the bare "82" form, and only a leading
			// "82" is the country code. Any failure yields an empty string, never a partial number.
			s = StringUtil.Chg(s, "+82", "0");
			s = s.replaceFirst("^82", "0");
			// Example: "+82-10-1111" becomes "0-10-1111" after the first step, is left alone by
			// the "^82" step, and ends as "0101111".
			s = StringUtil.Chg(s, "-", "");
			
		} catch(Exception e) {
			printLog(">getPhoneNumber : error : "+e.toString());			
			s = "";
		}
		return s;
	}	
	
	/////////////////////////////*** 공용 함수모음
	public synchronized void setScreenSize() {
		try {
			printLog(">setScreenSize : 스크린의 사이즈를 셋팅해준다.");
			// Reads the default display's width and height. Callers must run this before the
			// screen-size getters, or they read 0.
			WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display d = w.getDefaultDisplay();  
			int screenWidth = d.getWidth(); 
			int screenHeight = d.getHeight();  
			this.setIScreenWidth(screenWidth);
			this.setIScreenHeight(screenHeight);
			
		
		} catch(Exception e) {
			printLog(">setScreenSize : Exception : "+e.toString());
		}
	}
	
	/**
	 * Stores its answer in bNetworkConnect instead of returning it, so read getBNetworkConnect
	 * after calling this.
	 */
	public synchronized void setCheckNetConnectStatus() {
		try {
			if(cm==null) {
				cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		    NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    NetworkInfo wimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		    // 지원하지 않는 네트워크 종류는 null 이 올 수 있다.
		    if((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected()) || (wimax != null && wimax.isConnected()) ) {
		    	// 셋 중 하나만 만족하면 됨. 
		    	printLog(">setCheckNetConnectStatus : 네트워크 접속이 되었다.");
		    	setBNetworkConnect(true);
		    } else{
		    	// 모두 불가능하면 접속불가능
		    	printLog(">callStoreList : 네트워크 접속이 안됐다.");
		    	setBNetworkConnect(false);
		    }
		    
		} catch(Exception e) {
			// If anything throws, the flag keeps its previous value.
			printLog(">setCheckNetConnectStatus error : "+e.toString());
		    
		}
	}
	
	
	/**
	 * Posts arrParam to sUrl through the shared helper using the encoding field and passes the
	 * reply through StringUtil.Nvl. Any exception is logged and "" is returned.
	 */
	public synchronized String getXMLDataList(String sUrl, ArrayList arrParam) {
		try {
			printLog(">getXMLDataList : ");
			printLog(sUrl);
			if(cmsHttp == null) {
				cmsHttp = new CmsHttp();
			}
			// Set on every call because the helper is shared, and the three-argument overload
			// leaves its own encoding in it.
			cmsHttp.encoding = encoding;
			String sReturn = StringUtil.Nvl(cmsHttp.sendPost(sUrl, arrParam));
			printLog(sReturn);
			return sReturn;
		} catch(Exception e) {
			printLog("getXMLDataList : "+e.toString());
		}
		return "";
	}	
	
	
	/**
	 * Same as the two-argument overload, but with the caller's encoding. The helper keeps
	 * sEncoding until the next request sets it again.
	 */
	public synchronized String getXMLDataList(String sUrl, ArrayList arrParam, String sEncoding) {
		try {
			printLog(">getXMLDataList : ");
			printLog(sUrl);
			if(cmsHttp == null) {
				cmsHttp = new CmsHttp();
			}
			cmsHttp.encoding = sEncoding;
			String sReturn = StringUtil.Nvl(cmsHttp.sendPost(sUrl, arrParam));
			printLog(sReturn);
			return sReturn;
		} catch(Exception e) {
			printLog("getXMLDataList : "+e.toString());
		}
		return "";
	}	
	
	
	///////////////////////*** XML 함수
	public synchronized ArrayList xml2HashMap(String xml) {
		try {			
			// Example: <r><data><a> x </a><b/></data><data><a>y</a></data></r> gives [{a=x},
			// {a=y}]. The a value is trimmed and the empty b is skipped.
			ArrayList list = new ArrayList();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Entity references stay as separate nodes instead of being replaced by their text.
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = new ByteArrayInputStream(xml.getBytes(this.encoding));
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			// Searches all descendants of the root, so a data element at any depth counts, in
			// document order.
			NodeList dataList = root.getElementsByTagName("data");
			for (int i = 0; i < dataList.getLength(); i++) {
				HashMap map = new HashMap();
				Node dataNode = dataList.item(i);
				NodeList dataNodeList = dataNode.getChildNodes();
				
				printLog("xml2HashMap : dataNodeList.getLength():"+dataNodeList.getLength());
				
				for (int k = 0; k < dataNodeList.getLength(); k++) {
					Node node = dataNodeList.item(k);
					// Whitespace text between tags has no children and is skipped. An empty
					// element is also skipped, so its key is missing rather than mapped to "".
					if (node.getFirstChild() != null) {
						String name = node.getNodeName();
						// Only the first child is read. If that child is an element, its node
						// value is null, trim throws, and the whole call returns null.
						String value = node.getFirstChild().getNodeValue();
						printLog(name+"("+i+")"+value);
						// When a tag name repeats inside one data element, the later value
						// replaces the earlier one.
						map.put(name, value.trim());						
					}
				}
				list.add(map);
			}
			is.close();
			return list;
		} catch (Exception e) {
			Log.e(TAG, "xml2HashMap : " + e.getMessage());
		}
		// Returns null on any parse or encoding failure. Well-formed XML with no data elements
		// gives an empty list.
		return null;
	}
	
	public synchronized ArrayList xml2HashMap(String xml, String sEncoding) {
		try {			
			ArrayList list = new ArrayList();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Uses the caller's sEncoding to make the bytes, instead of the encoding field; the
			// rest matches the one-argument version.
			InputStream is = new ByteArrayInputStream(xml.getBytes(sEncoding));
			Document document = builder.parse(is);
			Element root = document.getDocumentElement();
			NodeList dataList = root.getElementsByTagName("data");
			for (int i = 0; i < dataList.getLength(); i++) {
				HashMap map = new HashMap();
				Node dataNode = dataList.item(i);
				NodeList dataNodeList = dataNode.getChildNodes();
				
				printLog("xml2HashMap : dataNodeList.getLength():"+dataNodeList.getLength());
				
				for (int k = 0; k < dataNodeList.getLength(); k++) {
					Node node = dataNodeList.item(k);
					if (node.getFirstChild() != null) {
						String name = node.getNodeName();
						String value = node.getFirstChild().getNodeValue();
						printLog(name+"("+i+")"+value);
						map.put(name, value.trim());						
					}
				}
				list.add(map);
			}
			is.close();
			return list;
		} catch (Exception e) {
			Log.e(TAG, "xml2HashMap : " + e.getMessage());
		}
		return null;
	}
	
	
	///////////////////////*** 서버에서 가져온 이미지함수
	public synchronized Bitmap getImageFromURL(String sUrl) {
		// Uses the shared helper with the encoding field. It returns whatever
		// CmsHttp.getImageFromURL gives, or null if anything throws.
		try {
			printLog(">getImageFromURL : ");
			printLog(sUrl);
			if(cmsHttp == null) {
				cmsHttp = new CmsHttp();
			}
			cmsHttp.encoding = encoding;
			return cmsHttp.getImageFromURL(sUrl);
		} catch(Exception e) {
			printLog("getImageFromURL : "+e.toString());
		}
		return null;
	}	
	
}
