/*
 * Single facade the game calls. init must come first: it registers the listener, loads
 * platform_config.properties and then sdk_config.json from the assets, creates the first listed
 * plug-in by reflection and calls its init with the activity. Every other method fetches that
 * plug-in from MelleRelPlatformManager and passes its arguments straight through. Before init the
 * plug-in is null, so those methods throw NullPointerException.
 */
package com.mellerel.openapi;

import android.app.Activity;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.callbacklistener.IOtherFunctionCallBack;
import com.mellerel.framework.callbacklistener.IPlatformCallBack;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;

import java.io.IOException;

import org.json.JSONException;

/**
 * The game's entry to the MelleRel SDK: hands its calls to the plug-in that the SDK settings name;
 * the plug-in's results go to the listener given to init.
 */
public class MelleRelOpenApi {

	private static MelleRelOpenApi sInstance;

	public static synchronized MelleRelOpenApi getInstance() {
		if (sInstance == null) {
			sInstance = new MelleRelOpenApi();
		}
		return sInstance;
	}

	/** Reads the SDK settings in the app's assets, creates the plug-in they name and inits it. */
	public void init(Activity activity, IPlatformCallBack listener) {
		// Registered first, so a result that the plug-in reports during its own init has a
		// listener.
		CallBackListenerManager.getInstance().setListener(listener);
		try {
			// Order matters: server settings are in place before the plug-in is created, and
			// SdkConfig is loaded before getPlatformName reads it.
			PlatformConfig.getInstance().load(activity.getAssets().open(PlatformConfig.FILE));
			SdkConfig.getInstance().load(activity.getAssets().open(SdkConfig.FILE));
			MelleRelPlatformManager.getInstance().init(activity, SdkConfig.getInstance().getPlatformName());
		} catch (IOException | JSONException | ReflectiveOperationException e) {
			// Each failure becomes one unchecked exception, so init either completes or throws;
			// the listener stays registered either way.
			throw new IllegalStateException("cannot read the SDK settings or start their plug-in", e);
		}
		// Sits outside the try, so an exception from the plug-in's own init reaches the game
		// unwrapped.
		platform().init(activity);
	}

	private MelleRelPlatformTemplate platform() {
		// Looked up on every call, so a plug-in set by a later init is used at once.
		return MelleRelPlatformManager.getInstance().getPlatform();
	}

	public void login(GameData data) {
		platform().login(data);
	}

	public void logout(GameData data) {
		platform().logout(data);
	}

	public void pay(int paramsMode, String productId, String productName, String productDesc, String price,
			String coinRate, String orderId, String extendParam, int payWay, GameData data) {
		platform().pay(paramsMode, productId, productName, productDesc, price, coinRate, orderId, extendParam, payWay, data);
	}

	public void exit(GameData data) {
		platform().exit(data);
	}

	public boolean hasFloatWindow() {
		return platform().hasFloatWindow();
	}

	public void openFloatWindow(int state, int position, GameData data) {
		platform().openFloatWindow(state, position, data);
	}

	public void onGameCheckVersionBegin() {
		platform().onGameCheckVersionBegin();
	}

	public void onGameCheckVersionEnd(boolean isSuccess) {
		platform().onGameCheckVersionEnd(isSuccess);
	}

	public void onEnterLoginView() {
		platform().onEnterLoginView();
	}

	public void onEnterGame(GameData data) {
		platform().onEnterGame(data);
	}

	public void onCreatRole(GameData data) {
		platform().onCreatRole(data);
	}

	public void onOpenMainPage(GameData data) {
		platform().onOpenMainPage(data);
	}

	public void onLevelUp(GameData data) {
		platform().onLevelUp(data);
	}

	public void onExitGame(GameData data) {
		platform().onExitGame(data);
	}

	/**
	 * Hands the call to the plug-in's callOtherFunction, which takes no callback: a plug-in that
	 * handles none of these functions (this project's only one) gives no answer, so callBack is
	 * not called.
	 */
	public void callOtherFunction(String functionName, String functionParam, IOtherFunctionCallBack callBack) {
		platform().callOtherFunction(functionName, functionParam);
	}
}
