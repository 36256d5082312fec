// Stand-in for the third-party cloud push SDK (not obtainable). There is no push cloud to join, so
// registering and (un)binding an account fail, and no device id is given out.
package com.alibaba.sdk.android.push;

import android.app.Application;

public class CloudPushService {
    public static final String NOT_AVAILABLE = "push cloud not available";

    public void register(Application app, String appKey, String appSecret, CommonCallback callback) {
        callback.onFailed("-1", NOT_AVAILABLE);
    }

    public String getDeviceId() {
        return null;
    }

    public void bindAccount(String account, CommonCallback callback) {
        callback.onFailed("-1", NOT_AVAILABLE);
    }

    public void unbindAccount(CommonCallback callback) {
        callback.onFailed("-1", NOT_AVAILABLE);
    }
}
