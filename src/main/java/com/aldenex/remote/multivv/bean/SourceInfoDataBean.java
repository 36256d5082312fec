/*
 * Saves one text value per device through LitePal, pairing a mac string with an info string that
 * it stores unchanged.
 */
package com.aldenex.remote.multivv.bean;

import org.litepal.crud.LitePalSupport;

public class SourceInfoDataBean extends LitePalSupport {
    private String mac;
    private String info;

    public String getInfo() {
        return info;
    }

    public String getMac() {
        return mac;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
