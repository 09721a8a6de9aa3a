/*
 * Filled rounded rectangle. On a 1080x1920 display the smaller side is 1080, so the radius is
 * 1080*10/600 = 18 px.
 */
package com.elvano.sdk.gtarcade.common.bg;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.common.util.LayoutUtils;

/** Light gray background whose corner radius scales from the 600-unit design width. */
public class GrayRoundCorner extends GradientDrawable {

	public GrayRoundCorner(Context context) {
		setColor(0xfff0f0f0);
		setCornerRadius(LayoutUtils.getLayoutWidth(context) * 10 / 600);
	}
}
