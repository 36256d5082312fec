/*
 * Process-wide holder for the app's contexts, package name, version and channel, reached through a
 * lazily created singleton. init must run before package data is read: it stores the application
 * context and then loads the name and version from the package manager, and until then those
 * getters return empty strings. The activity context, channel and enabled flag hold only what
 * callers set.
 */
package com.ixsavo.baselibrary.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {

    /**
     * volatile, so the object built inside getInstance is fully visible to other threads that read
     * it without the lock.
     */
    public static volatile AppInfo instance;

    private Context activityContext;

    private Context appContext;

    private String packageName = "";
    private String versionName = "";
    private String versionCode = "";
    private String channel = "";
    private boolean enabled = false;

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the inner check
     * stops two racing threads from each creating an instance.
     */
    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    private void loadPackageInfo() {
        packageName = appContext.getPackageName();
        // packageName is already set at this point, so if the lookup throws, only versionCode and
        // versionName keep their earlier values, which are empty before the first load.
        try {
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public Context getActivityContext() {
        return activityContext;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChannel() {
        return channel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void init(Context appContext) {
        // Stores the application context of whatever is passed in, so passing an activity here
        // does not keep that activity referenced.
        this.appContext = appContext.getApplicationContext();
        loadPackageInfo();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setActivityContext(Context activityContext) {
        this.activityContext = activityContext;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
