/*
 * Holds one static flag, shared across the app, for WeChat sends.
 */
package com.utils;

public class FGCodeContent {

	/** Cleared when the WeChat send result comes back. */
	public static boolean WECHAT_SEND_FLAG = false;
}
