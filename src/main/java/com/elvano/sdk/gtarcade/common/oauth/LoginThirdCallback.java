package com.elvano.sdk.gtarcade.common.oauth;

import com.elvano.sdk.gtarcade.common.oauth.google.GoogleUser;

/** Gets the user of a third-party sign-in, maybe off the main thread. */
public interface LoginThirdCallback {

	void onSuccess(GoogleUser user);
}
