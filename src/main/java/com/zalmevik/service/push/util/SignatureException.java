/*
 * Checked exception for failed signature checks, carrying a message and, optionally, the exception
 * that caused it.
 */
package com.zalmevik.service.push.util;

public class SignatureException extends Exception {
    public SignatureException(String message) {
        super(message);
    }

    public SignatureException(String message, Exception cause) {
        super(message, cause);
    }
}
