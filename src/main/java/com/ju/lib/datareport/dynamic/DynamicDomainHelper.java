/*
 * Process-wide holder for the latest DynamicUrl, null until first set; volatile so a value set on
 * one thread is seen by readers on others.
 */
package com.ju.lib.datareport.dynamic;

/**
 * Holds the dynamic domains that the last dynamic strategy request returned.
 */
public class DynamicDomainHelper {
    private static volatile DynamicUrl dynamicUrl;

    public static DynamicUrl getDynamicUrl() {
        return dynamicUrl;
    }

    public static void setDynamicUrl(DynamicUrl url) {
        dynamicUrl = url;
    }
}
