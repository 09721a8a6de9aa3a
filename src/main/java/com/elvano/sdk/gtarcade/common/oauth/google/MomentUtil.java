/*
 * Constant list of three moment-type URIs that the app may write for the user.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

public class MomentUtil {

	/** The Google+ moment types that the app may write for the user. */
	public static final String[] ACTIONS = { "http://schemas.google.com/AddActivity", "http://schemas.google.com/BuyActivity", "http://schemas.google.com/ReviewActivity" };
}
