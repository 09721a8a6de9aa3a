// Stand-in for Google Play services' PlusClient (not served): signs in with the device's Google
// account from AccountManager. Its callbacks come on the main thread.
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.model.people.Person;

import java.util.UUID;

public class PlusClient {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	private ConnectionCallbacks mCallbacks;
	private OnConnectionFailedListener mListener;
	private Account mAccount;
	private boolean mConnecting;
	private boolean mConnected;

	public interface OnAccessRevokedListener {
		void onAccessRevoked(ConnectionResult status);
	}

	public static class Builder {
		private final PlusClient mClient = new PlusClient();

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
			mClient.mContext = context;
			mClient.mCallbacks = callbacks;
			mClient.mListener = listener;
		}

		/** No moments are written here, so the actions are not kept. */
		public Builder setActions(String... actions) {
			return this;
		}

		public PlusClient build() {
			return mClient;
		}
	}

	/**
	 * Signs in with the default account, the device's first Google account until it is cleared.
	 * With none, the failure's resolution asks the user to add one.
	 */
	public void connect() {
		mConnecting = true;
		mHandler.post(() -> {
			Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
			if (mAccount == null && accounts.length > 0) {
				mAccount = accounts[0];
			}
			mConnecting = false;
			mConnected = mAccount != null;
			if (mConnected) {
				mCallbacks.onConnected(null);
			} else {
				Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT).putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { "com.google" });
				mListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, addAccount));
			}
		});
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void disconnect() {
		mConnected = false;
	}

	public void clearDefaultAccount() {
		mAccount = null;
	}

	public void revokeAccessAndDisconnect(OnAccessRevokedListener listener) {
		clearDefaultAccount();
		disconnect();
		// Nothing is revoked on any server here; the listener just gets success on the main
		// thread.
		mHandler.post(() -> listener.onAccessRevoked(new ConnectionResult(ConnectionResult.SUCCESS, null)));
	}

	public String getAccountName() {
		return mAccount.name;
	}

	/** The account's profile, with an id made from its name. */
	public Person getCurrentPerson() {
		// Google's gives the Google+ profile's own name and id, and null when the profile can't be
		// loaded; here both come from the account name.
		return new Person(mAccount.name, UUID.nameUUIDFromBytes(mAccount.name.getBytes()).toString());
	}
}
