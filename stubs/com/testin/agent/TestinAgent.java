// Stand-in for the Testin crash reporting agent (not served): it keeps the user info.
package com.testin.agent;

public class TestinAgent {

	public static String sUserInfo;

	public static void setUserInfo(String userInfo) {
		sUserInfo = userInfo;
	}
}
