/*
 * Formats a varargs list of values into one Android log message and writes it at info, warning or
 * error level. Messages longer than 3072 characters are split into several log entries. Only info
 * checks the ENABLED flag; the other four public methods log whenever there is content. Every
 * public method gets its text from buildMessage, which returns null for no contents, so nothing is
 * logged in that case.
 */
package app.log;

import android.util.Log;

public final class Logger {

    /**
     * Read once at class load: info logs only if the "JHK" tag is loggable at DEBUG, and later
     * changes to that setting are not picked up.
     */
    private static boolean ENABLED = Log.isLoggable("JHK", Log.DEBUG);

    /**
     * Joins the tags with no separator, then appends each content prefixed by one space, with null
     * contents shown as "null". For example, tags {"|"} and contents ("path : ", 5) give "| path :
     * 5". Any exception while building, such as from a content's toString, is logged under "JHK"
     * and yields null.
     */
    private static String buildMessage(Object[] contents, String... tags) {
        String logMessage = null;
        try {
            if (contents == null || contents.length == 0) {
                return null;
            }
            StringBuilder logBuilder = new StringBuilder();
            if (tags != null) {
                for (String tag : tags) {
                    logBuilder.append(tag);
                }
            }
            for (Object content : contents) {
                logBuilder.append(" ");
                logBuilder.append(content);
            }


            logMessage = logBuilder.toString();
        } catch (Exception e) {
            Log.e("JHK", "buildMessage error --->> " + e.getMessage());
            e.printStackTrace();
        }
        return logMessage;
    }

    public static void info(String tag, Object... contents) {
        if (!ENABLED) return;
        String logMessage = buildMessage(contents, "|");
        if (logMessage != null) {
            // long messages are printed in chunks of at most MAX_LOG_LENGTH characters
            final int MAX_LOG_LENGTH = 3072;
            // Example: a 7000-character message is written as three Log.i entries of 3072, 3072
            // and 856 characters under the same tag.
            if (logMessage.length() <= MAX_LOG_LENGTH) {
                Log.i(tag, logMessage);
                return;
            }
            // Each pass prints the first 3072 characters and drops them, stopping once at most
            // 3072 remain for the final print.
            for (; logMessage.length() > MAX_LOG_LENGTH; logMessage = logMessage.substring(MAX_LOG_LENGTH)) {
                Log.i(tag, logMessage.substring(0, MAX_LOG_LENGTH));
            }
            if (logMessage.length() > 0) {
                Log.i(tag, logMessage);
            }
        }
    }

    /**
     * Short messages carry the throwable in the same entry. Chunked messages are written without
     * it, and the stack trace follows as one extra entry with an empty message. With no contents,
     * nothing is logged, not even the throwable.
     */
    public static void errorWithThrowable(String tag, Throwable t, Object... contents) {
        String logMessage = buildMessage(contents, "|");
        if (logMessage != null) {
            final int MAX_LOG_LENGTH = 3072;
            if (logMessage.length() <= MAX_LOG_LENGTH) {
                Log.e(tag, logMessage, t);
                return;
            }
            for (; logMessage.length() > MAX_LOG_LENGTH; logMessage = logMessage.substring(MAX_LOG_LENGTH)) {
                Log.e(tag, logMessage.substring(0, MAX_LOG_LENGTH));
            }
            if (logMessage.length() > 0) {
                Log.e(tag, logMessage);
            }
            Log.e(tag, "", t);
        }
    }

    /**
     * Same chunking as info at error level, with no ENABLED check.
     */
    public static void error(String tag, Object... contents) {
        String logMessage = buildMessage(contents, "|");
        if (logMessage != null) {
            final int MAX_LOG_LENGTH = 3072;
            if (logMessage.length() <= MAX_LOG_LENGTH) {
                Log.e(tag, logMessage);
                return;
            }
            for (; logMessage.length() > MAX_LOG_LENGTH; logMessage = logMessage.substring(MAX_LOG_LENGTH)) {
                Log.e(tag, logMessage.substring(0, MAX_LOG_LENGTH));
            }
            if (logMessage.length() > 0) {
                Log.e(tag, logMessage);
            }
        }
    }

    /**
     * Behaves like info but without the ENABLED check.
     */
    public static void printInfo(String tag, Object... contents) {
        String logMessage = buildMessage(contents, "|");
        if (logMessage != null) {
            final int MAX_LOG_LENGTH = 3072;
            if (logMessage.length() <= MAX_LOG_LENGTH) {
                Log.i(tag, logMessage);
                return;
            }
            for (; logMessage.length() > MAX_LOG_LENGTH; logMessage = logMessage.substring(MAX_LOG_LENGTH)) {
                Log.i(tag, logMessage.substring(0, MAX_LOG_LENGTH));
            }
            if (logMessage.length() > 0) {
                Log.i(tag, logMessage);
            }
        }
    }

    /**
     * Same chunking as info at warning level, with no ENABLED check.
     */
    public static void warn(String tag, Object... contents) {
        String logMessage = buildMessage(contents, "|");
        if (logMessage != null) {
            final int MAX_LOG_LENGTH = 3072;
            if (logMessage.length() <= MAX_LOG_LENGTH) {
                Log.w(tag, logMessage);
                return;
            }
            for (; logMessage.length() > MAX_LOG_LENGTH; logMessage = logMessage.substring(MAX_LOG_LENGTH)) {
                Log.w(tag, logMessage.substring(0, MAX_LOG_LENGTH));
            }
            if (logMessage.length() > 0) {
                Log.w(tag, logMessage);
            }
        }
    }

}
