/*
 * Each method gets a message and a code. CallBackListenerManager forwards each plug-in result to
 * the matching method here, on whatever thread reported it.
 */
package com.mellerel.framework.callbacklistener;

/** The game's listener for the plug-in's results, registered at init. Code 1 is success. */
public interface IPlatformCallBack {

	void onInitResult(String msg, int code);
	void onCheckVersionResult(String msg, int code, int type);
	void onLoginResult(String msg, int code);
	void onLogoutResult(String msg, int code, int type);
	void onGetOrderIdSuccess(String msg, int code, String orderId);
	void onPayResult(String msg, int code);
	/** Code 105: the plug-in shows no exit dialog, so the game asks the player itself. */
	void onExitGameResult(String msg, int code);
}
