/*
 * Runs the login SDK as an app would, under Robolectric. A LoginActivity with an input row and a
 * captcha view is created, the SDK is given app id "1001", the device gets a com.google account
 * and an installed Play services package, and then a sign-in starts through GooglePlusManager.
 * Either callback prints the outcome and releases a latch. The test then drives the main looper
 * until the answer has come and the captcha has a key.
 */
package com.elvano.sdk.gtarcade.example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GoogleUser;
import com.elvano.sdk.gtarcade.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.common.view.InputLayout;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CaptchaServer;

/** The login SDK's caller, on a device with Play services and a Google account. */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkExample {

	public static class LoginActivity extends Activity {
		/**
		 * Package-private so the test can read the captcha key after sign-in.
		 */
		CaptchaLayout mCaptcha;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(new InputLayout(this));
			layout.addView(mCaptcha = new CaptchaLayout(this));
			setContentView(layout);
			mCaptcha.show(null);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Every result, whatever its request code, goes to GooglePlusManager's handler.
			GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Test
	public void run() throws Exception {
		// Runs first, so the SDK's config holds the app id before anything reads it.
		SdkManager.getInstance().init("1001");
		CaptchaServer.start();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Adds one account of type com.google, so the device has a Google account to offer.
		AccountManager.get(activity).addAccountExplicitly(new Account("player@gmail.com", "com.google"), null, null);
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// The shadow package manager now lists the Play services package as installed.
		shadowOf(activity.getPackageManager()).installPackage(playServices);
		// Has a count of one, so whichever callback runs first releases it.
		CountDownLatch answered = new CountDownLatch(1);
		GooglePlusManager.getInstance().login(activity, new LoginThirdCallback() {
			@Override
			public void onSuccess(GoogleUser user) {
				System.out.println("Signed in: " + user.getShowName() + ", id " + user.getUserId() + ", token " + user.getToken());
				answered.countDown();
			}

			@Override
			public void onFailed(String message) {
				System.out.println("Sign-in failed: " + message);
				answered.countDown();
			}
		});
		// Runs at most 1000 rounds of 10 ms, about 10 s, and idles the main looper each round so
		// posted work runs. It stops once the latch is at zero and the captcha has a key. If the
		// time runs out, the print below can show a null key.
		for (int i = 0; i < 1000 && (answered.getCount() > 0 || activity.mCaptcha.getCaptchaKey() == null); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Captcha shown, key " + activity.mCaptcha.getCaptchaKey());
	}
}
