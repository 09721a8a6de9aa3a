/*
 * Robolectric tests of the login SDK's input views and its Google login. inputLayout drives the
 * clear button, password mode and length cap. captchaLayout loads images from a local captcha
 * server and checks that a refresh swaps the key. The Google tests install the Play services
 * package and a device account through shadows, log in through GooglePlusManager, and read each
 * outcome, a GoogleUser or a failure message, from mResults.
 */
package com.elvano.sdk.gtarcade;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GoogleUser;
import com.elvano.sdk.gtarcade.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.PlusClient;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.CaptchaServer;

@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {
	private static final String ACCOUNT = "ann@gmail.com";
	/**
	 * Filled by the login callback and drained with a timed poll, so a missing result gives null
	 * instead of hanging the test.
	 */
	private final LinkedBlockingQueue<Object> mResults = new LinkedBlockingQueue<Object>();
	private Activity mActivity;
	private GooglePlusManager mGoogle;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clears the cached singleton by reflection, so a manager left connected by an earlier
		// test does not carry over.
		ReflectionHelpers.setStaticField(GooglePlusManager.class, "sGooglePlusManager", null);
		mGoogle = GooglePlusManager.getInstance();
	}

	@Test
	public void inputLayout() {
		InputLayout input = new InputLayout(mActivity);
		// Child 1 is the clear button: it shows while there is text and hides once the text is
		// cleared.
		View clear = input.getChildAt(1);
		input.getEditText().setText("abc");
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", input.getText());
		assertEquals(View.GONE, clear.getVisibility());
		input.setPassword(true);
		assertTrue(input.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
		input.setPassword(false);
		assertFalse(input.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
		// With a cap of 4, setting "123456" keeps only "1234".
		input.setMaxLenght(4);
		input.setEditText("123456");
		assertEquals("1234", input.getText());
	}

	@Test
	public void captchaLayout() throws Exception {
		CaptchaServer.start();
		SdkManager.getInstance().init("1001");
		CaptchaLayout captcha = new CaptchaLayout(mActivity);
		mActivity.setContentView(captcha);
		// With no captcha shown yet, isCorrect passes. After show, an empty input fails it and
		// raises a toast.
		assertTrue(captcha.isCorrect());
		ImageView image = (ImageView) captcha.getChildAt(1);
		captcha.show(null);
		awaitImage(image, null);
		String key = captcha.getCaptchaKey();
		assertTrue(CaptchaServer.codes.containsKey(key));
		assertFalse(captcha.isCorrect());
		assertEquals("Enter the verification code", ShadowToast.getTextOfLatestToast());
		((InputLayout) captcha.getChildAt(0)).setEditText("1234");
		assertTrue(captcha.isCorrect());
		// Clicking the image clears the input and loads a new captcha. The server then has the new
		// key and no longer has the old one.
		image.performClick();
		assertEquals("", captcha.getText());
		awaitImage(image, image.getDrawable());
		assertFalse(CaptchaServer.codes.containsKey(key));
		assertTrue(CaptchaServer.codes.containsKey(captcha.getCaptchaKey()));
	}

	@Test
	public void googleLoginLogoutRevokeThenOffline() throws Exception {
		installPlayServices();
		addAccount();
		login();
		GoogleUser user = (GoogleUser) mResults.poll(10, SECONDS);
		// The token is expected as JSON {"token": ...}, fetched with the scope oauth2:profile
		// email.
		assertEquals(new JSONObject().put("token", GoogleAuthUtil.getToken(mActivity, ACCOUNT, "oauth2:profile email")).toString(), user.getToken());
		assertEquals(ACCOUNT, user.getShowName());
		PlusClient client = ReflectionHelpers.getField(mGoogle, "mPlusClient");
		assertEquals(client.getCurrentPerson().getId(), user.getUserId());
		mGoogle.logout();
		assertFalse(client.isConnected());
		login();
		assertTrue(mResults.poll(10, SECONDS) instanceof GoogleUser);
		mGoogle.revokeAccess();
		idle();
		assertFalse(client.isConnected());
		// The third log line under the GooglePlusManager tag must be onAccessRevoked, so the
		// earlier log lines of this test count.
		assertEquals("onAccessRevoked", ShadowLog.getLogsForTag("GooglePlusManager").get(2).msg);
		// With no active network, the next login fails with the message NetworkError.
		shadowOf(mActivity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		login();
		assertEquals("NetworkError", mResults.poll(10, SECONDS));
	}

	@Test
	public void googleLoginWithoutPlayServicesThenWithoutAccount() throws Exception {
		login();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		installPlayServices();
		login();
		// With Play services present but no account, login starts the add-account settings screen
		// for a result. After an account is added, feeding RESULT_OK to onActivityResult completes
		// the login.
		IntentForResult resolution = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_ADD_ACCOUNT, resolution.intent.getAction());
		addAccount();
		mGoogle.onActivityResult(resolution.requestCode, Activity.RESULT_OK, null);
		idle();
		assertEquals(ACCOUNT, ((GoogleUser) mResults.poll(10, SECONDS)).getShowName());
	}

	private void login() {
		mGoogle.login(mActivity, new LoginThirdCallback() {
			@Override
			public void onSuccess(GoogleUser user) {
				mResults.add(user);
			}

			@Override
			public void onFailed(String message) {
				mResults.add(message);
			}
		});
		// Runs queued main-thread work, so anything login posted runs before the test polls.
		idle();
	}

	private void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(mActivity.getPackageManager()).installPackage(info);
	}

	private void addAccount() {
		AccountManager.get(mActivity).addAccountExplicitly(new Account(ACCOUNT, "com.google"), null, null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitImage(ImageView image, Drawable old) throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about 10 seconds, running the main looper each time,
		// until a loaded drawable replaces old.
		for (int i = 0; i < 1000 && image.getDrawable() == old; i++) {
			Thread.sleep(10);
			idle();
		}
		assertNotSame(old, image.getDrawable());
	}
}
