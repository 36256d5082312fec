/*
 * Data holder for pushOnlineResource and pushOnlineResourceList, exposing title, uri, info and
 * type through getters.
 */
package com.zalmevik.multiscreen.dlna.model;

/**
 * An online resource to push to a render.
 */
public class DLNAOnlineMediaItem {

    private String title;
    private String uri;
    private String info;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }
}
