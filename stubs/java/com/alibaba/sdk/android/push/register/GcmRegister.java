// Stand-in for the third-party cloud push SDK (not obtainable): vendor push channels are not
// available, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

public class GcmRegister {
    public static void register(Application app, String sendId, String appId) {
    }
}
