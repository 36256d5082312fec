/*
 * Holds a payload with energy info, IP, SSID, security type, signal level, success code, MAC
 * address, password, port and a list of Wi-Fi entries. String fields default to empty, int fields
 * to -1, and port to 36669.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.got;

import java.io.Serializable;
import java.util.List;

public class FteBleBeanData implements Serializable {
    private FteBleBeanDataEnergyInfo energy;
    private String ip = "";
    private String SSID = "";
    /**
     * secType, signalLevel and success start at -1, which is what their getters return when never
     * set; a caller testing for 0 or 1 should treat -1 as no result.
     */
    private int secType = -1;
    private int signalLevel = -1;
    private int success = -1;
    private String MacAddress = "";
    private String password = "";
    /**
     * port defaults to 36669 rather than 0, so a payload that never sets a port still yields that
     * number.
     */
    private int port = 36669;
    /**
     * wifiList and energy have no default and stay null until their setters run.
     */
    private List<FteBleBeanDataWifiInfo> wifiList;

    public FteBleBeanDataEnergyInfo getEnergy() {
        return this.energy;
    }

    public String getIp() {
        return this.ip;
    }

    public String getMacAddress() {
        return this.MacAddress;
    }

    public String getPassword() {
        return this.password;
    }

    public int getPort() {
        return this.port;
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

    public int getSuccess() {
        return this.success;
    }

    public List<FteBleBeanDataWifiInfo> getWifiList() {
        return this.wifiList;
    }

    public void setEnergy(FteBleBeanDataEnergyInfo fteBleBeanDataEnergyInfo) {
        this.energy = fteBleBeanDataEnergyInfo;
    }

    public void setIp(String str) {
        this.ip = str;
    }

    public void setMacAddress(String str) {
        this.MacAddress = str;
    }

    public void setPassword(String str) {
        this.password = str;
    }

    public void setPort(int i) {
        this.port = i;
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

    public void setSuccess(int i) {
        this.success = i;
    }

    public void setWifiList(List<FteBleBeanDataWifiInfo> list) {
        this.wifiList = list;
    }
}
