/*
 * Builds an outgoing message whose page defaults to "Bluetooth" and action to "energy". Its
 * FteSendEnergyData payload stays null until setData is called, and setters let both strings be
 * overwritten.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.send;

/**
 * 蓝牙发送：发送确定能量等级
 */
public class FteSendEnergy {
    // 蓝牙page字段为：Bluetooth
    private String page = "Bluetooth";
    private String action = "energy";
    private FteSendEnergyData data;

    public String getAction() {
        return this.action;
    }

    public FteSendEnergyData getData() {
        return this.data;
    }

    public String getPage() {
        return this.page;
    }

    public void setAction(String str) {
        this.action = str;
    }

    public void setData(FteSendEnergyData fteSendEnergyData) {
        this.data = fteSendEnergyData;
    }

    public void setPage(String str) {
        this.page = str;
    }
}
