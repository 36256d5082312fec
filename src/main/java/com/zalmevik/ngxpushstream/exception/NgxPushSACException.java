/*
 * Checked exception that carries only a message string.
 */
package com.zalmevik.ngxpushstream.exception;

public class NgxPushSACException extends Exception {
	public NgxPushSACException(String message) {
		super(message);
	}
}
