/*
 * Reads the device's Android id from Settings.Secure through the context's content resolver.
 */
package com.mellerel.framework.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

	/** The device's Android id (null when the device has none). */
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
