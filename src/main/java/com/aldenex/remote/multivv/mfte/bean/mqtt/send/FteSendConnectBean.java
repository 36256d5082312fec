/*
 * Outgoing connect payload holding only an app version, which starts at 1 and is exposed as the
 * property app_version.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendConnectBean {
    private int app_version = 1;
    public int getApp_version() {
        return app_version;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }
}
