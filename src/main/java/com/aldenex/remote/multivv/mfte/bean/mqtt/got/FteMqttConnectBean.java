/*
 * Holds the fields of an incoming connect message: a result code, a language string, a market
 * number, a version, a brand and a device id.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.got;

public class FteMqttConnectBean {
    /**
     * connect_result starts at 0 while market starts at -1. An unfilled market can therefore be
     * told apart from market 0, but an unfilled result cannot be told apart from a result of 0.
     */
    private int connect_result = 0;
    private String lan = "";
    private int market = -1;
    private String version = "";
    private String brand = "";
    private String deviceId = "";

    public String getBrand() {
        return brand;
    }

    /**
     * The underscore carries into the getter and setter names, so under JavaBeans naming the
     * property is called connect_result, not connectResult.
     */
    public int getConnect_result() {
        return connect_result;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLan() {
        return lan;
    }

    public int getMarket() {
        return market;
    }

    public String getVersion() {
        return version;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setConnect_result(int connect_result) {
        this.connect_result = connect_result;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
