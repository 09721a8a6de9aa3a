/*
 * Signs a user in through the Google+ client and hands the result to a LoginThirdCallback. login
 * stores the activity and callback, checks Play services and connects the PlusClient. A failed
 * connection is resolved through an activity started with REQUEST_CODE_SIGN_IN, and the host
 * activity must pass its results to onActivityResult so the client connects again. Once connected,
 * getToken fetches an OAuth token on a worker thread and reports a GoogleUser whose token is a
 * JSON object with one "token" field. The one shared instance keeps the client, the last
 * connection failure, the activity and the callback between calls.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.IOException;

import org.json.JSONObject;

public class GooglePlusManager implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnAccessRevokedListener {
	/**
	 * Created lazily by getInstance. The synchronized getter keeps concurrent first calls from
	 * building two instances.
	 */
	private static GooglePlusManager sGooglePlusManager;
	/**
	 * Last failure recorded by onConnectionFailed. While it is null, login connects directly;
	 * otherwise login starts this result's resolution again.
	 */
	private ConnectionResult mConnectionResult = null;
	private PlusClient mPlusClient;
	private LoginThirdCallback mCallback;
	private Activity mActivity;
	/**
	 * Both request codes lead to the same reconnect in onActivityResult.
	 */
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private static final int REQUEST_CODE_SIGN_IN = 1;

	public synchronized static final GooglePlusManager getInstance() {
		if (sGooglePlusManager == null) {
			sGooglePlusManager = new GooglePlusManager();
		}
		return sGooglePlusManager;
	}

	/**
	 * Replaces any existing client with one bound to this activity. login builds one lazily when
	 * none exists, so calling this first is optional.
	 */
	public void init(Activity activity) {
		mPlusClient = new PlusClient.Builder(activity, this, this).setActions(MomentUtil.ACTIONS)
				.build();
	}

	public void login(Activity activity, LoginThirdCallback callback) {
		mCallback = callback;
		mActivity = activity;
		if (mPlusClient == null) {
			mPlusClient = new PlusClient.Builder(activity, this, this).setActions(MomentUtil.ACTIONS)
					.build();
		}

		// When Play services are missing or unusable, only the dialog is shown and no connection
		// is attempted.
		int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (available != ConnectionResult.SUCCESS) {
			onCreateDialog(activity).show();
		} else {
			try {
				if (mConnectionResult == null) {
					mPlusClient.connect();
				} else {
					// A recorded failure sends the user straight to its resolution instead of
					// connecting again.
					mConnectionResult.startResolutionForResult(mActivity, REQUEST_CODE_SIGN_IN);
				}
			} catch (IntentSender.SendIntentException e) {
				// If the resolution intent can no longer be sent, fall back to a plain connect.
				mPlusClient.connect();
			}
		}
	}

	@Override
	public void onAccessRevoked(ConnectionResult status) {
		Log.d("GooglePlusManager", "onAccessRevoked");

		if (!status.isSuccess()) {
			mPlusClient.disconnect();
		}
	}

	public Dialog onCreateDialog(Activity context) {
		// Get the error code and retrieve the appropriate dialog
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// Returns null when services are available. When the user can fix the problem, it returns
		// the library's error dialog under REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES. Otherwise it
		// returns a cancelable alert whose message is a string resource looked up by name at
		// runtime.
		return errorCode == ConnectionResult.SUCCESS ? null : GooglePlayServicesUtil.isUserRecoverableError(errorCode) ? GooglePlayServicesUtil
				.getErrorDialog(errorCode, context, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES)
				: new AlertDialog.Builder(context).setMessage(
						context.getResources().getIdentifier("gta_plus_generic_error", "string", context.getPackageName())).setCancelable(true).create();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK the client reconnects unless it is already connecting, which resumes
		// sign-in after a resolution or a services install. Other codes and results are ignored.
		if ((requestCode == REQUEST_CODE_SIGN_IN || requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES)) {
			if (resultCode == Activity.RESULT_OK) {
				if (!mPlusClient.isConnecting()) {
					mPlusClient.connect();
				}
			}

		}

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only the first failure starts a resolution. Later failures are just recorded, and login
		// starts the stored resolution on the next attempt.
		if (mConnectionResult == null && result != null) {
			try {
				result.startResolutionForResult(mActivity, REQUEST_CODE_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				mPlusClient.connect();
			}
		}
		mConnectionResult = result;
		Log.d("GooglePlusManager", "onConnectionFailed");
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// A null person is reported as a network error toast, and no callback fires.
		if (mPlusClient.getCurrentPerson() == null) {
			ToastUtils.show(mActivity, Tools.getString(mActivity, "gta_network_error"));
		} else {
			getToken(mActivity);
		}
		Log.d("GooglePlusManager", "onConnected");

	}

	@Override
	public void onDisconnected() {
		Log.e("GooglePlusManager", "onDisconnected");

	}

	/**
	 * GoogleAuthUtil.getToken blocks, so it runs on a worker thread. onSuccess and onFailed are
	 * therefore called off the main thread.
	 */
	private void getToken(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String scopes = "oauth2:profile email";
				try {
					// Asks for profile and email scopes for the account the client is connected
					// with.
					String token = GoogleAuthUtil.getToken(context, mPlusClient.getAccountName(), scopes);
					GoogleUser user = new GoogleUser();
					user.setShowName(mPlusClient.getCurrentPerson().getDisplayName());
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("token", token);
					String str = jsonObject.toString();
					// The callback receives this JSON string, not the raw token.
					user.setToken(str);
					user.setUserId(mPlusClient.getCurrentPerson().getId());
					if (mCallback != null) {
						mCallback.onSuccess(user);
					}
				} catch (UserRecoverableAuthException e) {
					try {
						// The user must grant consent first. The consent screen reports back under
						// REQUEST_CODE_SIGN_IN, and onActivityResult reconnects so onConnected
						// fetches the token again. This branch fires no callback.
						mActivity.startActivityForResult(e.getIntent(), REQUEST_CODE_SIGN_IN);

					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					if (mCallback != null) {
						mCallback.onFailed(e.getMessage());
					}
				} catch (GoogleAuthException e) {
					e.printStackTrace();
					if (mCallback != null) {
						mCallback.onFailed(e.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (mCallback != null) {
						mCallback.onFailed(e.getMessage());
					}
				}

			}
		}).start();
	}

	public void logout() {
		if (mPlusClient != null) {
			if (mPlusClient.isConnected()) {
				// Clears the default account before disconnecting, so the next connect does not
				// reuse it.
				mPlusClient.clearDefaultAccount();
				mPlusClient.disconnect();
			}
		}
	}

	public void revokeAccess() {
		if (mPlusClient != null) {
			if (mPlusClient.isConnected()) {
				// The outcome comes back through onAccessRevoked on this instance.
				mPlusClient.revokeAccessAndDisconnect(this);
			}
		}
	}
}
