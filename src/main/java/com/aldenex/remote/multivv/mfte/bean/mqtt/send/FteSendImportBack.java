/*
 * Account backup message. Page and action are public fields without getters, while data also has
 * accessors.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendImportBack {
    public String page = "Account";
    public String action = "backup";
    public FteSendImportBackData data;

    public FteSendImportBackData getData() {
        return data;
    }

    public void setData(FteSendImportBackData data) {
        this.data = data;
    }
}
