// Stand-in for Google Play services' Person (not served): a Google+ profile.
package com.google.android.gms.plus.model.people;

/**
 * In Play services, Person is an interface.
 */
public class Person {
	private final String mDisplayName;
	private final String mId;

	public Person(String displayName, String id) {
		mDisplayName = displayName;
		mId = id;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public String getId() {
		return mId;
	}
}
