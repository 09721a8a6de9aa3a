/*
 * Answer to a named extra function: its name, an error code and a result string.
 */
package com.mellerel.framework.callbacklistener;

public interface IOtherFunctionCallBack {

	void onFinished(String callFuncName, int errorCode, String resultStr);
}
