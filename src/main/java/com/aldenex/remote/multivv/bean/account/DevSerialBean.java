/*
 * Extends BaseBean with a single device-serial string, null until set.
 */
package com.aldenex.remote.multivv.bean.account;

public class DevSerialBean extends BaseBean {
    public String getDevSerial() {
        return this.devSerial;
    }

    public void setDevSerial(String devSerial) {
        this.devSerial = devSerial;
    }

    String devSerial;
}
