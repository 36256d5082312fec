/*
 * Read-only country entry with a code, a name and a long number; there are no setters.
 */
package com.aldenex.remote.multivv.mfte.bean;

public class ImportFteCountryBean {
    private String code;
    private String name;
    private long number;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public long getNumber() {
        return number;
    }
}
