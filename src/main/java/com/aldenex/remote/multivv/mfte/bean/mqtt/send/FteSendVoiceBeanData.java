/*
 * Outgoing payload with a single index, which stays 0 unless set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendVoiceBeanData {
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }
}
