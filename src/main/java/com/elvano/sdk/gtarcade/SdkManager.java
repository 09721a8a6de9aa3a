/*
 * Keeps one process-wide instance and its Config. init stores the app id in that Config, and
 * getConfig hands out the same object, whose app id stays null until init runs.
 */
package com.elvano.sdk.gtarcade;

/**
 * The login SDK's entry. The app hands it its settings once at start with init.
 */
public class SdkManager {
	private static final SdkManager sSdkManager = new SdkManager();
	private final Config mConfig = new Config();

	public static SdkManager getInstance() {
		return sSdkManager;
	}

	/** The app id is the one the SDK's servers know the app by. */
	public void init(String appId) {
		mConfig.mAppId = appId;
	}

	public Config getConfig() {
		return mConfig;
	}

	public static class Config {
		private String mAppId;

		public String getAppId() {
			return mAppId;
		}
	}
}
