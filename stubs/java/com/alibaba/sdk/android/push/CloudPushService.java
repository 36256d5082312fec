// Stand-in for the third-party cloud push SDK (not obtainable). Registering makes and keeps a
// device id for the app; binding keeps the account that PushCloud can send to. State in memory.
package com.alibaba.sdk.android.push;

import android.app.Application;

import java.util.UUID;

public class CloudPushService {
    Application app;
    String deviceId;
    String account;

    /**
     * Ignores appKey and appSecret and always succeeds at once, unlike the SDK, which can report
     * onFailed.
     */
    public void register(Application app, String appKey, String appSecret, CommonCallback callback) {
        this.app = app;
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess("registered " + deviceId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess("bound " + account);
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        callback.onSuccess("unbound");
    }
}
