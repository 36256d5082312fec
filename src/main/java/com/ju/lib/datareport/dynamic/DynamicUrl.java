/*
 * Immutable pair of domain strings, kept in DynamicDomainHelper.
 */
package com.ju.lib.datareport.dynamic;

import android.text.TextUtils;

/**
 * The dynamic domains that replace the strategy's hosts: exc for exception uploads, ter for the
 * others.
 */
public class DynamicUrl {
    private final String exc;
    private final String ter;

    public DynamicUrl(String exc, String ter) {
        this.exc = exc;
        this.ter = ter;
    }

    public String getExc() {
        return exc;
    }

    public String getTer() {
        return ter;
    }

    /**
     * A null or empty exc or ter makes the pair invalid; both must be present.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(exc) && !TextUtils.isEmpty(ter);
    }

    @Override
    public String toString() {
        return "DynamicUrl: exc = " + exc + ", ter = " + ter;
    }
}
