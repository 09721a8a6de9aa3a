/*
 * Robolectric tests of JniInterface's device, network, version, UI and handler calls, each
 * starting from GameHost.start so that the launcher activity exists and native calls are recorded.
 * Device values come from shadowed services. The version tests either write version_file directly
 * or run a full check against the local platform server. The handler test sends messages 1 to 8
 * and checks that each native callback runs on the GL thread.
 */
package com.ralnorix.jz;

import static android.content.Context.*;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.net.wifi.*;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.testin.agent.TestinAgent;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class JniInterfaceTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = GameHost.start();
	}

	@Test
	public void deviceFacts() {
		assertEquals("com.ralnorix.jz", JniInterface.getAppPackageName());
		// JniInterface caches the TelephonyManager.
		ReflectionHelpers.setStaticField(JniInterface.class, "tm", null);
		shadowOf((TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE)).setDeviceId("dev");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "ser");
		// The expected id is the MD5 hex of device id, Android id and serial joined:
		// "dev"+"aid"+"ser" gives md5Hex("devaidser").
		assertEquals(DigestUtils.md5Hex("devaidser"), JniInterface.getDeviceUniqueId());
		WifiInfo wifi = ((WifiManager) activity.getSystemService(WIFI_SERVICE)).getConnectionInfo();
		assertEquals("dev_" + wifi.getMacAddress() + "_1234", JniInterface.getPhoneId());
		shadowOf(wifi).setMacAddress(null);
		JniInterface.setElvaNoChannelId("");
		// With no MAC and an empty channel id, both parts fall back to 0, giving dev_0_0.
		assertEquals("dev_0_0", JniInterface.getPhoneId());
	}

	@Test
	public void network() {
		// Robolectric starts on mobile data
		assertTrue(!JniInterface.isWifiNetwork() && JniInterface.CheckNetworkEnabled());
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE));
		// Registering a connected Wi-Fi network makes isWifiNetwork true; removing the active
		// network then makes CheckNetworkEnabled false.
		cm.setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, TYPE_WIFI, 0, true, true));
		assertTrue(JniInterface.isWifiNetwork());
		cm.setActiveNetworkInfo(null);
		assertFalse(JniInterface.CheckNetworkEnabled());
	}

	@Test
	public void localVersion() throws Exception {
		assertEquals("1.0.0", JniInterface.getLocalVersion());
		// An empty version_file falls back to the built-in 1.0.0, and a trailing newline is
		// trimmed from the stored version.
		writeVersion("");
		assertEquals("1.0.0", JniInterface.getLocalVersion());
		writeVersion("1.2.0\n");
		assertEquals("1.2.0", JniInterface.getLocalVersion());
		// Once the local version is 1.2.0, the call is true for 1.2.0 and false for the older
		// 1.0.0.
		assertTrue(JniInterface.CompareVersionCode("1.2.0"));
		assertFalse(JniInterface.CompareVersionCode("1.0.0"));
	}

	@Test
	public void versionCheck() throws Exception {
		// At the same version, nothing is downloaded. An unreadable result still finishes and
		// keeps 1.0.0. A newer 2.0.0 with a body is saved as update_2.0.0 and becomes the local
		// version.
		PlatformServer.publish("1.0.0", null);
		assertEquals("?package=com.ralnorix.jz&version=1.0.0", checkVersion(null));
		checkVersion("not json");
		assertEquals("1.0.0", JniInterface.getLocalVersion());
		PlatformServer.publish("2.0.0", new byte[] {7, 8});
		checkVersion(null);
		assertEquals("2.0.0", JniInterface.getLocalVersion());
		assertArrayEquals(new byte[] {7, 8}, Files.readAllBytes(new File(activity.getFilesDir(), "update_2.0.0").toPath()));
	}

	private static String checkVersion(String result) throws Exception {
		// Follows the native order: reset the finished flag, build the suffix, fetch from the
		// local server unless a result is given, hand the result over, then poll up to 500 times
		// at 20 ms for the download thread.
		JniInterface.BeforeCheckVersion();
		shadowOf(getMainLooper()).idle();
		assertFalse(JniInterface.GetUpdateFinished());
		String suffix = JniInterface.GetCheckVersionUrlSuffix();
		if (result == null) {
			result = new String(new URL("http://localhost:18080/version" + suffix).openStream().readAllBytes(), "UTF-8");
		}
		JniInterface.HandleCheckVersionResult(result);
		shadowOf(getMainLooper()).idle();
		for (int i = 0; i < 500 && !JniInterface.GetUpdateFinished(); i++) {
			Thread.sleep(20);
		}
		assertTrue(JniInterface.GetUpdateFinished());
		return suffix;
	}

	@Test
	public void jumpToCheckVersion() throws Exception {
		JniInterface.JumpToCheckVersionFromGame();
		GameHost.awaitNative("CheckVersionCallback()");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CheckVersionActivity.class.getName(), started.getComponent().getClassName());
		// The check screen must restart with nologo set and FLAG_ACTIVITY_CLEAR_TOP as its only
		// flag.
		assertTrue(started.getBooleanExtra("nologo", false) && started.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void openAndroidEditText() {
		// Nulls the cached dialog so the first call creates one; the second call must reuse and
		// refill that same dialog.
		JniInterface.mEditDialog = null;
		JniInterface.openAndroidEditText("abc", "");
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("abc", text.getText().toString());
		JniInterface.openAndroidEditText("xyz", "");
		shadowOf(getMainLooper()).idle();
		assertTrue(dialog == ShadowDialog.getLatestDialog() && dialog.isShowing());
		assertEquals("xyz", text.getText().toString());
	}

	@Test
	public void shareUrlTestinMultiTouch() {
		JniInterface.showShare("T", "C", "http://u", "/i.png", "", "", "", "");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		// The image path /i.png is expected as a file URI in EXTRA_STREAM.
		assertEquals(Intent.ACTION_SEND + " T http://u file:///i.png", sent.getAction() + " " + sent.getStringExtra(Intent.EXTRA_SUBJECT)
				+ " " + sent.getStringExtra(Intent.EXTRA_TEXT) + " " + sent.getParcelableExtra(Intent.EXTRA_STREAM));
		JniInterface.openURL("http://e.org/a");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://e.org/a", view.getAction() + " " + view.getDataString());
		JniInterface.setTestinUserInfo("u1");
		// An empty user info does not replace the earlier one.
		JniInterface.setTestinUserInfo("");
		assertEquals("u1", TestinAgent.sUserInfo);
		JniInterface.setMultiTouchesFlagEnable(false);
		assertTrue(Cocos2dxGLSurfaceView.disableMultiTouchesFlag);
	}

	@Test
	public void handlerMessagesOnGLThread() throws Exception {
		String[] expected = {"LoginCallback(true)", "RechargeCallback(r)", "ShareFacebook", "Logout", "WechatCallback(1)",
				"CheckVersion", "SwitchAccountCallback(true)", "FetchScoreboardCallback([5], [5], [5])"};
		// One array shared by all three fields, so message 8 reports [5] three times.
		JniInterface.scores = JniInterface.userIds = JniInterface.userNames = new String[] {"5"};
		for (int what = 1; what <= 8; what++) {
			// Every message carries arg1 1 and obj "r"; expected maps what 1 to 8 onto native
			// calls, so 2 gives RechargeCallback(r).
			JniInterface.mHandler.obtainMessage(what, 1, 0, "r").sendToTarget();
			String call = GameHost.awaitNative(expected[what - 1]);
			// The thread recorded at the same index as the call must be GLThread.
			assertEquals("GLThread", ShadowNativeInterface.callThreads.get(ShadowNativeInterface.calls.indexOf(call)));
		}
	}

	private void writeVersion(String version) throws Exception {
		Files.write(new File(activity.getFilesDir(), "version_file").toPath(), version.getBytes());
	}
}
