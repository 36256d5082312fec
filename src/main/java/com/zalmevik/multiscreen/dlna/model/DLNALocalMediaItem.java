/*
 * Data holder for pushLocalResource: a settable file path and a resolution string read through its
 * getter.
 */
package com.zalmevik.multiscreen.dlna.model;

/**
 * A local file to push to a render.
 */
public class DLNALocalMediaItem {

    private String path;
    private String resolution;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getResolution() {
        return resolution;
    }
}
