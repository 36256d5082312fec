/*
 * Holds the chosen network's SSID, security type, signal level, MAC address and password for a
 * select message. Strings start empty and ints at -1.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.send;

public class FteSendWifiSelectData {
    private String SSID = "";
    /**
     * secType and signalLevel read -1 until set, so a message built without setting them carries
     * -1 rather than 0.
     */
    private int secType = -1;
    private int signalLevel = -1;
    private String MacAddress = "";
    private String password = "";

    public String getMacAddress() {
        return this.MacAddress;
    }

    public String getPassword() {
        return this.password;
    }

    public String getSSID() {
        return this.SSID;
    }

    public int getSecType() {
        return this.secType;
    }

    public int getSignalLevel() {
        return this.signalLevel;
    }

    public void setMacAddress(String str) {
        this.MacAddress = str;
    }

    public void setPassword(String str) {
        this.password = str;
    }

    public void setSSID(String str) {
        this.SSID = str;
    }

    public void setSecType(int i) {
        this.secType = i;
    }

    public void setSignalLevel(int i) {
        this.signalLevel = i;
    }
}
