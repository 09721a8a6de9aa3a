/*
 * Parses the plug-in list and keeps it in a LinkedHashMap keyed by class_name, so listing order is
 * kept and getPlatformName returns the first entry. Each entry maps every key of its JSON object
 * to that key's value as text.
 */
package com.mellerel.framework.data;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list of plug-ins, read from a JSON array of objects, each with its class_name and sdk_id.
 * The first one listed is the plug-in the SDK runs.
 */
public class SdkConfig {

	public static final String FILE = "sdk_config.json";
	private static SdkConfig sInstance;
	private final Map<String, Map<String, String>> mSdks = new LinkedHashMap<String, Map<String, String>>();

	public static synchronized SdkConfig getInstance() {
		if (sInstance == null) {
			sInstance = new SdkConfig();
		}
		return sInstance;
	}

	public void load(InputStream in) throws JSONException {
		// Reads the whole stream as one string; an empty stream makes Scanner.next throw
		// NoSuchElementException.
		JSONArray list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		// Clearing comes after parsing, so text that is not a JSON array leaves the previous list
		// in place.
		mSdks.clear();
		for (int i = 0; i < list.length(); i++) {
			JSONObject sdk = list.getJSONObject(i);
			Map<String, String> values = new HashMap<String, String>();
			for (Iterator<String> keys = sdk.keys(); keys.hasNext();) {
				String key = keys.next();
				// getString turns numbers and booleans into text; for example, sdk_id 12 becomes
				// "12".
				values.put(key, sdk.getString(key));
			}
			// A duplicate class_name replaces the earlier map but keeps that name's first position
			// in the order.
			mSdks.put(sdk.getString("class_name"), values);
		}
	}

	public String getPlatformName() {
		// Throws NoSuchElementException when the list is empty or not loaded.
		return mSdks.keySet().iterator().next();
	}

	/** The settings of the plug-in of this class name. */
	public Map<String, String> getMapByName(String className) {
		return mSdks.get(className);
	}

	public String getSdkIdByName(String className) {
		// For an unknown class name getMapByName returns null, and this call throws
		// NullPointerException.
		return getMapByName(className).get("sdk_id");
	}
}
