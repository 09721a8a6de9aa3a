// Stand-in for Google Play services' GoogleAuthUtil (not served): issues an account's OAuth token
// for a scope.
package com.google.android.gms.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.UUID;

public class GoogleAuthUtil {

	/** The token of this account for this scope. Without a network connection, none is issued. */
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			throw new IOException("NetworkError");
		}
		// Fixed per account and scope; never throws UserRecoverableAuthException, as Google's can.
		return UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes()).toString();
	}
}
