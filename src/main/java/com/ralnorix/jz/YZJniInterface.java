/*
 * Bridges the native game to the open API's platform SDK. The game calls these static methods,
 * which forward to MelleRelOpenApi.getInstance() with one shared GameData. A single
 * IPlatformCallBack, registered by Init, turns SDK results into messages on JniInterface.mHandler:
 * 1 login, 2 pay, 4 logout, 6 check version, 7 switch. Init must run, with m_CrtActivity set,
 * before any other call, because the callbacks and the quit dialog use that activity. The setters
 * fill mGameData, which login, logout, pay and the game events all pass on, so they belong before
 * those calls. getUid and getOsdkTicket read the stored login message.
 */
package com.ralnorix.jz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.callbacklistener.IPlatformCallBack;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.openapi.MelleRelOpenApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform calls of channel 1: hands the game's calls to the MelleRel open API with the game's
 * GameData, and the SDK's results to the native side through JniInterface.mHandler.
 */
public class YZJniInterface {

	private static final String TAG = "YZJniInterface";
	public static Activity m_CrtActivity = null;
	/**
	 * The only instance, never replaced; each setter changes it in place, so every SDK call sees
	 * the latest values set.
	 */
	private static final GameData mGameData = new GameData();
	/** The message of the last successful login, "" when logged out. */
	private static String mLoginData = "";
	/**
	 * pay parses this as a decimal number, so setElvaNoChannelId must run before pay.
	 */
	private static String mElvaNoChannelId = "";
	/**
	 * Set by switchAccount until the next plain Login or logout: its logout is followed by a login,
	 * whose result goes to the native side as a switch (7), not a login (1).
	 */
	private static boolean mLogoutWithLogin = false;

	private static MelleRelOpenApi api() {
		return MelleRelOpenApi.getInstance();
	}

	/**
	 * Wraps an SDK result as a Message for the handler. what selects the native callback, arg1
	 * carries 1 or 0 for login success, obj carries a payload such as the pay text, and arg2 is
	 * always 0.
	 */
	private static void send(int what, int arg1, Object obj) {
		Message.obtain(JniInterface.mHandler, what, arg1, 0, obj).sendToTarget();
	}

	public static void Init() {
		api().init(m_CrtActivity, new IPlatformCallBack() {
			@Override
			public void onInitResult(String msg, int code) {
				Log.i(TAG, "init result " + code + " " + msg);
			}

			@Override
			public void onCheckVersionResult(String msg, int code, int type) {
				// The SDK's msg, code and type are dropped; the native side only learns that the
				// check finished, as message 6.
				JniInterface.mHandler.sendEmptyMessage(6);
			}

			@Override
			public void onLoginResult(String msg, int code) {
				// Only a successful login replaces mLoginData; a failed one keeps the previous
				// value.
				if (code == ErrorCode.SUCCESS) {
					mLoginData = msg;
				}
				// The flag is read but not cleared here, so every login result reports as 7 until
				// Login or logout resets it. Example: switchAccount, logout callback, relogin with
				// SUCCESS gives what 7 and arg1 1.
				send(mLogoutWithLogin ? 7 : 1, code == ErrorCode.SUCCESS ? 1 : 0, null);
			}

			@Override
			public void onLogoutResult(String msg, int code, int type) {
				// Cleared before notifying, so getUid and getLoginData already return "" when the
				// native side hears of the logout.
				mLoginData = "";
				JniInterface.mHandler.sendEmptyMessage(4);
				// Only a logout started by switchAccount continues with a login. That login's
				// result reaches onLoginResult while the flag is still set.
				if (mLogoutWithLogin) {
					api().login(mGameData);
				}
			}

			@Override
			public void onGetOrderIdSuccess(String msg, int code, String orderId) {
				Log.i(TAG, "order " + orderId);
			}

			@Override
			public void onPayResult(String msg, int code) {
				// The payload is "code:msg", so code 1 with msg ok gives "1:ok". arg1 is always 0
				// for pay.
				send(2, 0, code + ":" + msg);
			}

			@Override
			public void onExitGameResult(String msg, int code) {
				// Only code 105 leads anywhere; other exit results are ignored. runOnUiThread
				// posts the dialog's building and showing to the UI thread.
				if (code == 105) {
					m_CrtActivity.runOnUiThread(() -> new AlertDialog.Builder(m_CrtActivity).setMessage("Quit the game?")
							.setPositiveButton(android.R.string.ok, (dialog, which) -> quitApp())
							.setNegativeButton(android.R.string.cancel, null).show());
				}
			}
		});
	}

