/*
 * Starts the game as Android would, then makes the native side's start-up calls in order: Init, a
 * wait for CheckVersionCallback, Login, and a wait for LoginCallback. It prints what
 * ShadowNativeInterface.calls holds; the awaited names match NativeInterface's methods.
 */
package com.ralnorix.jz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The native game's part at start-up: Android starts the launcher activity, then the game calls
 * JniInterface as its C++ side does and waits for the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {

	@Test
	public void startInitAndLogin() throws Exception {
		System.out.println("created: " + GameHost.start());
		JniInterface.Init();
		GameHost.awaitNative("CheckVersionCallback");
		JniInterface.Login();
		GameHost.awaitNative("LoginCallback");
		System.out.println("native side received: " + ShadowNativeInterface.calls);
	}
}
