/*
 * Carries an int code beside the message; ParcelableWriter throws it with code 0 when a write
 * fails.
 */
package app.core;

/**
 * Checked failure of a file or data process, with the code that tells which one.
 */
public class ProcessException extends Exception {
    private final int code;

    public ProcessException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
