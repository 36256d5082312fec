/*
 * Checked exception the long-polling client throws when opening the connection fails.
 */
package com.zalmevik.ngxpushstream.exception;

public class NgxPushConnectException extends Exception {
	public NgxPushConnectException(String message) {
		super(message);
	}
}
