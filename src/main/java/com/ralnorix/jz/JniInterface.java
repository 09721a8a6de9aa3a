/*
 * A static bridge for the native game code. Most account, payment, game-event and game-data calls
 * are forwarded to YZJniInterface only when mRalnorixChannel is 1; on any other channel they do
 * nothing, or return null, false or an empty string. setChannel and setActivityContext must run
 * first, because most other methods read the channel or use m_CrtActivity. Work that touches the
 * UI is posted to the main looper. Results for native code go through mHandler, which turns each
 * message code into a NativeInterface call queued on the GL thread. The Facebook score, token and
 * scoreboard calls share state through static fields that a request sets and its callback reads.
 */
package com.ralnorix.jz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralnorix.jz.facebook.FacebookLoginPermission;
import com.ralnorix.jz.facebook.GraphAPICall;
import com.ralnorix.jz.facebook.GraphAPICallback;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.callbacklistener.IOtherFunctionCallBack;
import com.mellerel.openapi.MelleRelOpenApi;
import com.testin.agent.TestinAgent;
import com.ui.FGEditTextDialog;
import com.utils.FGCodeContent;
import com.utils.MobileSignUtil;
import com.utils.UpdateVersionUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JniInterface {

	private static String FG_SPSDK_TAG = "fg_melleRel";
	
	/**
	 * Selects the backend. A value of 1 routes calls to YZJniInterface, and the default 0 turns
	 * those forwarding calls into no-ops.
	 */
	public static int mRalnorixChannel = 0;//default channel;
	/**
	 * Overwritten by getPhoneId on channel 1. A null or empty value becomes "_0" in the phone id.
	 */
	public static String mAndroidAdId = "";
	/**
	 * Stays empty until initAppPackageName runs with a non-null activity.
	 */
	public static String mAppPackageNameString = "";
	
	public static void setChannel(int channel)
	{
		mRalnorixChannel = channel;
	}
	
	/**
	 * Holds the activity used for system services, intents and dialogs. On channel 1 it is copied
	 * into YZJniInterface, so setChannel must be called before setActivityContext or that copy is
	 * skipped.
	 */
	public static Activity m_CrtActivity = null;
	public static void setActivityContext(Activity incomingActivity)
	{
		m_CrtActivity = incomingActivity;
		if(mRalnorixChannel == 1) {
			YZJniInterface.m_CrtActivity = incomingActivity;
		}
		
	}
	
	/**
	 * On any channel other than 1 this only writes the log line.
	 */
	public static void Login()
	{
		Log.i("JniInterface", "Login");
		if(mRalnorixChannel == 1)
		{
			YZJniInterface.Login();
		}
		
	}
	
	/**
	 * Its only assignment is in requestPermission, which replaces it with a new instance on every
	 * publish-permission request.
	 */
	public static CallbackManager mCallbackManager;
	
	/**
	 * The amount and product fields pass through unchanged. Nothing is charged unless the channel
	 * is 1.
	 */
	public static void pay(float amount, String productId, String productName, String productDesc, String orderTitle, String extra)
	{
		Log.i("FG", "coming into Jniinterface pay..");
		if (mRalnorixChannel == 1) {
			YZJniInterface.pay(amount, productId, productName, productDesc, orderTitle, extra);
		}
	}
	
	public static void Init()
	{
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.Init();
		}
		
	}
	public static void FGLog(String log)
	{
		Log.i("FG", log);
	}
	public static void logout()
	{
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.logout();
		}
		
	}
	public static void switchAccount()
	{
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.switchAccount();
		}
		
	}
	public static void onGameCheckVersionBegin()
	{
		Log.i("JniInterface", "onGameCheckVersionBegin");
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.onGameCheckVersionBegin();
		}
		
	}
	public static void onGameCheckVersionEnd(boolean success)
	{
		Log.i("JniInterface", "onGameCheckVersionEnd" + success);
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.onGameCheckVersionEnd(success);
		}
		
	}
	public static void onEnterLoginView()
	{
		Log.i("JniInterface", "onEnterLoginView");
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.onEnterLoginView();
		}
		
	}
	public static void onFirstRecharge()
	{
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.onFirstRecharge();
		}
	}
	public static void onEnterGame()
	{
		Log.i("JniInterface", "onEnterGame");
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.onEnterGame();
		}
		
	}
	public static void onCreatRole()
	{
		Log.i("JniInterface", "onCreatRole");
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.onCreatRole();
		}
		
	}
	public static void onOpenMainPage()
	{
		Log.i("JniInterface", "onOpenMainPage");
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.onOpenMainPage();
		}
		
	}
	public static void onLevelUp()
	{
		Log.i("JniInterface", "onLevelUp");
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.onLevelUp();
		}
		
	}
	public static void onExitGame()
	{
		Log.i("JniInterface", "onExitGame");
		if(mRalnorixChannel == 1 ) {
			YZJniInterface.onExitGame();
		}
		
	}
	/**
	 * Returns null off channel 1, as getExt1Config, getLoginData, getOsdkTicket and
	 * getGameDataAccountId do, so native callers must handle a null string.
	 */
	public static String getUid()
	{
		if(mRalnorixChannel == 1 ) {
			return YZJniInterface.getUid();
		}
		
		return null;
	}
	public static String getExt1Config()
	{
		if(mRalnorixChannel == 1 ) {
			return YZJniInterface.getExt1Config();
		}
		
		return null;
	}

	public static String getLoginData()
	{
		if(mRalnorixChannel == 1) {
			return YZJniInterface.getLoginData();
		}

		return null;
	}

	public static String getOsdkTicket()
	{
		if(mRalnorixChannel == 1) {
			return YZJniInterface.getOsdkTicket();
		}

		return null;
	}

	public static void setGameDataAccountId(String accountId)
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.setGameDataAccountId(accountId);
		}
	}
	
	public static String getGameDataAccountId()
	{
		if(mRalnorixChannel == 1) {
			return YZJniInterface.getGameDataAccountId();
		}
		return null;
	}
	
	public static void setGameDataServerId(String serverId)
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.setGameDataServerId(serverId);
		}
	}

	public static void setGameDataServerName(String serverName)
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.setGameDataServerName(serverName);
		}
	}

	public static void setGameDataRoleId(String RoleId)
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.setGameDataRoleId(RoleId);
		}
	}

	public static void setGameDataRoleCreateTime(String RoleCreateTime)
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.setGameDataRoleCreateTime(RoleCreateTime);
		}
	}


	public static void setGameDataRoleName(String RoleName)
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.setGameDataRoleName(RoleName);
		}
	}
	public static void setGameDataRoleLevel(String RoleLevel)
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.setGameDataRoleLevel(RoleLevel);
		}
	}
	public static void openFloatWindow()
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.openFloatWindow();
		}
	}
	public static void closeFloatWindow()
	{
		
	}
	
	/**
	 * Returns false when the channel is not 1.
	 */
	public static boolean getLogoutWithLoginFlag()
	{
		if(mRalnorixChannel == 1) {
			return YZJniInterface.getLogoutWithLoginFlag();
		}
		return false;
	}
	
	/**
	 * Inverts the argument: passing true clears disableMultiTouchesFlag, which allows multi-touch.
	 */
	public static void setMultiTouchesFlagEnable(boolean tag)
	{
		Cocos2dxGLSurfaceView.disableMultiTouchesFlag = !tag;
	}
	
	/**
	 * Looks only at the Wi-Fi network entry from ConnectivityManager. A device that is online over
	 * mobile data therefore returns false.
	 */
	public static boolean isWifiNetwork()
	{
		// check whether WIFI is connected
		ConnectivityManager connectivityManager = (ConnectivityManager) m_CrtActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    return wifiNetInfo.isConnected();
	}
	
	public static void quitApp()
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.quitApp();
		}
	}
	
	public static void showQuitConfirmDialog()
	{
		if(mRalnorixChannel == 1) {
			YZJniInterface.showQuitConfirmDialog();
		}
	}
	/**
	 * Created on the first edit request and reused afterwards, so it stays bound to whichever
	 * activity was current at that moment.
	 */
	static FGEditTextDialog mEditDialog = null;
	public static void openAndroidEditText(final String valueStr, final String hintStr)
	{
		// Posting to the main looper lets the dialog be built and shown on the UI thread, whatever
		// thread calls this method.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mEditDialog == null){
					mEditDialog = new FGEditTextDialog(m_CrtActivity);
					mEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				}

				Log.i("FG", "valueStr = " + valueStr);
				mEditDialog.setValueStr(valueStr);
				mEditDialog.show();
			}
		});
		
		
	}
	
	/**
	 * Reads the whole private file version_file in 512-byte chunks. If the file is missing, the
	 * installed versionName is returned. Other read errors are only logged, and they also end in
	 * that fallback because strVersion stays empty.
	 */
	public static String getLocalVersion(){
		Log.i("FG", "coming into JniInterface getLocalVersion..");
		String strVersion = "";
		try{
			FileInputStream inputStream = m_CrtActivity.openFileInput("version_file");
			byte[] bytes = new byte[512];
			int length;
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			while((length = inputStream.read(bytes)) != -1){
				arrayOutputStream.write(bytes, 0, length);
			}
			inputStream.close();
			arrayOutputStream.close();

			// Decodes with the platform default charset. The trim drops surrounding whitespace, so
			// a file holding "1.2.3\n" yields "1.2.3".
			strVersion = new String(arrayOutputStream.toByteArray()).trim();

		}catch (FileNotFoundException e) {
			Log.e("FG", "version file not found. maybe the version is the latest.");
			
			strVersion = getAppVersionName();
			
			return strVersion;
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		if(strVersion.equals("")){
			Log.i("FG", "JniInterface getLocalVersion..strVersion.equals null , return appversion");
			strVersion = getAppVersionName();
		}else{
			Log.i("FG", "JniInterface . localVersion = " + strVersion);
		}
		

		return strVersion;
	}
	
	/**
	 * Returns null if the package lookup fails, so getLocalVersion can return null in that case.
	 */
	private static String getAppVersionName()
	{
		  String versionName = null;  
		  try  
		  {  
		   PackageInfo pInfo = m_CrtActivity.getPackageManager().getPackageInfo(m_CrtActivity.getPackageName(), 0);  
		   versionName = pInfo.versionName;  
		  } 
		  catch (PackageManager.NameNotFoundException e)  
		  {  
		   e.printStackTrace();  
		  } 
		  
		  return versionName;
	}
	
	/**
	 * Hands the URI to whichever activity handles ACTION_VIEW for it. startActivity throws
	 * ActivityNotFoundException when none does.
	 */
	public static void openURL(String pUrlString){
		Intent i = new Intent();  
	    i.setAction(Intent.ACTION_VIEW);  
	     
	    Uri content_url=Uri.parse(pUrlString);   
	    i.setData(content_url);  
	    m_CrtActivity.startActivity(i);  
	}
	
	/**
	 * An empty string is not passed to TestinAgent.
	 */
	public static void setTestinUserInfo(String userInfoStringify)
	{
		if(userInfoStringify.length() > 0)
		TestinAgent.setUserInfo(userInfoStringify);
	}
	

	public static void OnNativeProcessCrashed() {
		Log.v("JniInterface", "OnNativeProcessCrashed");
	}
	
	public static void JumpToGameActivity()
	{
	}

	public static String getAppPackageName()
	{
		Log.i("FG", "getAppPackageName = " + mAppPackageNameString);
		return mAppPackageNameString;
	}
	
	/**
	 * Must run after setActivityContext. Until then getAppPackageName returns an empty string.
	 */
	public static void initAppPackageName()
	{
		if (m_CrtActivity != null){
			mAppPackageNameString = m_CrtActivity.getPackageName();
		}
	}
	

	/**
	 * On channel 1, reads the integer manifest meta-data yzsdk_channelid and forwards it as a
	 * decimal string.
	 */
	public static void initAndroidAdId()
	{
		Log.i("FGDebug", "initAndroidAdId");
		if(mRalnorixChannel == 1) {
			ApplicationInfo ai = null;
			try {
				ai = m_CrtActivity.getPackageManager().getApplicationInfo(
						m_CrtActivity.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if(ai != null) {
				// Bundle.getInt returns 0 for a missing key, which would be forwarded as "0".
				int channelId = ai.metaData.getInt("yzsdk_channelid");
				String strChannelIdString = String.valueOf(channelId);
				setElvaNoChannelId(strChannelIdString);
			}
		}
	}
	
	/**
	 * Unlike the other forwarders, this one does not check the channel before calling
	 * YZJniInterface.
	 */
	public static boolean CheckNetworkEnabled()
	{
		return YZJniInterface.CheckNetworkEnabled();
	}
	
	/**
	 * Concatenates the device id, Android id and serial with no separator, encodes the result as
	 * UTF-8 and returns its MD5 as 32 lowercase hex characters. Empty parts simply drop out, so ""
	 * + "abc" + "" hashes the same as "abc" alone.
	 */
	public static String getDeviceUniqueId()
	{

		byte[] b = MobileSignUtil.getContentBytes(
				new StringBuilder(getDeviceId()).append(getAndroidId()).append(getSerialNum()).toString(), "UTF-8");
		String uniqueId = DigestUtils.md5Hex(b);
		Log.i("FG", "uniqueId = " + uniqueId);
		return uniqueId;

	}
	
	/**
	 * Builds deviceId_mac_adId and writes 0 in place of a null or empty MAC or ad id. For example,
	 * device id "123", no MAC and ad id "7" give "123_0_7".
	 */
	public static String getPhoneId()
	{
		StringBuffer phoneId = new StringBuffer(getDeviceId());
		
		String macAddress = getMacAddress();
		if( macAddress != null && !macAddress.isEmpty()) {
			phoneId.append("_" + macAddress);
		}else {
			phoneId.append("_0");
		}
		
		if(mRalnorixChannel == 1) {
			// Only channel 1 refreshes the cached ad id here. Other channels append whatever
			// mAndroidAdId already holds.
			mAndroidAdId = YZJniInterface.getElvaNoChannelId();
		}
		if(mAndroidAdId != null && !mAndroidAdId.isEmpty()) {
			phoneId.append("_" + mAndroidAdId);
		}else {
			phoneId.append("_0");
		}
		
		return phoneId.toString();
	}
	
	//get device id
	private static TelephonyManager tm = null;
	/**
	 * The TelephonyManager is looked up once and cached in tm. A null device id becomes an empty
	 * string, so the builders in getDeviceUniqueId and getPhoneId get text rather than null.
	 */
	private static String getDeviceId() {
		if(tm == null) {
			tm = (TelephonyManager)m_CrtActivity.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String deviceId = tm.getDeviceId();
		if(deviceId == null) {
			deviceId = "";
		}
		return deviceId;
	}
	
	//get android id
	private static String getAndroidId() {
		// Returns an empty string when no activity has been set.
		String androidId = "";
		if(m_CrtActivity != null) {
			androidId = android.provider.Settings.Secure.getString(m_CrtActivity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		}
		return androidId;
	}
	//获取mac地址
    private static String getMacAddress() {

    	 // Returns an empty string only when there is no connection info. Otherwise the MAC text
    	 // is passed through exactly as the platform reports it.
    	 WifiManager wifi = (WifiManager) m_CrtActivity.getSystemService(Context.WIFI_SERVICE);
         WifiInfo info = wifi.getConnectionInfo();
         if (info != null) {
        	 return info.getMacAddress();
         }else {
        	 return "";
         }
    }
  //get android serial number
    private static String getSerialNum() {
    	// A null Build.SERIAL becomes an empty string.
    	String serialNum = android.os.Build.SERIAL;
    	if(serialNum == null) {
    		serialNum = "";
    	}
    	return serialNum;
    }
    
    /**
     * Set only through setFGDebugFlag and read only through getFGDebugFlag.
     */
    private static boolean isJumpByFGLauncher = false;
    private static boolean bSwitchUserFlag = false;
    public static void setFGDebugFlag(boolean tag)
    {
    	isJumpByFGLauncher = tag;
    }
    public static boolean getFGDebugFlag()
    {
    	return isJumpByFGLauncher;
    }
    
    public static void setElvaNoChannelId(String elvanoChannelId) 
    {
    	if(mRalnorixChannel == 1) {
    		Log.i("FG", "setElvaNoChannelId = " + elvanoChannelId);
    		YZJniInterface.setElvaNoChannelId(elvanoChannelId);
		}
    }
    
    /**
     * Returns an empty string, not null, off channel 1. This differs from getUid and the other
     * getters above.
     */
    public static String getElvaNoChannelId() 
    {
    	if(mRalnorixChannel == 1) {
    		return YZJniInterface.getElvaNoChannelId();
		}
    	return "";
    }
    
    private void Callback(int errCode)
    {
    	Log.i("FG", "coming into WXcallback");
    	FGCodeContent.WECHAT_SEND_FLAG = false;
    	NativeInterface.WechatSendCallback(errCode);
    }
    
    /**
     * Message codes are: 1 login and 7 account switch (arg1 == 1 means success), 2 recharge with a
     * String in obj, 3 Facebook share, 4 logout, 5 WeChat result in arg1, 6 version check done,
     * and 8 scoreboard ready. Any other code is ignored. Each case queues its NativeInterface call
     * on the GL thread through queueEvent instead of calling it directly.
     */
    public static Handler mHandler = new  Handler(){
    	public void handleMessage(android.os.Message msg) {
        	if(msg.what == 2)
        	{
        		// obj must be a String, or this cast throws. The value is captured for the
        		// runnable that runs later.
        		String inputStr = (String)msg.obj;
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        			@Override
        			public void run() {
        				NativeInterface.RechargeCallback(inputStr);
        			}
        		});	
        	}else if(msg.what == 1)
	        {
	        	if(msg.arg1 == 1)
	        	{
	        		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	        			@Override
	        			public void run() {
	        				NativeInterface.LoginCallback(true);
	        			}
	        		});	
	        	}
	        	else
	        	{
	        		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	        			@Override
	        			public void run() {
	        				NativeInterface.LoginCallback(false);
	        			}
	        		});		
	        		
	        	}
	        }else if( msg.what == 3)
	        {
	        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        			@Override
        			public void run() {
        				NativeInterface.ShareFacebookCallback();
        			}
        		});
	        }else if( msg.what == 4)
	        {
	        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        			@Override
        			public void run() {
        				NativeInterface.LogoutCallback();
        			}
        		});
	        }else if ( msg.what == 5)
	        {
	        	Log.i("FG", "handler wechat_callback");
	        	FGCodeContent.WECHAT_SEND_FLAG = false;
	        	// arg1 is copied into a local before queuing because the Message is recycled once
	        	// handleMessage returns.
	        	final int code = msg.arg1;
	        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        			@Override
        			public void run() {
        				NativeInterface.WechatCallback(code);
        			}
        		});
	        }
	        else if( msg.what == 6)
	        {
	        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        			
        			@Override
        			public void run() {
        				NativeInterface.CheckVersionCallback();
        			}
        			
        		});
	        }else if( msg.what == 7)
	        {
	        	if(msg.arg1 == 1)
	        	{
	        		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	        			@Override
	        			public void run() {
	        				NativeInterface.SwitchAccountCallback(true);
	        			}
	        		});	
	        	}
	        	else
	        	{
	        		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
	        			@Override
	        			public void run() {
	        				NativeInterface.SwitchAccountCallback(false);
	        			}
	        		});		
	        		
	        	}
	        }else if(8 == msg.what)
	        {
	        	Log.i("FG", "handler fetch_score_callback");
	        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        			@Override
        			public void run() {
        				// The arrays are read from the static fields when the runnable runs on the
        				// GL thread. fetchScoreboard fills those fields before it sends code 8.
        				NativeInterface.FetchScoreboardCallback(scores,userIds,userNames);
        			}
        		});		
	        }
        };
    };
    
    /**
     * 跳转至CheckVersionActivity
     */
    public static void JumpToCheckVersionFromGame()
    {
    	Handler handler = new Handler(Looper.getMainLooper());
	       
	    handler.post(new Runnable()
	    {
	    	
			@Override
			public void run()
			{
				// Runs inside the posted runnable, so the activity is started from the main
				// thread.
				Intent jzIntent = new Intent(m_CrtActivity, CheckVersionActivity.class);
				jzIntent.putExtra("nologo", true);
				// CLEAR_TOP closes any activities above an existing CheckVersionActivity in the
				// task, instead of stacking another one on top.
				jzIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_CrtActivity.startActivity(jzIntent);
				// Code 6 makes mHandler queue CheckVersionCallback for native code right after the
				// activity start is requested.
				mHandler.sendEmptyMessage(6);
			}
	    	
	    });
    }
    
    public static void BeforeCheckVersion()
    {
    	Log.i("FG", "BeforeCheckVersion");
    	// Both steps run in order on the main thread, so the UpdateVersionUtils singleton has its
    	// activity before beforeCheckVersion runs.
    	Handler handler = new Handler(Looper.getMainLooper());
	       
	    handler.post(new Runnable()
	    {
	    	
			@Override
			public void run()
			{
		    	UpdateVersionUtils.GetInstance().setCrtActivity(m_CrtActivity);
		    	UpdateVersionUtils.GetInstance().beforeCheckVersion();
			}
	    	
	    });
    }
    
    public static String GetCheckVersionUrlSuffix()
    {
    	Log.i("FG", "GetCheckVersionUrlSuffix");
    	return UpdateVersionUtils.GetInstance().GetCheckVersionSuffixUrl();
    }
    
    public static void HandleCheckVersionResult(final String result)
    {
    	Handler handler = new Handler(Looper.getMainLooper());
	       
	    handler.post(new Runnable()
	    {
	    	
			@Override
			public void run()
			{
				Log.i("FG", "HandleCheckVersionResult = " + result);
				UpdateVersionUtils.GetInstance().HandleCheckVersionResult(result);
			}
	    	
	    });
    	
    }
    
    public static boolean GetUpdateFinished()
    {
    	Log.i("FG", "GetUpdateFinished");
    	return UpdateVersionUtils.GetInstance().isCheckVersionFinished();
    	
    }
    
    /**
     * Returns true when the argument equals the local version, or when no local version is known.
     * With local "1.0.2", the argument "1.0.2" gives true and "1.0.3" gives false. A null or empty
     * local version gives true for any argument, and the argument itself must not be null.
     */
    public static boolean CompareVersionCode(String version)
    {
    	UpdateVersionUtils.GetInstance().setCrtActivity(m_CrtActivity);
    	String localVer = UpdateVersionUtils.GetInstance().getLocalVersion();
		if(version.equals(localVer) ||(localVer == null || localVer.equals(""))) {
			
			return true;
		}
		else{
			return false;
		}
    }
    
    /**
     * Initialises ShareSDK with the key on every call, then opens the one-key share UI on the
     * current activity. The share text is set to an empty string.
     */
    public static void showShare(String title, String content, String url, String imgPath,
			String titleUrl, String site, String siteUrl, String comment)
	{
		ShareSDK.initSDK(m_CrtActivity, "YOUR_SHARESDK_APP_KEY");
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl(titleUrl);
		oks.setText("");
		oks.setImagePath(imgPath);
		oks.setUrl(url);
		oks.setComment(comment);
		oks.setSite(site);
		oks.setSiteUrl(siteUrl);

		// 启动分享GUI
		oks.show(m_CrtActivity);
	}
    
    /**
     * Set by isFaceBookBind when the query returns a non-empty token, and read by fetchUserInfo.
     * fetchUserInfo therefore builds its AccessToken from an empty token unless that query has
     * succeeded first.
     */
    private static String facebookTokenStr = "";
    public static AccessToken facebookAccessToken = null;
    
    public static void isFaceBookBind()
    {
    	// Asks the open API for link status. On success, a facebook field above zero reports
    	// bound. A failure code sends no callback at all.
    	MelleRelOpenApi.getInstance().callOtherFunction("queryLinkStatus", "true", new IOtherFunctionCallBack() {


			
			@Override
			public void onFinished(String callFuncName, int errorCode, String resultStr) {
				if (errorCode == ErrorCode.SUCCESS) {
					try {
						JSONObject jsonObject = new JSONObject(resultStr);
						
						int ret = jsonObject.getInt("facebook");
						if(ret > 0)
						{
							NativeInterface.IsFaceBookBindCallback(true);
						}
						else
						{
							NativeInterface.IsFaceBookBindCallback(false);
						}
						
						// getString throws when the token key is absent. Control then lands in the
						// catch after the bind callback has already been sent.
						String token = jsonObject.getString("token");
						if(!token.equals(""))
						{
							facebookTokenStr = token;
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
		

				}
				
			}
		});
    }
    
    /**
     * Set on every permission request. Nothing in this class clears it.
     */
    public static boolean isFBRequestPermission = false;
    
    /**
     * Read permissions start a login with no callback registered here. Publish permissions first
     * register a new CallbackManager, whose success handler installs the returned token and
     * publishes publish_score.
     */
    public static void requestPermission(FacebookLoginPermission permission)
    {
    	isFBRequestPermission = true;
    	Collection<String> permissions = new ArrayList<String>(1);
		permissions.add(permission.toString());
		if (permission.isRead())
		{
			// 读取权限
			LoginManager.getInstance().logInWithReadPermissions(m_CrtActivity, permissions);
		}
		else
		{
			// 写入权限
			mCallbackManager = CallbackManager.Factory.create();
			
			LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>()
			{
				
				@Override
				public void onSuccess(LoginResult result)
				{
					// The token is made current before doPublishScore, so the Graph call carries
					// the newly granted publish permission.
					AccessToken.setCurrentAccessToken(result.getAccessToken());
					doPublishScore(publish_score);
				}

				@Override
				public void onCancel()
				{
					
				}

				@Override
				public void onError(FacebookException error)
				{
					
				}
			});
			LoginManager.getInstance().logInWithPublishPermissions(m_CrtActivity, permissions);
		}
    }
    
    public static int publish_score = 0;
    /**
     * Stores the score for the login callback, then requests publish permission. The score is
     * posted only after that login succeeds.
     */
    public static void publishScore(int score)
    {
    	publish_score = score;
    	requestPermission(FacebookLoginPermission.PUBLISH_ACTIONS);
    }
    public static void doPublishScore(int score)
    {
    	GraphAPICall publishScoreCall = GraphAPICall.publishScore(score, new GraphAPICallback() {
			
			@Override
			public void handleResponse(GraphResponse response) {
				// Any response that reaches handleResponse is reported as success. Only
				// handleError reports failure.
				GraphAPICall.getDataFromResponse(response);
				NativeInterface.PublishScoreCallback(true);
			}
			
			@Override
			public void handleError(FacebookRequestError error) {
				NativeInterface.PublishScoreCallback(false);
			}
		});
		
		publishScoreCall.executeAsync();
    }
    
    public static void fetchUserInfo()
    {
    	MelleRelOpenApi.getInstance().callOtherFunction("getfbid", "", new IOtherFunctionCallBack() {


			
			@Override
			public void onFinished(String callFuncName, int errorCode, String resultStr) {
				
				if (errorCode == ErrorCode.SUCCESS) {
					
					List<String> permissions = new ArrayList<String>();
					permissions.add("public_profile");
					permissions.add("publish_actions");
					permissions.add("user_friends");
					
					// The getfbid result is used as the user id, together with the token stored by
					// isFaceBookBind and three fixed permissions. The remaining arguments are left
					// null.
					facebookAccessToken = new AccessToken(facebookTokenStr, "YOUR_FACEBOOK_APP_ID", resultStr,
							permissions, null, null, null, null);
					
					NativeInterface.FetchUserInfoCallback(resultStr,"");
				}
				
			}
		});
    }
    
    /**
     * These three are parallel arrays: index i in each describes the same scoreboard entry.
     */
    public static String[] scores = null;
	public static String[] userIds = null;
	public static String[] userNames = null;
    public static void fetchScoreboard()
    {
    	GraphAPICall scoresCall = GraphAPICall.callAppScores("YOUR_FACEBOOK_APP_ID", new GraphAPICallback() {
			
			@Override
			public void handleResponse(GraphResponse response) {
				
				JSONArray dataArray = GraphAPICall.getDataFromResponse(response);
				
				// Both branches end with new arrays sized to the response, so no entries from an
				// earlier fetch remain.
				if(scores == null && userIds == null && userNames == null)
				{
					scores = new String[dataArray.length()];
					userIds = new String[dataArray.length()];
					userNames = new String[dataArray.length()];
				}
				else
				{
					scores = null;
					userIds = null;
					userNames = null;
					scores = new String[dataArray.length()];
					userIds = new String[dataArray.length()];
					userNames = new String[dataArray.length()];
				}
				
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject oneData = dataArray.optJSONObject(i);
					// optInt yields 0 when the score is absent. Scores are stored as text, so 1500
					// becomes "1500".
					int score = oneData.optInt("score");
					scores[i] = score + "";
					
					JSONObject userObj = oneData.optJSONObject("user");
					// optString yields an empty string for a missing id or name.
					String userID = userObj.optString("id");
					userIds[i] = userID;
					
					String userName = userObj.optString("name");
					userNames[i] = userName;
				}
				
				// Code 8 tells mHandler to pass the filled arrays to native code. An error
				// response sends no message.
				Message message = new Message();
				message.what = 8;
				JniInterface.mHandler.sendMessage(message);
			}
			
			@Override
			public void handleError(FacebookRequestError error) {
				
			}
		});
		
		scoresCall.executeAsync();
    }
}
