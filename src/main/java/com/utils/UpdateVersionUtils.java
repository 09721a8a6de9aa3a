/*
 * Runs the client side of a version check as a process-wide singleton. beforeCheckVersion clears
 * the finished flag, and the caller fetches the server's answer using the URL suffix.
 * HandleCheckVersionResult then either finishes at once or downloads a newer build on a background
 * thread. The finished flag ends up true on every path, including parse and download failures.
 * setCrtActivity must run before any download, since the file paths come from that activity.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ralnorix.jz.JniInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionUtils {

	private static UpdateVersionUtils mInstance;
	private Activity mCrtActivity;
	/**
	 * volatile because the download thread sets it while another thread polls it.
	 */
	private volatile boolean mCheckVersionFinished;

	public static synchronized UpdateVersionUtils GetInstance() {
		if (mInstance == null) {
			mInstance = new UpdateVersionUtils();
		}
		return mInstance;
	}

	public void setCrtActivity(Activity activity) {
		mCrtActivity = activity;
	}

	public void beforeCheckVersion() {
		mCheckVersionFinished = false;
	}

	public String GetCheckVersionSuffixUrl() {
		// Both values are URL-encoded; package com.ralnorix.jz with version 1.0.0 gives
		// ?package=com.ralnorix.jz&version=1.0.0.
		return "?package=" + Uri.encode(JniInterface.getAppPackageName()) + "&version=" + Uri.encode(getLocalVersion());
	}

	/** {"version":V[,"url":U]}: a newer V is downloaded off the main thread, then kept in version_file. */
	public void HandleCheckVersionResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			final String version = json.getString("version");
			final String url = json.optString("url");
			// An empty url or a version equal to the local one means nothing to fetch. Any other
			// version, an older one too, starts a download.
			if (!url.isEmpty() && !version.equals(getLocalVersion())) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							InputStream in = new URL(url).openStream();
							OutputStream out = new FileOutputStream(new File(mCrtActivity.getFilesDir(), "update_" + version));
							byte[] buffer = new byte[8192];
							for (int n; (n = in.read(buffer)) != -1;) {
								out.write(buffer, 0, n);
							}
							out.close();
							in.close();
							// version_file is written only after the whole download succeeds, so a
							// failed download leaves the local version unchanged.
							out = mCrtActivity.openFileOutput("version_file", Context.MODE_PRIVATE);
							out.write(version.getBytes("UTF-8"));
							out.close();
						} catch (IOException e) {
							Log.e("FG", "update download failed: " + e);
						}
						mCheckVersionFinished = true;
					}
				}).start();
				// Returns here so that the thread, not this method, sets the flag once the
				// download ends.
				return;
			}
		} catch (JSONException e) {
			Log.e("FG", "unreadable check version result: " + result);
		}
		mCheckVersionFinished = true;
	}

	public boolean isCheckVersionFinished() {
		return mCheckVersionFinished;
	}

	public String getLocalVersion() {
		return JniInterface.getLocalVersion();
	}
}
