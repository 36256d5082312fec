/*
 * Holds the library version string that startDLNA logs, plus a process-wide debug flag with a
 * static getter and setter.
 */
package com.zalmevik.multiscreen.dlna.config;

public class DLNAConfig {

    public static final String DLNA_MOBILE_JAR_VERSION_STRING = "2020.12.22.01";

    private static boolean debugMode = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        DLNAConfig.debugMode = debugMode;
    }
}
