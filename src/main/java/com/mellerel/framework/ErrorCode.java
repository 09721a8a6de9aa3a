/*
 * Shared result codes: 1 for success, -1 for network failure.
 */
package com.mellerel.framework;

/** Result codes of the SDK's callbacks. */
public class ErrorCode {

	public static final int SUCCESS = 1;
	/** The platform server could not be reached or gave no readable answer. */
	public static final int NETWORK_ERROR = -1;
}
