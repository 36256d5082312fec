package com.google.android.play.core.install.model;

/** Stand-in for the app store's update states (play-core API). */
public final class UpdateAvailability {
    public static final int UNKNOWN = 0;
    public static final int UPDATE_NOT_AVAILABLE = 1;
    /**
     * Play's state 3, an update already in progress, is missing here.
     */
    public static final int UPDATE_AVAILABLE = 2;

    private UpdateAvailability() {
    }
}
