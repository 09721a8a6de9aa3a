/*
 * The launcher activity. On create it lets Cocos2dxActivity set up, starts the Facebook SDK, and
 * gives JniInterface the channel, this activity, the package name and the ad id before the native
 * side calls in. The logo is then added over the game view. Activity results go on to
 * JniInterface's callback manager when one exists.
 */
package com.ralnorix.jz;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.FacebookSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. It joins JniInterface and shows the logo, unless the game brings
 * it back with "nologo".
 */
public class CheckVersionActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookSdk.sdkInitialize(getApplicationContext());
		JniInterface.setChannel(1);
		JniInterface.setActivityContext(this);
		JniInterface.initAppPackageName();
		JniInterface.initAndroidAdId();
		// A missing extra counts as false, so a normal launch shows the logo.
		if (!getIntent().getBooleanExtra("nologo", false)) {
			ImageView logo = new ImageView(this);
			logo.setImageResource(R.drawable.jz_logo);
			addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, so Cocos2dxActivity still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
		if (JniInterface.mCallbackManager != null) {
			JniInterface.mCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
