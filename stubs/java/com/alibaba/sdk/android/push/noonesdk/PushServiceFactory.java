// Stand-in for the third-party cloud push SDK (not obtainable): hands out the one CloudPushService.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    /**
     * Empty here, unlike the SDK, which starts push.
     */
    public static void init(Application app) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
