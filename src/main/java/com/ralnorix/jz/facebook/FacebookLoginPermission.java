/*
 * Lists the Facebook login permissions by their Facebook names, each marked as read or not.
 * toString gives the exact name to pass to the login calls.
 */
package com.ralnorix.jz.facebook;

/**
 * The Facebook login permissions the game asks for. Read permissions are asked with
 * logInWithReadPermissions, the others (write) with logInWithPublishPermissions.
 */
public enum FacebookLoginPermission {
	PUBLIC_PROFILE("public_profile", true),
	USER_FRIENDS("user_friends", true),
	PUBLISH_ACTIONS("publish_actions", false);

	private final String mName;
	/**
	 * True for read permissions; PUBLISH_ACTIONS is the only one that is false.
	 */
	private final boolean mRead;

	FacebookLoginPermission(String name, boolean read) {
		mName = name;
		mRead = read;
	}

	public boolean isRead() {
		return mRead;
	}

	/** The permission's name, as Facebook knows it. */
	@Override
	public String toString() {
		return mName;
	}
}
