/*
 * Import message with public page and action fields preset to "Bluetooth" and "import"; its
 * SSID/password data stays null until set.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.send;

public class FteSendImport {
    // page字段为：Bluetooth
    public String page = "Bluetooth";
    // Action字段为：import
    public String action = "import";
    public FteSendImportData data;

    public FteSendImportData getData() {
        return this.data;
    }

    public void setData(FteSendImportData fteSendImportData) {
        this.data = fteSendImportData;
    }
}
