/*
 * Abstract contract that each plug-in fills in. MelleRelOpenApi calls init right after creating
 * the plug-in, then forwards the game's calls unchanged, passing the game's GameData where one is
 * taken. Action methods return nothing; their outcomes reach the game through
 * CallBackListenerManager. The boolean and int methods answer directly to the caller.
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.data.GameData;

/**
 * Base of a platform plug-in: the SDK hands the game's calls to these methods, and the plug-in
 * reports its results through CallBackListenerManager.
 */
public abstract class MelleRelPlatformTemplate {

	/**
	 * Called by MelleRelOpenApi.init right after the plug-in is created, with the activity the
	 * game passed.
	 */
	public abstract void init(Activity act);
	public abstract void checkVersion();
	public abstract boolean hasFastLogin();
	public abstract void login(GameData data);
	public abstract void loginMode2(GameData data);
	public abstract void upGradeGuest();
	public abstract void fastLogin(GameData data);
	public abstract void fastLoginMode2(GameData data);
	public abstract int getLogoutType();
	public abstract void logout(GameData data);
	/** paramsMode is the amount; payWay the channel id. */
	public abstract void pay(int paramsMode, String productId, String productName, String productDesc, String price,
			String coinRate, String orderId, String extendParam, int payWay, GameData data);
	public abstract boolean hasForum();
	public abstract void openForum(GameData data);
	public abstract boolean hasPlatformCenter();
	public abstract void enterPlatformCenter(GameData data);
	public abstract boolean hasCustomerService();
	public abstract void enterCustomerService(GameData data);
	public abstract boolean hasFloatWindow();
	public abstract void openFloatWindow(int state, int position, GameData data);
	public abstract void closeFloatWindow();
	public abstract void exit(GameData data);
	public abstract void onDestroy();
	public abstract void setActivity(Activity activity);
	public abstract void onEnterLoginView();
	public abstract void onStartGame(GameData data);
	public abstract void onStopGame(GameData data);
	public abstract void onRestartGame();
	public abstract void onEnterGame(GameData data);
	public abstract void onCreatRole(GameData data);
	public abstract void onPauseGame(GameData data);
	public abstract void onResumeGame(GameData data);
	public abstract void onLevelUp(GameData data);
	public abstract void onExitGame(GameData data);
	/**
	 * Returns a boxed Boolean, so a plug-in may return null, and unboxing that throws
	 * NullPointerException.
	 */
	public abstract Boolean isGuest();
	/**
	 * Gets the game's GameData in addition to the usual activity result arguments.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent intentData, GameData data);
	public abstract void attachBaseContext(Context context);
	public abstract void applicationOnCreate(Context context);
	public abstract void onNewIntent(Intent intent);
	public abstract void onSaveInstanceState(Bundle outState);
	public abstract void onConfigurationChanged(Configuration newConfig);
	/**
	 * Has no callback parameter, so a plug-in cannot answer the caller through this method.
	 */
	public abstract void callOtherFunction(String functionName, String functionParam);
	public abstract void onGameCheckVersionBegin();
	public abstract void onGameCheckVersionEnd(boolean isSuccess);
	public abstract void onOpenMainPage(GameData data);
}
