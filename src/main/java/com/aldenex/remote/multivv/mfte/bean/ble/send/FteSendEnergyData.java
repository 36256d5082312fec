/*
 * Carries one int confirm value, which reads -1 until setConfirm is called.
 */
package com.aldenex.remote.multivv.mfte.bean.ble.send;

public class FteSendEnergyData {
    private int confirm = -1;

    public int getConfirm() {
        return this.confirm;
    }

    public void setConfirm(int i) {
        this.confirm = i;
    }
}
