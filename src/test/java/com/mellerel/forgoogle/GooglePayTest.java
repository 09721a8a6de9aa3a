/*
 * Tests Google Play payment through JniInterface against a local billing service and platform
 * server. setUp starts the host, binds the billing intent to the PlayStore service, logs in and
 * sets an account id. pay waits for the activity that the pay call starts and builds
 * YzGooglePlayActivity from it; buyScreen answers the purchase screen. The tests cover an unpaid
 * purchase, a paid one that is verified and consumed, and a paid one whose result was lost being
 * delivered on the next pay.
 */
package com.mellerel.forgoogle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ralnorix.jz.GameHost;
import com.ralnorix.jz.JniInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlatformServer;
import standin.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		GameHost.start();
		// Routes the billing bind intent for package com.android.vending to the PlayStore service,
		// so billing calls stay inside the test.
		shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND")
				.setPackage("com.android.vending"), new ComponentName("com.android.vending", "Billing"), PlayStore.in(mApp));
		JniInterface.Init();
		JniInterface.Login();
		GameHost.awaitNative("LoginCallback");
		JniInterface.setGameDataAccountId("u7");
	}

	/** Pays; returns the buyer (started with the server's order) once the buy screen is up. */
	private YzGooglePlayActivity pay(String productId) throws Exception {
		JniInterface.pay(6, productId, "Gems", "", "", "x");
		Intent order = null;
		// Polls up to 1000 times at 10 ms, because the order request to the server completes
		// asynchronously.
		for (int i = 0; order == null && i < 1000; i++, Thread.sleep(10)) {
			shadowOf(getMainLooper()).idle();
			order = shadowOf(mApp).getNextStartedActivity();
		}
		YzGooglePlayActivity buyer = Robolectric.buildActivity(YzGooglePlayActivity.class, order).setup().get();
		shadowOf(getMainLooper()).idle();
		return buyer;
	}

	/** The buy screen runs; its result reaches buyer if answer. */
	private void buyScreen(YzGooglePlayActivity buyer, boolean answer) throws Exception {
		Intent result = new Intent();
		int code = PlayStore.buyScreen(shadowOf(mApp).getNextStartedActivity(), result);
		// With answer false, the buyer never gets its activity result, as when a purchase's result
		// is lost.
		if (answer) {
			shadowOf(buyer).callOnActivityResult(shadowOf(buyer).getLastIntentSenderRequest().requestCode, code, result);
		}
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		YzGooglePlayActivity buyer = pay("gem100");
		buyScreen(buyer, true);
		assertTrue(GameHost.awaitNative("RechargeCallback").startsWith("RechargeCallback(0:"));
		// A failed purchase finishes the buyer activity and leaves nothing owned.
		assertTrue(buyer.isFinishing() && PlayStore.owned.isEmpty());
	}

	@Test
	public void paidPurchaseIsCheckedAndConsumed() throws Exception {
		PlayStore.allowNextPurchase();
		YzGooglePlayActivity buyer = pay("gem100");
		buyScreen(buyer, true);
		assertEquals("RechargeCallback(1:ok)", GameHost.awaitNative("RechargeCallback"));
		assertEquals("gem100", PlatformServer.accepted.get(buyer.getIntent().getStringExtra("orderid")));
		assertTrue(PlayStore.owned.isEmpty());
	}

	@Test
	public void ownedPurchaseIsSentAgainOnNextPay() throws Exception {
		// Paid, but the result is lost: the purchase stays owned.
		PlayStore.allowNextPurchase();
		YzGooglePlayActivity lost = pay("gem500");
		buyScreen(lost, false);
		// The new pay delivers the still-owned gem500 under the lost order's id; the server
		// accepts it and the store then consumes it.
		pay("gem100");
		assertEquals("RechargeCallback(1:ok)", GameHost.awaitNative("RechargeCallback"));
		assertEquals("gem500", PlatformServer.accepted.get(lost.getIntent().getStringExtra("orderid")));
		assertTrue(PlayStore.owned.isEmpty());
	}
}
