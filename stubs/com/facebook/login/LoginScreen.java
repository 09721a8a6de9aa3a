// Stand-in for Facebook's login screen (FacebookActivity, which signs in on Facebook's servers and
// can't be had here): it gives back the result the screen would, a new access token of the user who
// signs in, with the permissions asked, known to the Graph server stand-in.
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.util.UUID;

import standin.GraphServer;

public class LoginScreen {

	/**
	 * The result data of the login screen started with this intent, once the user called name signs
	 * in: a new token each time, the user's id the same.
	 */
	public static Intent signIn(Intent started, String name) {
		LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
		String userId = String.valueOf(name.hashCode() & Integer.MAX_VALUE);
		String token = UUID.randomUUID().toString();
		GraphServer.users.put(token, new String[] {userId, name});
		AccessToken accessToken = new AccessToken(token, request.getApplicationId(), userId, request.getPermissions(), null, AccessTokenSource.WEB_VIEW, null, null);
		return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
	}
}
