/*
 * Shared holder set by MelleRelOpenApi.init. It stores the start activity and the plug-in
 * instance, both null until init runs, and others read them through the getters.
 */
package com.mellerel.framework.platform;

import android.app.Activity;

/**
 * Holds the plug-in that the SDK settings name and the activity that the SDK was started with.
 */
public class MelleRelPlatformManager {

	private static MelleRelPlatformManager sInstance;
	private Activity mActivity;
	private MelleRelPlatformTemplate mPlatform;

	public static synchronized MelleRelPlatformManager getInstance() {
		if (sInstance == null) {
			sInstance = new MelleRelPlatformManager();
		}
		return sInstance;
	}

	/** Creates the plug-in of this class name through its static getInstance(). */
	public void init(Activity activity, String className) throws ReflectiveOperationException {
		mActivity = activity;
		// The named class needs a public static no-argument getInstance that returns a
		// MelleRelPlatformTemplate. Otherwise a ReflectiveOperationException or a
		// ClassCastException follows, and the activity is already stored.
		mPlatform = (MelleRelPlatformTemplate) Class.forName(className).getMethod("getInstance").invoke(null);
	}

	public Activity getActivity() {
		return mActivity;
	}

	public MelleRelPlatformTemplate getPlatform() {
		return mPlatform;
	}
}
