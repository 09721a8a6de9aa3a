/*
 * Looks up drawables by resource name at run time.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

	/** The drawable resource of this name in the app's package. */
	public static Drawable getDrawable(Context context, String name) {
		// getIdentifier returns 0 for an unknown name, and getDrawable then throws
		// Resources.NotFoundException.
		return context.getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
	}
}
