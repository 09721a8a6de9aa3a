/*
 * Sends a finished purchase to the platform server for checking, consumes it through the billing
 * service when the server accepts it, and reports the server's code to the game's listener on the
 * main thread.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.util.MelleRelLog;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Has the platform server check purchases and consumes those it accepts; a refused one stays owned, so
 * YzGooglePayowned.ownedItems sends it again.
 */
public class YzPayLoad {

	private static YzPayLoad mPayLoad;

	public static synchronized YzPayLoad getInstance() {
		if (mPayLoad == null) {
			mPayLoad = new YzPayLoad();
		}
		return mPayLoad;
	}

	/** Posts the intent's extras to server_url/check off the main thread; reports the result on it. */
	public void LoadMessage(Activity act, Intent intent) {
		// Network work runs on a new thread. code starts as PAY_FAIL, so any exception reports -1.
		new Thread(() -> {
			int code = YzGooglePlayActivity.PAY_FAIL;
			String msg;
			try {
				Uri.Builder form = new Uri.Builder();
				Bundle extras = intent.getExtras();
				// Every extra, from the order and from the purchase, becomes a form field. Values
				// pass through String.valueOf, so a null extra is sent as "null".
				for (String key : extras.keySet()) {
					form.appendQueryParameter(key, String.valueOf(extras.get(key)));
				}
				// An unset server_url leaves just "/check", which has no protocol; new URL then
				// throws MalformedURLException, reported as a failure.
				URLConnection conn = new URL(PlatformConfig.getInstance().getData("server_url", "") + "/check").openConnection();
				conn.setDoOutput(true);
				conn.getOutputStream().write(form.build().getEncodedQuery().getBytes());
				// Reads the whole reply as one string, since "\\A" matches only at the start of
				// input.
				JSONObject answer = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
				code = answer.getInt("code");
				msg = answer.optString("msg");
				// Only code 1 consumes; any other code leaves the purchase owned.
				if (code == ErrorCode.SUCCESS) {
					MelleRelLog.e("YzPayLoad", "consumePurchase " + YzGooglePayowned.getInstance().getmService()
							.consumePurchase(3, act.getPackageName(), intent.getStringExtra("purchaseToken")));
				}
			} catch (Exception e) {
				msg = "check " + e;
			}
			// Copies into effectively final locals, as the lambda below requires.
			int result = code;
			String message = msg;
			act.runOnUiThread(() -> CallBackListenerManager.getInstance().callPayResult(message, result));
		}).start();
	}
}
