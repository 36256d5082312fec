/*
 * Outgoing payload with one int, force, which stays 0 unless set.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendNameSameBeanData {
    private int force;

    public void setForce(int force) {
        this.force = force;
    }
}
