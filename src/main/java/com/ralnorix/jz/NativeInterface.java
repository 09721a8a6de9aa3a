/*
 * Declares the C++ functions that Java calls to hand results back to the native game, each static
 * and named after the event it reports. Calling one before the native library that defines it is
 * loaded throws UnsatisfiedLinkError.
 */
package com.ralnorix.jz;

/**
 * Callbacks into the native game, implemented in C++ over JNI.
 */
public class NativeInterface {
	public static native void WechatSendCallback(int errCode);
	public static native void RechargeCallback(String result);
	public static native void LoginCallback(boolean success);
	public static native void ShareFacebookCallback();
	public static native void LogoutCallback();
	public static native void WechatCallback(int code);
	public static native void CheckVersionCallback();
	public static native void SwitchAccountCallback(boolean success);
	public static native void FetchScoreboardCallback(String[] scores, String[] userIds, String[] userNames);
	public static native void IsFaceBookBindCallback(boolean bind);
	public static native void PublishScoreCallback(boolean success);
	public static native void FetchUserInfoCallback(String userId, String userName);
}
