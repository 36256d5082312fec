/*
 * Import message preset to page "Import" and action "import". Page and action are public fields
 * without getters.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendImportMqtt {
    public String page = "Import";
    public String action = "import";
    public FteSendImportMqttData data;

    public FteSendImportMqttData getData() {
        return data;
    }

    public void setData(FteSendImportMqttData data) {
        this.data = data;
    }
}
