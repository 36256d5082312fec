package com.aldenex.remote.multicomm.sdk;

import org.litepal.crud.LitePalSupport;

/**
 * A TV found on the LAN (UDP search reply JSON, or a DLNA render description), persisted through
 * LitePal with one row per MAC. status 0 is connecting, 1 connected.
 */
public class DeviceBean extends LitePalSupport {
    private String mac;
    private String ip;
    private String uuid;
    private String tv_name;
    private String model_name;
    private String tv_version;
    private String brand;
    private String country;
    private String language;
    private String region;
    private String platform;
    private String transport_protocol;
    private String vidaa_support;
    private String voice;
    private String mqttport;
    private String wlan0;
    private String eth0;
    private int status;
    private boolean onLine;
    private long connectedTime;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTv_name() {
        return tv_name;
    }

    public void setTv_name(String tv_name) {
        this.tv_name = tv_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getTv_version() {
        return tv_version;
    }

    public void setTv_version(String tv_version) {
        this.tv_version = tv_version;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTransport_protocol() {
        return transport_protocol;
    }

    public void setTransport_protocol(String transport_protocol) {
        this.transport_protocol = transport_protocol;
    }

    public String getVidaa_support() {
        return vidaa_support;
    }

    public void setVidaa_support(String vidaa_support) {
        this.vidaa_support = vidaa_support;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getMqttport() {
        return mqttport;
    }

    public void setMqttport(String mqttport) {
        this.mqttport = mqttport;
    }

    public String getWlan0() {
        return wlan0;
    }

    public void setWlan0(String wlan0) {
        this.wlan0 = wlan0;
    }

    public String getEth0() {
        return eth0;
    }

    public void setEth0(String eth0) {
        this.eth0 = eth0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    @Override
    public String toString() {
        return "DeviceBean{mac=" + mac + ", ip=" + ip + ", uuid=" + uuid + ", tv_name=" + tv_name
                + ", transport_protocol=" + transport_protocol + ", voice=" + voice + ", status=" + status + "}";
    }
}
