/*
 * Read-only holder: url has no setter and is only ever returned.
 */
package com.aldenex.remote.multivv.bean;

/**
 * One profile icon offered by the server.
 */
public class RoleIconBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
