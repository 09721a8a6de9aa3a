// Stand-in for the native game (C++ over JNI, which can't be had here): a Robolectric shadow of
// NativeInterface that records and prints each call with its arguments.
package com.ralnorix.jz;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeInterface.class)
public class ShadowNativeInterface {

	/** Each call as "Name(arguments)", with the thread it ran on in callThreads. */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	public static final List<String> callThreads = new CopyOnWriteArrayList<String>();

	private static void record(String name, Object... args) {
		// Where the native game acts on each call, this only formats it: for
		// FetchScoreboardCallback, deepToString gives "[[100, 101], [ids], [Bob, Cid]]" and the
		// regex drops the outer brackets.
		String call = name + "(" + (args.length == 0 ? "" : Arrays.deepToString(args).replaceAll("^\\[|\\]$", "")) + ")";
		System.out.println("native <- " + call);
		callThreads.add(Thread.currentThread().getName());
		calls.add(call);
	}

	@Implementation
	protected static void WechatSendCallback(int errCode) {
		record("WechatSendCallback", errCode);
	}

	@Implementation
	protected static void RechargeCallback(String result) {
		record("RechargeCallback", result);
	}

	@Implementation
	protected static void LoginCallback(boolean success) {
		record("LoginCallback", success);
	}

	@Implementation
	protected static void ShareFacebookCallback() {
		record("ShareFacebookCallback");
	}

	@Implementation
	protected static void LogoutCallback() {
		record("LogoutCallback");
	}

	@Implementation
	protected static void WechatCallback(int code) {
		record("WechatCallback", code);
	}

	@Implementation
	protected static void CheckVersionCallback() {
		record("CheckVersionCallback");
	}

	@Implementation
	protected static void SwitchAccountCallback(boolean success) {
		record("SwitchAccountCallback", success);
	}

	@Implementation
	protected static void FetchScoreboardCallback(String[] scores, String[] userIds, String[] userNames) {
		record("FetchScoreboardCallback", scores, userIds, userNames);
	}

	@Implementation
	protected static void IsFaceBookBindCallback(boolean bind) {
		record("IsFaceBookBindCallback", bind);
	}

	@Implementation
	protected static void PublishScoreCallback(boolean success) {
		record("PublishScoreCallback", success);
	}

	@Implementation
	protected static void FetchUserInfoCallback(String userId, String userName) {
		record("FetchUserInfoCallback", userId, userName);
	}
}
