// Stand-in for Google Play services' GoogleAuthUtil (not served): issues an account's OAuth token
// for a scope.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleAuthUtil {

	/** The token of this account for this scope. */
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		return UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes()).toString();
	}
}
