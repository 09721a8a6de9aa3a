/*
 * Gives the base width for sizes laid out on a 600-unit design; using the smaller side keeps it
 * the same in portrait and landscape.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class LayoutUtils {

	/** The width that the 600-unit sizes scale from: the display's smaller side in pixels. */
	public static int getLayoutWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
