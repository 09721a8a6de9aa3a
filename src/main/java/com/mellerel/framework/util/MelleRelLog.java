/*
 * Error-level logging with a tag chosen by the caller.
 */
package com.mellerel.framework.util;

import android.util.Log;

public class MelleRelLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
