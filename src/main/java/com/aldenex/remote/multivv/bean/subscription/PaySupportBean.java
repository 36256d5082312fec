/*
 * Adds one flag to the shared code and msg. An absent flag reads 0, which means no support.
 */
package com.aldenex.remote.multivv.bean.subscription;

/**
 * Whether the app supports payment; 1 means it does.
 */
public class PaySupportBean extends SubscriptionBaseBean {
    private int supportsPayment;

    public int getSupportsPayment() {
        return supportsPayment;
    }
}
