/*
 * Holds the SSID and password for an import message; both start as empty strings, so an unset
 * field reads as empty rather than null.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.send;

public class FteSendImportData {

    private String SSID = "";
    private String password = "";

    public String getPassword() {
        return this.password;
    }

    public String getSSID() {
        return this.SSID;
    }

    public void setPassword(String str) {
        this.password = str;
    }

    public void setSSID(String str) {
        this.SSID = str;
    }
}
