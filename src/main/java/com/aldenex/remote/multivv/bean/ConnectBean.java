/*
 * Holds two integers for a connection exchange, an app version that starts at 2 and a connect
 * result that starts at 0, each with a plain getter and setter.
 */
package com.aldenex.remote.multivv.bean;

public class ConnectBean {

    /**
     * app_version : 2
     * connect_result : 0
     */

    private int app_version = 2;
    private int connect_result = 0;

    public int getApp_version() {
        return app_version;
    }

    public int getConnect_result() {
        return connect_result;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }

    public void setConnect_result(int connect_result) {
        this.connect_result = connect_result;
    }
}
