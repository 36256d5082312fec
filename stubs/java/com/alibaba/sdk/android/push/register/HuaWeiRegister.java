// Stand-in for the third-party cloud push SDK (not obtainable): vendor push channels are not
// available, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application app) {
    }
}
