package com.google.android.play.core.appupdate;

import com.google.android.play.core.tasks.Task;

/** Stand-in for the app store's update manager: the store is never asked, no update is offered. */
public class AppUpdateManager {

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo());
    }
}
