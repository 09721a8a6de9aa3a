/*
 * Each test starts the host and runs JniInterface.Init, waiting for the version-check message. It
 * then makes a platform call and waits for what reaches the native side or the plug-in's log. The
 * plug-in answers login without data, logs game events under its own tag, and builds a pay order
 * from the shared game data and the server. The tests therefore check both the callbacks and the
 * order's extras.
 */
package com.ralnorix.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.mellerel.framework.data.PlatformConfig;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The platform SDK's calls as the native game makes them through JniInterface. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {

	private static CheckVersionActivity init() throws Exception {
		CheckVersionActivity activity = GameHost.start();
		JniInterface.Init();
		// Init's check-version callback is awaited, so later calls start from an initialized SDK.
		GameHost.awaitNative("CheckVersionCallback");
		return activity;
	}

	@Test
	public void initAnswersCheckVersion() throws Exception {
		GameHost.start();
		JniInterface.Init();
		assertEquals("CheckVersionCallback()", GameHost.awaitNative("CheckVersionCallback"));
	}

	@Test
	public void loginAnswersAndKeepsTheResult() throws Exception {
		init();
		JniInterface.Login();
		assertEquals("LoginCallback(true)", GameHost.awaitNative("LoginCallback"));
		// The plug-in's login result carries no data.
		assertEquals("", JniInterface.getLoginData());
		assertEquals("", JniInterface.getUid());
	}

	@Test
	public void logoutAnswers() throws Exception {
		init();
		JniInterface.logout();
		GameHost.awaitNative("LogoutCallback");
		// A plain logout leaves the switch flag false.
		assertFalse(JniInterface.getLogoutWithLoginFlag());
	}

	@Test
	public void switchAccountLogsOutThenInAsASwitch() throws Exception {
		init();
		JniInterface.switchAccount();
		// A switch must report as SwitchAccountCallback and never as LoginCallback, and the flag
		// stays set afterwards.
		assertEquals("SwitchAccountCallback(true)", GameHost.awaitNative("SwitchAccountCallback"));
		GameHost.awaitNative("LogoutCallback");
		assertFalse(ShadowNativeInterface.calls.toString().contains("LoginCallback"));
		assertTrue(JniInterface.getLogoutWithLoginFlag());
	}

	@Test
	public void gameEventsAndDataReachThePlugin() throws Exception {
		CheckVersionActivity activity = init();
		JniInterface.setGameDataAccountId("acc1");
		JniInterface.setGameDataServerId("s1");
		JniInterface.setGameDataRoleId("r1");
		JniInterface.onEnterGame();
		JniInterface.onCreatRole();
		JniInterface.onLevelUp();
		JniInterface.onExitGame();
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GooglePlayMelleRelImpl")) {
			logged.add(item.msg);
		}
		assertTrue(logged.containsAll(Arrays.asList("onEnterGame", "onCreatRole", "onLevelUp", "onExitGame")));
		assertEquals("acc1", JniInterface.getGameDataAccountId());
		// The plug-in's pay reads the game's data into the order it starts.
		JniInterface.pay(6, "gem", "Gems", "", "", "");
		Intent order = null;
		for (int i = 0; order == null && i < 1000; i++, Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			order = shadowOf(activity).getNextStartedActivity();
		}
		// The order's extras carry the account, server and role ids set above, the amount as "6",
		// and the channel id as an int extra.
		assertEquals("acc1 s1 r1 6 1234", order.getStringExtra("user_id") + " " + order.getStringExtra("server_id") + " "
				+ order.getStringExtra("game_role_id") + " " + order.getStringExtra("amount") + " " + order.getIntExtra("channel_id", 0));
	}

	@Test
	public void quitDialogOkQuits() throws Exception {
		CheckVersionActivity activity = init();
		// The plug-in answers the exit with 105 here, so the game's dialog appears. OK finishes
		// the activity and kills the process, which ShadowProcess records.
		JniInterface.showQuitConfirmDialog();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void orderRefusedOrUnreachableEndsThePay() throws Exception {
		CheckVersionActivity activity = init();
		// With an empty account id, the server refuses the order with -2:no user.
		JniInterface.setGameDataAccountId("");
		JniInterface.pay(6, "gem", "Gems", "", "", "");
		GameHost.awaitNative("RechargeCallback(-2:no user)");
		int port;
		// Opens and closes a socket to get a free port with nothing listening, so the order
		// request cannot connect and pay reports -1.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		try {
			PlatformConfig.getInstance().load(new ByteArrayInputStream(("server_url=http://localhost:" + port).getBytes()));
			JniInterface.setGameDataAccountId("acc1");
			JniInterface.pay(6, "gem", "Gems", "", "", "");
			GameHost.awaitNative("RechargeCallback(-1:");
		} finally {
			// Reloads the packaged config, so the bad server_url does not carry into later tests.
			PlatformConfig.getInstance().load(activity.getAssets().open(PlatformConfig.FILE));
		}
		// Neither the refused order nor the unreachable one starts the payment activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
