/*
 * Sends error and verbose messages to the Android log under one fixed tag.
 */
package com.elvano.android.framework.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "elvano";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void v(String msg, Throwable tr) {
		Log.v(TAG, msg, tr);
	}
}
