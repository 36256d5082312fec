/*
 * Checked exception thrown for an HTTP answer other than 200 or 304, or another I/O failure.
 */
package com.zalmevik.ngxpushstream.exception;

public class NgxPushDisconnectedException extends Exception {
	public NgxPushDisconnectedException(String message) {
		super(message);
	}
}
