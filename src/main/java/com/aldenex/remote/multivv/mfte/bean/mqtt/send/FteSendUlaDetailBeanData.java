/*
 * Outgoing payload with a single id, which stays empty unless set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendUlaDetailBeanData {
    private String id = "";

    public void setId(String id) {
        this.id = id;
    }
}
