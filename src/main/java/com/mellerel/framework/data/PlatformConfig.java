/*
 * One shared Properties set, filled by MelleRelOpenApi.init from platform_config.properties in the
 * assets. getData returns the default for any key not loaded, so reads before load get defaults.
 */
package com.mellerel.framework.data;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The platform settings (osdk_conf_id, server_url, ext1), read from a properties file. */
public class PlatformConfig {

	public static final String FILE = "platform_config.properties";
	private static PlatformConfig sInstance;
	private final Properties mData = new Properties();

	public static synchronized PlatformConfig getInstance() {
		if (sInstance == null) {
			sInstance = new PlatformConfig();
		}
		return sInstance;
	}

	/** Reads the settings in in, replacing those of the same keys, and closes it. */
	public void load(InputStream in) throws IOException {
		mData.load(in);
		in.close();
	}

	public String getData(String key, String defaultValue) {
		return mData.getProperty(key, defaultValue);
	}
}
