/*
 * Runs the game under Robolectric against GraphServer on this machine. Each test calls
 * JniInterface as the native game would, answers the login screen the game started, and checks the
 * callback string from GameHost.awaitNative and what GraphServer kept. GraphServer and
 * ShadowNativeInterface keep static state for the whole JVM, so scores are cleared before each
 * test and calls between steps.
 */
package com.ralnorix.jz.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginScreen;
import com.ralnorix.jz.CheckVersionActivity;
import com.ralnorix.jz.GameHost;
import com.ralnorix.jz.JniInterface;
import com.ralnorix.jz.ShadowNativeInterface;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GraphServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private CheckVersionActivity mActivity;

	@Before
	public void startGame() throws Exception {
		GraphServer.start();
		mActivity = GameHost.start();
		// No Google Play services on this device: the SDK's advertising id service can't be bound.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		// GraphServer starts once per JVM and keeps its scores across tests, so an earlier test's
		// entries would otherwise show in the scoreboard; users stay, as each sign-in adds a new
		// token.
		GraphServer.scores.clear();
	}

	/** Answers the login screen that the game started, as Android does, with this result. */
	private void answerLogin(int resultCode, String name) {
		Intent login = shadowOf(mActivity).getNextStartedActivityForResult().intent;
		// LoginScreen.signIn reads the login request from this started intent, so the next started
		// activity must be the login screen.
		shadowOf(mActivity).receiveResult(login, resultCode, name == null ? null : LoginScreen.signIn(login, name));
	}

	@Test
	public void publishScoreLogsInThenPostsTheScore() throws Exception {
		JniInterface.publishScore(42);
		answerLogin(Activity.RESULT_OK, "Ann");
		assertEquals("PublishScoreCallback(true)", GameHost.awaitNative("PublishScoreCallback"));
		AccessToken token = AccessToken.getCurrentAccessToken();
		assertEquals(Collections.singleton("publish_actions"), token.getPermissions());
		// GraphServer stores each entry as {"score":N,"user":{...}}, so only the prefix is
		// checked.
		assertTrue(GraphServer.scores.get(token.getUserId()).startsWith("{\"score\":42,"));

		// Facebook no longer knows the token: the Graph error reaches native as false.
		GraphServer.users.remove(token.getToken());
		// Drops the first PublishScoreCallback(true) entry before the second publish.
		ShadowNativeInterface.calls.clear();
		// Posts with the current token and answers no login screen; GraphServer keeps nothing for
		// a rejected token, so the score stays 42.
		JniInterface.doPublishScore(7);
		assertEquals("PublishScoreCallback(false)", GameHost.awaitNative("PublishScoreCallback"));
		assertTrue(GraphServer.scores.get(token.getUserId()).startsWith("{\"score\":42,"));
	}

	@Test
	public void fetchScoreboardGivesEachEntryAtOneIndex() throws Exception {
		String[] names = {"Bob", "Cid"};
		String ids = "";
		for (int i = 0; i < names.length; i++) {
			JniInterface.publishScore(100 + i);
			answerLogin(Activity.RESULT_OK, names[i]);
			GameHost.awaitNative("PublishScoreCallback(true)");
			ShadowNativeInterface.calls.clear();
			// ids grows as ", id1, id2"; substring(2) below drops the leading ", ".
			ids += ", " + AccessToken.getCurrentAccessToken().getUserId();
		}
		JniInterface.fetchScoreboard();
		// Entries come in posting order, Bob then Cid, because GraphServer keeps scores in a
		// LinkedHashMap.
		assertEquals("FetchScoreboardCallback([100, 101], [" + ids.substring(2) + "], [Bob, Cid])",
				GameHost.awaitNative("FetchScoreboardCallback"));
	}

	@Test
	public void cancelledLoginPublishesNothing() throws Exception {
		JniInterface.publishScore(42);
		answerLogin(Activity.RESULT_CANCELED, null);
		// Runs any work the game posted to the main thread before checking that nothing was
		// published or called back.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(GraphServer.scores.isEmpty());
		assertEquals(Collections.emptyList(), ShadowNativeInterface.calls);
	}
}
