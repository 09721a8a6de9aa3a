// Stand-in for ShareSDK's framework (not served): sharing through Android's send intent needs no
// set-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context, String appKey) {
	}
}
