/*
 * The fields are public and mutable, and the constructor does not check that min is at most max.
 */
package com.aldenex.remote.multivv.bean.payment;

/**
 * An inclusive range of ints, min to max.
 */
public class RangeBean {

    public int min;
    public int max;

    public RangeBean(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
