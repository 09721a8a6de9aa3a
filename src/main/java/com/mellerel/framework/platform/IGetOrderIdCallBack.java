/*
 * Result of an order-id request, delivered on the main thread by MelleRelComImpl.
 */
package com.mellerel.framework.platform;

public interface IGetOrderIdCallBack {

	/** responseCode 1 with the new order id, else the failure's code and message and no id. */
	void callBack(int responseCode, String message, String orderId);
}
