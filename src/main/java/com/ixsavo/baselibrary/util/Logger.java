/*
 * Thin wrappers over android.util.Log at info, error and debug levels; the variants without a tag
 * build one from the calling class, method and line.
 */
package com.ixsavo.baselibrary.util;

import android.util.Log;

import java.util.Locale;

public class Logger {

    public static void logInfo(String msg) {
        Log.i(getCallerTag(), msg);
    }

    public static void logInfoTag(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logInfoException(String msg, Throwable e) {
        Log.i(getCallerTag(), msg, e);
    }

    public static void logError(String msg) {
        Log.e(getCallerTag(), msg);
    }

    public static void logErrorTag(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logErrorException(String msg, Throwable e) {
        Log.e(getCallerTag(), msg, e);
    }

    public static void logDebug(String msg) {
        Log.d(getCallerTag(), msg);
    }

    public static void logDebugTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    private static String getCallerTag() {
        final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        String callerTag = "SAMPLE_APP";
        // With three or fewer frames the plain SAMPLE_APP tag is used.
        if (stackTraceElements != null && stackTraceElements.length > 3) {
            StackTraceElement stackTraceElement = stackTraceElements[2];
            String callerClass = stackTraceElement.getClassName();
            callerClass = callerClass.substring(callerClass.lastIndexOf(".") + 1);
            callerTag = String.format(Locale.CHINESE, "%s-%s-%s(L:%d)", callerTag, callerClass, stackTraceElement.getMethodName(), stackTraceElement.getLineNumber());
        }
        return callerTag;
    }
}
