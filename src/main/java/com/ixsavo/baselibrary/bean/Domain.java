/*
 * A read-only holder of a status string and its DomainPayload; no setter or constructor assigns
 * them.
 */
package com.ixsavo.baselibrary.bean;

/**
 * Domain list response: status "SUCCESS" and the payload of addresses.
 */
public class Domain {
    private String status;
    private DomainPayload payload;

    public String getStatus() {
        return status;
    }

    public DomainPayload getPayload() {
        return payload;
    }
}
