/*
 * Read-only time zone entry: a name and a long value, with getters only.
 */
package com.aldenex.remote.multivv.mfte.bean;

public class ImportFteTimeZoneBean {
    private String name;
    private long value;

    public String getName() {
        return name;
    }

    public long getValue() {
        return value;
    }
}
