/*
 * Builds a GET request to server_url/order from the order's fields, reads the JSON reply on a
 * background thread and posts the result to the main looper.
 */
package com.mellerel.framework.platform;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.data.PlatformConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/** Requests to the platform server that the setting server_url names. */
public class MelleRelComImpl {

	/**
	 * Asks the platform server for a new order id, off the main thread, and calls back on the main
	 * thread with 1 and the id, with the server's code and message, or with
	 * ErrorCode.NETWORK_ERROR when no answer comes.
	 */
	public static void getOrderId(int paramsMode, String userId, String paymentSdkId, String serverId, int payWay,
			String deviceId, String productId, String productName, String roleId, String time, String extendParam,
			IGetOrderIdCallBack cb) {
		// Flat key/value pairs in the order they are sent: 11 pairs, 22 entries. amount carries
		// paramsMode and channel_id carries payWay, both as decimal text.
		String[] params = { "amount", String.valueOf(paramsMode), "user_id", userId, "sdk_id", paymentSdkId,
				"server_id", serverId, "channel_id", String.valueOf(payWay), "device_id", deviceId,
				"product_id", productId, "product_name", productName, "role_id", roleId, "time", time,
				"extend", extendParam };
		// Network I/O stays off the main thread; the thread is neither kept nor joined.
		new Thread(() -> {
			try {
				// For example, amount 600 and user_id "a b" give
				// /order?amount=600&user_id=a+b&..., because URLEncoder turns a space into +.
				StringBuilder url = new StringBuilder(PlatformConfig.getInstance().getData("server_url", "")).append("/order?");
				for (int i = 0; i < params.length; i += 2) {
					// A value the game has not set goes as empty.
					url.append(i == 0 ? "" : "&").append(params[i]).append('=')
							.append(params[i + 1] == null ? "" : URLEncoder.encode(params[i + 1], "UTF-8"));
				}
				InputStream in = new URL(url.toString()).openStream();
				// A reply without a numeric code throws JSONException, which is reported as
				// NETWORK_ERROR.
				JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				in.close();
				int code = answer.getInt("code");
				// order_id is read only on success. Other codes pass the server's msg, empty if
				// absent, with a null id.
				answer(cb, code, answer.optString("msg"), code == ErrorCode.SUCCESS ? answer.getString("order_id") : null);
			} catch (IOException | JSONException e) {
				answer(cb, ErrorCode.NETWORK_ERROR, e.toString(), null);
			}
		}).start();
	}

	private static void answer(IGetOrderIdCallBack cb, int code, String msg, String orderId) {
		// Makes a new main-looper Handler on each call, so cb runs on the main thread whichever
		// thread answers.
		new Handler(Looper.getMainLooper()).post(() -> cb.callBack(code, msg, orderId));
	}
}
