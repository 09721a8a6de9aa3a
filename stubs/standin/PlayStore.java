// Stand-in for the Play Store's billing service and buy screen. Unpaid by default: a buy is cancelled, nothing owned.
// Only a test's allowNextPurchase() lets one through; it stays owned until consumed.
package standin;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PlayStore extends IInAppBillingService.Stub {

	/** The data of each owned purchase, by purchase token. */
	public static final Map<String, String> owned = new ConcurrentHashMap<>();
	private static final PlayStore sStore = new PlayStore();
	private static Context sContext;
	private static boolean sPaid;

	/** The service; its buy intents start from context. */
	public static PlayStore in(Context context) {
		sContext = context;
		return sStore;
	}

	public static synchronized void allowNextPurchase() {
		sPaid = true;
	}

	/** The buy screen that a buy intent starts: fills result, returns the result code. */
	public static synchronized int buyScreen(Intent screen, Intent result) throws Exception {
		result.putExtra("RESPONSE_CODE", sPaid ? 0 : 1);
		if (!sPaid) {
			return Activity.RESULT_CANCELED;
		}
		sPaid = false;
		String token = "t" + System.nanoTime();
		String data = new JSONObject(screen.getStringExtra("purchase")).put("purchaseToken", token).toString();
		owned.put(token, data);
		// A hash signs it in place of the store's RSA key (nothing here verifies it).
		result.putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", Integer.toHexString(data.hashCode()));
		return Activity.RESULT_OK;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<>(owned.values()), signatures = new ArrayList<>();
		for (String purchase : data) {
			signatures.add(Integer.toHexString(purchase.hashCode()));
		}
		// Unlike the Play billing service, this answer has no RESPONSE_CODE and ignores type and
		// continuationToken, listing every owned purchase.
		Bundle answer = new Bundle();
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("purchase", new JSONObject(
				Map.of("packageName", packageName, "productId", sku, "developerPayload", developerPayload)).toString());
		// The Play billing service also returns a RESPONSE_CODE here; this stub leaves it out.
		Bundle answer = new Bundle();
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(sContext, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	/** 0: consumed, 8: not owned. */
	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}
}
