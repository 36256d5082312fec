/*
 * The base of every typed reply: read takes the result code and an optional error code from the
 * flat field map that ReplyParser builds. Subclasses override read, call super first, then take
 * their own fields, using number for the numeric ones.
 */
package com.bradalor.cloud.sdk.bean.global;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result code and error of a cloud reply. Every typed reply of the SDK extends it; ReplyParser
 * hands each one the reply's fields, keyed by lower-case name.
 */
public class ReplyInfo {
    private int reply;
    private ErrorInfo error;

    public int getReply() {
        return reply;
    }

    public ErrorInfo getError() {
        return error;
    }

    /**
     * resultCode must be a number. An error code under errorCode or error_code gives the error.
     */
    public void read(Map<String, String> fields) {
        // Integer.parseInt throws NumberFormatException when the value is missing (null) or not a
        // number, and ReplyParser rethrows that as IOException.
        reply = Integer.parseInt(fields.get("resultcode"));
        // errorcode wins over error_code when both are present; with neither present, error stays
        // null.
        String code = fields.containsKey("errorcode") ? fields.get("errorcode") : fields.get("error_code");
        if (code != null) {
            error = new ErrorInfo(code);
        }
    }

    /**
     * An absent or empty field counts as 0.
     */
    protected static long number(String value) {
        return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
    }

    public static class ErrorInfo {
        private final String errorCode;

        public ErrorInfo(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
