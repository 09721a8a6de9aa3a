/*
 * Looks up string resources by name and reads the device's Android id.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.provider.Settings;

public class Tools {

	/** The string resource of this name in the app's package. */
	public static String getString(Context context, String name) {
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	/** The device's Android id. */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
