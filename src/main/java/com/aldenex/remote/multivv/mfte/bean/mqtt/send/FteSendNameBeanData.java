/*
 * Outgoing payload carrying only a name, which stays empty unless set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendNameBeanData {
    private String name = "";

    public void setName(String name) {
        this.name = name;
    }
}
