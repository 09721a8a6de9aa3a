/*
 * Runs one in-app purchase through the Play billing service and then closes. onCreate uses the
 * service that YzGooglePayowned already holds, or binds its own. buy requests a buy intent for the
 * productId extra, with the orderid extra as developer payload, and starts it. onActivityResult
 * either forwards the purchase to YzPayLoad for a server check or reports a cancel or failure
 * through fail. Each result path ends in finish.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONObject;

/**
 * Buys the order's productId with the orderid as developer payload, hands the purchase to YzPayLoad or reports a
 * cancel or failure; then it finishes.
 */
public class YzGooglePlayActivity extends Activity implements ServiceConnection {

	/** Pay result codes of this screen (1 is success). */
	static final int PAY_CANCEL = 0, PAY_FAIL = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IInAppBillingService service = YzGooglePayowned.getInstance().getmService();
		// A held service means buying at once; otherwise this screen binds one, and a bind that
		// cannot start reports PAY_FAIL.
		if (service != null) {
			buy(service);
		} else if (!bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				this, BIND_AUTO_CREATE)) {
			fail("billing unavailable", PAY_FAIL);
		}
	}

	/** This screen's own binding when the plug-in's was not done; only buy needs it. */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Unbinding right after buy is enough, because the later steps use only the started buy
		// intent.
		buy(IInAppBillingService.Stub.asInterface(service));
		unbindService(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	private void buy(IInAppBillingService service) {
		try {
			// Uses billing API version 3 and item type inapp. The orderid travels as developer
			// payload and comes back in the purchase data as developerPayload.
			Bundle buy = service.getBuyIntent(3, getPackageName(), getIntent().getStringExtra("productId"), "inapp",
					getIntent().getStringExtra("orderid"));
			// A nonzero RESPONSE_CODE means the service refused; the whole bundle goes into the
			// failure message.
			if (buy.getInt("RESPONSE_CODE") != 0) {
				fail("getBuyIntent " + buy, PAY_FAIL);
			} else {
				// Uses request code 1; onActivityResult handles the answer without checking that
				// code.
				startIntentSenderForResult(((PendingIntent) buy.getParcelable("BUY_INTENT")).getIntentSender(), 1, new Intent(), 0, 0, 0);
			}
		} catch (Exception e) {
			fail("buy " + e, PAY_FAIL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Backing out gives RESULT_CANCELED, which maps to PAY_CANCEL (0). RESULT_OK with a
		// nonzero RESPONSE_CODE maps to PAY_FAIL (-1). A missing RESPONSE_CODE counts as 0.
		if (resultCode != RESULT_OK || data.getIntExtra("RESPONSE_CODE", 0) != 0) {
			fail("pay " + resultCode, resultCode == RESULT_CANCELED ? PAY_CANCEL : PAY_FAIL);
			return;
		}
		try {
			// The extras that YzGooglePayowned.ownedItems sends; islose "1": bought now.
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			JSONObject jo = new JSONObject(purchaseData);
			// Starts from the launching intent's extras (productId, orderid, channel_id and any
			// others) and adds the purchase fields.
			Intent intent = new Intent("com.elvano.MelleRel.forgoogleplay.YzGooglePayServer").putExtras(getIntent());
			// developerPayload holds the orderid sent in buy, so it fills both transaction_id and
			// order_id. channel_id goes as text and becomes "0" when absent.
			intent.putExtra("dataSignature", data.getStringExtra("INAPP_DATA_SIGNATURE")).putExtra("purchaseData", purchaseData)
					.putExtra("purchaseToken", jo.getString("purchaseToken")).putExtra("product_id", jo.getString("productId"))
					.putExtra("transaction_id", jo.getString("developerPayload")).putExtra("order_id", jo.getString("developerPayload"))
					.putExtra("islose", "1").putExtra("channel_id", "" + getIntent().getIntExtra("channel_id", 0));
			// Returns at once; YzPayLoad reports the outcome later from its own thread, so finish
			// does not wait for it.
			YzPayLoad.getInstance().LoadMessage(this, intent);
			finish();
		} catch (Exception e) {
			// Purchase data that is not JSON, or that lacks one of the read fields, ends here as
			// PAY_FAIL.
			fail("purchase " + e, PAY_FAIL);
		}
	}

	/**
	 * Logs the message, reports the code to the game's listener and closes the screen.
	 */
	private void fail(String msg, int code) {
		MelleRelLog.e("YzGooglePlayActivity", msg);
		CallBackListenerManager.getInstance().callPayResult(msg, code);
		finish();
	}
}
