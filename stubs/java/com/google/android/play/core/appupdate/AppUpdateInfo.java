package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

/** Stand-in for the app store's update answer: no version is available. */
public class AppUpdateInfo {

    public int availableVersionCode() {
        // Fixed at 0 here, unlike Play, which gives the store's version code.
        return 0;
    }

    public int updateAvailability() {
        return UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }
}
