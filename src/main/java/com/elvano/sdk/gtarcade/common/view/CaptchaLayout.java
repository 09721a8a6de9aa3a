/*
 * A row that pairs a verification-code input with a captcha image fetched over HTTP, hidden until
 * show is called. show and refresh each start a CaptchaAsyncTask that downloads the image. The
 * task stores the value of the response's captcha_key header in mCaptchaKey, and refresh sends
 * that key back with its request. isCorrect blocks submission only while the row is visible, and
 * getCaptchaKey and getText return the key and the typed code for the caller to submit together.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class CaptchaLayout extends LinearLayout {
	private InputLayout mInputLayout;
	private ImageView mImageView;
	private String mCaptchaKey;
	/**
	 * Sizes are fractions of a 600-unit design. For example, a width of 1200 gives a row height of
	 * 1200*94/600 = 188 and a top margin of 40.
	 */
	private int mLayoutWidth;
	private final static String KEY_CAPTCHA = "captcha_key";

	public CaptchaLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
		layoutParams.topMargin = mLayoutWidth * 20 / 600;
		setLayoutParams(layoutParams);
		mImageView = createCaptcha(context);
		mInputLayout = new InputLayout(context);
		mInputLayout.setTextSize(mLayoutWidth * 30 / 600);
		// Zero width with weight 1 lets the input take the space left by the fixed-width image.
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		inputLayoutParams.rightMargin = mLayoutWidth * 20 / 600;
		mInputLayout.setLayoutParams(inputLayoutParams);
		mInputLayout.setHint(Tools.getString(context, "gta_input_verification_code"));
		addView(mInputLayout);
		addView(mImageView);
		setVisibility(View.GONE);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private ImageView createCaptcha(Context context) {
		// Fixed at 175/600 of the layout width. FIT_XY stretches any image size to fill that box.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLayoutWidth * 175 / 600, LayoutParams.MATCH_PARENT);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		return imageView;
	}

	public void show(String key) {
		if (!isShown()) {
			setVisibility(View.VISIBLE);
		}
		// The first request identifies the app and the device. The captcha key arrives in the
		// response header, not in this URL.
		String url = "http://sdk.captcha-host.example/sdk/v4/showCaptcha" + "?app_id=" + (SdkManager.getInstance().getConfig().getAppId()) + "&device_id=" + Tools.getDeviceId(getContext());
		new CaptchaAsyncTask().execute(url);
	}

	public void refresh() {
		// Clears the typed code because it was entered for the previous image.
		mInputLayout.setEditText("");
		String url = "http://sdk.captcha-host.example/sdk/v4/refreshCaptcha" + "?app_id=" + SdkManager.getInstance().getConfig().getAppId() + "&captcha_key=" + mCaptchaKey;
		new CaptchaAsyncTask().execute(url);

	}

	public String getCaptchaKey() {
		return mCaptchaKey;
	}

	/**
	 * Any non-empty input counts as correct, and no comparison with the image happens here. A
	 * hidden row always passes; a visible, empty one shows a prompt toast and fails.
	 */
	public boolean isCorrect() {
		if (isShown()) {
			if (mInputLayout.getText().length() > 0) {
				return true;
			} else {
				ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_input_verification_code"));
				return false;
			}
		} else {
			return true;
		}
	}

	public String getText() {
		return mInputLayout.getText();
	}

	public void setInputType(int inputType) {
		mInputLayout.setInputType(inputType);
	}

	private class CaptchaAsyncTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			LogUtils.e(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			try {
				// Only the connection timeout is set, at 5000 ms.
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					Header[] headers = response.getHeaders(KEY_CAPTCHA);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					// The key changes only when the header is present, so a response without it
					// keeps the previous key.
					if (headers != null && headers.length > 0) {
						mCaptchaKey = headers[0].getValue();
					}
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					return bitmap;
				}
			} catch (Exception e) {
				LogUtils.v(e.getMessage(), e);
			} finally {
				// Each request gets its own client, which is shut down on every path.
				httpClient.getConnectionManager().shutdown();
			}
			// Reached on a non-200 status or any exception.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result leaves the previous image on screen.
			if (result != null) {
				mImageView.setImageBitmap(result);
			}
		}
	}
}
