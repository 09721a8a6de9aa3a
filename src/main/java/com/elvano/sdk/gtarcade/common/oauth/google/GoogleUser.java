/*
 * Plain holder of a signed-in user's display name, token and user id. Each field starts null, and
 * only its setter changes it.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

/**
 * A signed-in Google user. The token is the JSON {"token":"..."} that GooglePlusManager makes.
 */
public class GoogleUser {
	private String mShowName;
	private String mToken;
	private String mUserId;

	public String getShowName() {
		return mShowName;
	}

	public void setShowName(String showName) {
		mShowName = showName;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}
}
