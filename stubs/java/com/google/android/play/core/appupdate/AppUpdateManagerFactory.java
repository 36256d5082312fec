package com.google.android.play.core.appupdate;

import android.content.Context;

/**
 * Stand-in for the app store's in-app update service (old play-core API, not served in this
 * form). The manager it makes always answers that no update is available.
 */
public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
