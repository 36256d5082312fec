/*
 * Closes a Closeable while ignoring null and any IOException thrown by close.
 */
package com.ju.lib.datareport;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {
    private IoUtils() {
    }

    /**
     * Suited to cleanup paths where a failed close must not replace the result or exception
     * already on its way out.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
