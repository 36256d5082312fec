/*
 * Describes one Wi-Fi network entry: MAC address, SSID, id, connecting flag, security type and its
 * name, signal level and password. Strings default to empty and ints to -1.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.got;

import java.io.Serializable;

public class FteBleBeanDataWifiInfo implements Serializable {
    private String MacAddress = "";
    private String SSID = "";
    /**
     * id, isConnecting and secTypeName have no getters or setters, so outside this class they can
     * only be reached by reflection.
     */
    private String id = "";
    private int isConnecting = -1;
    private int secType = -1;
    private String secTypeName = "";
    private int signalLevel = -1;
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
