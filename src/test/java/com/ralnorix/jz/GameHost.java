/*
 * Test helper for the host's side. start brings up the platform server, empties the record of
 * native calls and of the threads they ran on, then takes CheckVersionActivity through its
 * lifecycle. awaitNative polls that record while running the main looper.
 */
package com.ralnorix.jz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;

import standin.PlatformServer;

/**
 * Plays the host's part in the tests: starts the launcher activity as Android would, with the
 * platform server up, and waits for what reaches the native side.
 */
public class GameHost {

	public static CheckVersionActivity start() throws Exception {
		PlatformServer.start();
		ShadowNativeInterface.calls.clear();
		ShadowNativeInterface.callThreads.clear();
		return Robolectric.buildActivity(CheckVersionActivity.class).setup().get();
	}

	/** Runs the main looper until a native call starting with prefix arrives, and returns it. */
	public static String awaitNative(String prefix) throws InterruptedException {
		// Checks every 10 ms for up to 10 seconds. Calls recorded earlier in the test also match,
		// so the first recorded match is returned.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String call : ShadowNativeInterface.calls) {
				if (call.startsWith(prefix)) {
					return call;
				}
			}
		}
		fail("no native " + prefix + " in " + ShadowNativeInterface.calls);
		return null;
	}
}