	public static void Login() {
		// Resets the switch flag, so this login's result reports as a plain login (1).
		mLogoutWithLogin = false;
		api().login(mGameData);
	}

	public static void logout() {
		mLogoutWithLogin = false;
		api().logout(mGameData);
	}

	public static void switchAccount() {
		// Set before the logout call, so it is already in place when onLogoutResult runs and
		// starts the follow-up login.
		mLogoutWithLogin = true;
		api().logout(mGameData);
	}

	/** The amount goes to the plug-in as paramsMode and the channel id as payWay; the order id comes from the server. */
	public static void pay(float amount, String productId, String productName, String productDesc, String orderTitle, String extra) {
		// The cast truncates: 6.9 becomes 6, while String.valueOf keeps "6.9". Integer.parseInt
		// throws NumberFormatException when the channel id is empty or not a decimal number.
		api().pay((int) amount, productId, productName, productDesc, String.valueOf(amount), null, null, extra,
				Integer.parseInt(mElvaNoChannelId), mGameData);
	}

	public static void onGameCheckVersionBegin() {
		api().onGameCheckVersionBegin();
	}

	public static void onGameCheckVersionEnd(boolean success) {
		api().onGameCheckVersionEnd(success);
	}

	public static void onEnterLoginView() {
		api().onEnterLoginView();
	}

	/** The plug-in has no first-recharge event. */
	public static void onFirstRecharge() {
	}

	public static void onEnterGame() {
		api().onEnterGame(mGameData);
	}

	public static void onCreatRole() {
		api().onCreatRole(mGameData);
	}

	public static void onOpenMainPage() {
		api().onOpenMainPage(mGameData);
	}

	public static void onLevelUp() {
		api().onLevelUp(mGameData);
	}

	public static void onExitGame() {
		api().onExitGame(mGameData);
	}

	/** A field of the last login's message, which a plug-in gives as JSON; "" when it has none. */
	private static String loginField(String name) {
		try {
			// optString gives "" for a missing key. An empty or non-JSON mLoginData throws
			// JSONException, so the logged-out state also yields "".
			return new JSONObject(mLoginData).optString(name);
		} catch (JSONException e) {
			return "";
		}
	}

	public static String getUid() {
		return loginField("uid");
	}

	public static String getLoginData() {
		return mLoginData;
	}

	public static String getOsdkTicket() {
		return loginField("osdk_ticket");
	}

	public static String getExt1Config() {
		// Reads key ext1 from the platform config, or "" when it is absent.
		return PlatformConfig.getInstance().getData("ext1", "");
	}

	public static void setGameDataAccountId(String accountId) {
		mGameData.setAccountId(accountId);
	}

	public static String getGameDataAccountId() {
		return mGameData.getAccountId();
	}

	public static void setGameDataServerId(String serverId) {
		mGameData.setServerId(serverId);
	}

	public static void setGameDataServerName(String serverName) {
		mGameData.setServerName(serverName);
	}

	public static void setGameDataRoleId(String roleId) {
		mGameData.setRoleId(roleId);
	}

	public static void setGameDataRoleCreateTime(String roleCreateTime) {
		mGameData.setRoleCreateTime(roleCreateTime);
	}

	public static void setGameDataRoleName(String roleName) {
		mGameData.setRoleName(roleName);
	}

	public static void setGameDataRoleLevel(String roleLevel) {
		mGameData.setRoleLevel(roleLevel);
	}

	/** Opens the plug-in's float window, when it has one, in its default state and position. */
	public static void openFloatWindow() {
		if (api().hasFloatWindow()) {
			api().openFloatWindow(0, 0, mGameData);
		}
	}

	public static boolean getLogoutWithLoginFlag() {
		return mLogoutWithLogin;
	}

	public static void quitApp() {
		m_CrtActivity.finish();
		// Ends the whole process, not just the activity, right after finish is requested.
		Process.killProcess(Process.myPid());
	}

	/** Asks the plug-in to exit; with result 105 the game shows its own confirm dialog. */
	public static void showQuitConfirmDialog() {
		api().exit(mGameData);
	}

	public static boolean CheckNetworkEnabled() {
		NetworkInfo info = ((ConnectivityManager) m_CrtActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null active network counts as disabled, and so does a network that exists but is not
		// connected.
		return info != null && info.isConnected();
	}

	public static void setElvaNoChannelId(String elvaNoChannelId) {
		mElvaNoChannelId = elvaNoChannelId;
	}

	public static String getElvaNoChannelId() {
		return mElvaNoChannelId;
	}
}
