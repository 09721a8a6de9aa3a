/*
 * One shared instance holds the listener the game set. Each call method passes its arguments
 * unchanged to the matching listener method, on the caller's thread.
 */
package com.mellerel.framework;

import com.mellerel.framework.callbacklistener.IPlatformCallBack;

/** Hands each of the plug-in's results, from any thread, to the listener the game registered. */
public class CallBackListenerManager {

	private static CallBackListenerManager sInstance;
	/**
	 * setListener must run before any result is reported; MelleRelOpenApi.init does this first.
	 */
	private IPlatformCallBack mListener;

	public static synchronized CallBackListenerManager getInstance() {
		if (sInstance == null) {
			sInstance = new CallBackListenerManager();
		}
		return sInstance;
	}

	/**
	 * A later call replaces the listener for all results that follow.
	 */
	public void setListener(IPlatformCallBack listener) {
		mListener = listener;
	}

	public void callPlatformInitResult(String msg, int code) {
		mListener.onInitResult(msg, code);
	}

	public void callCheckVersionResult(String msg, int code, int type) {
		mListener.onCheckVersionResult(msg, code, type);
	}

	public void callLoginResult(String msg, int code) {
		mListener.onLoginResult(msg, code);
	}

	public void callLogoutResult(String msg, int code, int type) {
		mListener.onLogoutResult(msg, code, type);
	}

	public void callGetOrderIdSuccessResult(String msg, int code, String orderId) {
		mListener.onGetOrderIdSuccess(msg, code, orderId);
	}

	public void callPayResult(String msg, int code) {
		mListener.onPayResult(msg, code);
	}

	public void callExitGameResult(String msg, int code) {
		mListener.onExitGameResult(msg, code);
	}
}
