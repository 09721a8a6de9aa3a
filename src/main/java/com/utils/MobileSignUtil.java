/*
 * Encodes text as bytes in a charset named by the caller; an unknown name makes Charset.forName
 * throw.
 */
package com.utils;

import java.nio.charset.Charset;

public class MobileSignUtil {

	public static byte[] getContentBytes(String content, String charset) {
		return content.getBytes(Charset.forName(charset));
	}
}
