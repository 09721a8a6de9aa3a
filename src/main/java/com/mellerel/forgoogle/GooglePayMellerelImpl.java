/*
 * Google Play payment adapter for the MelleRel platform template, where most login, lifecycle and
 * UI hooks do nothing, return false, or report success at once through the shared callback
 * manager. The real work is in pay, which refreshes the activity and hands off to localPay.
 * localPay checks the billing binding held by YzGooglePayowned and replays owned purchases if it
 * is bound, or starts the bind if not. It then asks MelleRelComImpl for an order id and, on
 * success, starts YzGooglePlayActivity with that id. getInstance must run before any method that
 * uses the static managers.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.MelleRelLog;

public class GooglePayMellerelImpl extends MelleRelPlatformTemplate {

	private static final String TAG = "GooglePlayMelleRelImpl";
	private Activity act_;
	/**
	 * Static config singletons, filled in by getInstance; localPay reads the channel id and the
	 * sdk id from them.
	 */
	private static PlatformConfig _platformConfig = null;
	private static SdkConfig _sdkConfig = null;
	/**
	 * Class name used as the key for this SDK's settings in SdkConfig; YzGooglePayowned reads it
	 * the same way.
	 */
	public static String jarname="com.mellerel.forgoogle.GooglePayMellerelImpl";

	/**
	 * Both fields are refilled on every localPay call and then copied into the purchase intent.
	 */
	String osdk_conf_id;//官方渠道id
	String payment_sdk_id;//sdk_id  平台id

	/**
	 * Creates the single instance lazily, but re-fetches the three static managers on every call,
	 * so the first call is what makes _callBackListenerManager non-null.
	 */
	public static GooglePayMellerelImpl getInstance() {
		if (Impl == null) {
			Impl = new GooglePayMellerelImpl();
		}
		 _callBackListenerManager = CallBackListenerManager.getInstance();
		 _platformConfig = PlatformConfig.getInstance();
		 _sdkConfig = SdkConfig.getInstance();
		return Impl;
	}


	@Override
	public void init(Activity act) {

		// The activity is kept for later intents; the runnable then reports init success followed
		// by the version result on the UI thread, so listeners always see init before version.
		this.act_ = act;
		MelleRelLog.e(TAG, "call loginSdkManager init");

		act_.runOnUiThread(new Runnable() {
			public void run() {

				_callBackListenerManager.callPlatformInitResult("", ErrorCode.SUCCESS);
				checkVersion();
			}
		});

	}

	@Override
	public void checkVersion() {

		// Reports success at once with the fixed code 102; no version lookup takes place.
		_callBackListenerManager.callCheckVersionResult("", ErrorCode.SUCCESS, 102);
	}

	
	@Override
	public boolean hasFastLogin() {
		MelleRelLog.e(TAG, "hasFastLogin");
		return false;
	}


	public interface LocalLoginCallBack {
		public void onFinished(String token, int code);
	}

	@Override
	public void login(GameData data) {

		// Reports success with an empty payload at once, using
		// CallBackListenerManager.getInstance() directly rather than the static field.
		CallBackListenerManager.getInstance().callLoginResult(
				"", ErrorCode.SUCCESS);
	}
	
	@Override
	public void loginMode2(GameData data) {

		CallBackListenerManager.getInstance().callLoginResult(
				"", ErrorCode.SUCCESS);
	}

	public interface LocalInitCallBack {
		public void OnFinished(int responseCode);
	}

	public interface LocalGuestUpgradeCallBack {
		public void onFinished(int code);
	}

	// 游客转正
	@Override
	public void upGradeGuest() {
	}


	@Override
	public void fastLogin(GameData data) {
		
	}
	
	@Override
	public void fastLoginMode2(GameData data) {
		
	}

	@Override
	public int getLogoutType(){
		return 113;
	}
	
	@Override
	public void logout(GameData data) {
		// Reports logout success straight away with the fixed code 109.
		_callBackListenerManager.callLogoutResult("", ErrorCode.SUCCESS, 109);
	}

	@Override
	public void pay(int paramsMode, String productId, String productName,
			String productDesc, String price, String coinRate, String orderId,
			String extendParam, int payWay, GameData data) {
		MelleRelLog.e(TAG, "pay begin");
		
		// The activity is refreshed from the platform manager, so the intents below use the
		// activity current at pay time rather than the one from init or setContext.
		act_ = MelleRelPlatformManager.getInstance().getActivity();
		
		localPay(paramsMode, productId, productName, productDesc,price, coinRate,orderId, extendParam, payWay, data);

	}

	/**
	 * Gathers ids from config, GameData and the device, then runs two steps in order: a replay of
	 * purchases Google still reports as owned, and a server request for a new order id.
	 */
	private void localPay(int paramsMode, final String productId,
			final String productName, final String productDesc,final String price,
			final String coinRate, final String orderId, final String extendParam,
			final int payWay, GameData data) {

		osdk_conf_id = _platformConfig.getData("osdk_conf_id", "");
		payment_sdk_id = _sdkConfig.getMapByName(jarname).get("sdk_id");

		final String userId = data.getAccountId();
		final String serverId = data.getServerId();
		final String roleId = data.getRoleId();
		// The amount extra is the decimal text of paramsMode; for example, paramsMode 600 gives
		// "600".
		final String amount = String.valueOf(paramsMode);
		final String device_id = DeviceUtil.getDeviceID(act_);
		// The sdk id is fetched a second way for the order request; payment_sdk_id above is the
		// value that goes into the intents.
		final String paymentSdkId = _sdkConfig.getSdkIdByName(jarname);
		// Unix time in seconds, sent as text to the order request.
		long Time = System.currentTimeMillis()/1000;//获取系统时间戳，精度：秒
		// ownedItems reads its activity from this static setting, so it must be set before the
		// check below.
		YzGooglePayowned.getInstance().setContext(act_);

		final Intent mint = new Intent(act_, YzGooglePlayActivity.class);
		mint.putExtra("productId", productId);
		mint.putExtra("user_id", userId);
		mint.putExtra("osdk_conf_id", osdk_conf_id);
		mint.putExtra("payment_sdk_id", payment_sdk_id);
		mint.putExtra("server_id", serverId);
		mint.putExtra("channel_id", payWay);
		mint.putExtra("amount", amount);
		mint.putExtra("device_id", device_id);
		mint.putExtra("product_name", productName);
		mint.putExtra("game_role_id", roleId);
		mint.putExtra("custom_data", extendParam);
		// Owned purchases are replayed, with islose "0", only if the billing service is already
		// bound. Otherwise the bind starts and returns at once, so the first pay after startup
		// replays nothing.
		if (null != YzGooglePayowned.getInstance().getmService()) {
			YzGooglePayowned.getInstance().ownedItems(userId, serverId, "" + payWay, amount, device_id, roleId, productName, extendParam,"0");// 查询是否有没兑换的订单
		} else {
			YzGooglePayowned.getInstance().bindService(act_);//连接支付服务
		}

		//  外部生成订单号
		MelleRelComImpl.getOrderId(paramsMode,userId,paymentSdkId,serverId,payWay,device_id,productId,productName,roleId,""+Time,extendParam, new IGetOrderIdCallBack() {
			@Override
			public void callBack(int responseCode, String message, String orderId) {
				// On success, listeners get the order id first, and then YzGooglePlayActivity
				// starts with it under "orderid". Any other code is passed unchanged to the pay
				// result, and no activity starts.
				if(responseCode == ErrorCode.SUCCESS){
					_callBackListenerManager.callGetOrderIdSuccessResult(message,ErrorCode.SUCCESS,orderId);
					MelleRelLog.e(TAG, "pay orderid = = " + orderId);



					final Intent payin = new Intent(act_, YzGooglePlayActivity.class);
					payin.putExtra("productId", productId);
					payin.putExtra("orderid", orderId);

					payin.putExtra("user_id", userId);
					payin.putExtra("osdk_conf_id", osdk_conf_id);
					payin.putExtra("payment_sdk_id", payment_sdk_id);
					payin.putExtra("server_id", serverId);
					payin.putExtra("channel_id", payWay);
					payin.putExtra("amount", amount);
					payin.putExtra("device_id", device_id);
					payin.putExtra("product_name", productName);
					payin.putExtra("game_role_id", roleId);
					payin.putExtra("custom_data", extendParam);
					MelleRelLog.e(TAG, "pay payin = = " + payin);
					act_.startActivity(payin);
				}else{
					_callBackListenerManager.callPayResult(message,responseCode);
				}

			}
		});
	}

	/**
	 * Forum, platform center, customer service and float window are all unsupported: each
	 * has-check returns false, and the matching open call only logs or does nothing.
	 */
	@Override
	public boolean hasForum() {
		
		MelleRelLog.e(TAG, "hasForum");

		return false;
	}

	@Override
	public void openForum(GameData data) {
		MelleRelLog.e(TAG, "openForum");
	}

	/*
	 * 平台模块
	 */
	@Override
	public boolean hasPlatformCenter() {

		MelleRelLog.e(TAG, "hasPlatformCenter");

		return false;
	}

	@Override
	public void enterPlatformCenter(GameData data) {

	}

	@Override
	public boolean hasCustomerService() {
		MelleRelLog.e(TAG, "hasCustomerService");

		return false;

	}

	@Override
	public void enterCustomerService(GameData dataParam) {
		MelleRelLog.e(TAG, "enterCustomerService");

	}

	// 动态悬浮窗
	@Override
	public boolean hasFloatWindow() {
		MelleRelLog.e(TAG, "hasFloatWindow");

		return false;
	}

	@Override
	public void openFloatWindow(int state, int position, GameData data) {
		MelleRelLog.e(TAG, "openFloatWindow");
	}

	@Override
	public void closeFloatWindow() {
		MelleRelLog.e(TAG, "closeFloatWindow");
	}

	@Override
	public void exit(GameData data) {

		MelleRelLog.e(TAG, "exit");
		// Exit reports the fixed code 105 right away, with no confirmation step.
		_callBackListenerManager.callExitGameResult("", 105);

	}


	@Override
	public void onDestroy() {

		MelleRelLog.e(TAG, "onDestroy");
	}


	@Override
	public void setActivity(Activity activity) {

		MelleRelLog.e(TAG, "setActivity");
		// Replaces the activity used for later intents; pay overwrites it again from the platform
		// manager.
		this.act_ = activity;

	}
	
	@Override
	public void onEnterLoginView() {

	}

	@Override
	public void onStartGame(GameData paramGameData) {

	}
	
	@Override
	public void onStopGame(GameData paramGameData) {

	}

	@Override
	public void onRestartGame() {

	}

	@Override
	public void onEnterGame(GameData paramGameData) {

		MelleRelLog.e(TAG, "onEnterGame");
	}

	@Override
	public void onCreatRole(GameData paramGameData) {
		MelleRelLog.e(TAG, "onCreatRole");
	}

	@Override
	public void onPauseGame(GameData paramGameData) {
		MelleRelLog.e(TAG, "onPauseGame");
	}

	@Override
	public void onResumeGame(GameData paramGameData) {
		MelleRelLog.e(TAG, "onResumeGame");
	}

	@Override
	public void onLevelUp(GameData paramGameData) {
		MelleRelLog.e(TAG, "onLevelUp");
	}

	@Override
	public void onExitGame(GameData paramGameData) {
		MelleRelLog.e(TAG, "onExitGame");
	}

	@Override
	public Boolean isGuest() {

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intentData, GameData gameData) {


	}

	@Override
	public void attachBaseContext(Context context) {

	}

	@Override
	public void applicationOnCreate(Context paramContext) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	/**
	 * Null until getInstance runs; init, checkVersion, logout, exit and the order callback all use
	 * it.
	 */
	static CallBackListenerManager _callBackListenerManager = null;

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}



	/**
	 * Single instance created by getInstance.
	 */
	private static GooglePayMellerelImpl Impl = null;

	/**
	 * Extra named calls from the game are ignored by this channel.
	 */
	@Override
	public void callOtherFunction(String functionName,String functionParam){

	}

	// 游戏初始化结束
	public void onGameInitEnd(){
	}

	// 游戏检查版本开始游戏
	public void onGameCheckVersionBegin(){

	}
	// 游戏检查版本结束
	public void onGameCheckVersionEnd(boolean isSuccess){
	}
	// 打开游戏主界面
	public void onOpenMainPage(GameData paramGameData){
	}

}
