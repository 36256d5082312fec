/*
 * Skip payload with a single int flag that starts at 1 rather than Java's default of 0.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

public class FteSendSkipDataBean {
    private int skip = 1;

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }
}
