/*
 * Outcome of a third-party sign-in: onSuccess gets the GoogleUser, onFailed a message; the example
 * treats either one as the answer.
 */
package com.elvano.sdk.gtarcade.common.oauth;

import com.elvano.sdk.gtarcade.common.oauth.google.GoogleUser;

/** Gets the user of a third-party sign-in, or its failure, maybe off the main thread. */
public interface LoginThirdCallback {

	void onSuccess(GoogleUser user);

	/** The sign-in failed, e.g. no token could be fetched; the message tells why. */
	void onFailed(String message);
}
