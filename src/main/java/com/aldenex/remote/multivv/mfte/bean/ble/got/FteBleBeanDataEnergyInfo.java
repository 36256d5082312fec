/*
 * All four texts start empty rather than null, so they can be shown directly even when the TV
 * omits one. Being Serializable, the object can be passed in an Intent.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.got;

import java.io.Serializable;

/**
 * Texts of the energy mode dialog that the TV sends over BLE.
 */
public class FteBleBeanDataEnergyInfo implements Serializable {
    private String title = "";
    private String content = "";
    private String confirm = "";
    private String cancel = "";

    public String getCancel() {
        return this.cancel;
    }

    public String getConfirm() {
        return this.confirm;
    }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }
}
