/*
 * Describes one app entry with its name, id, icon, URL, store data and provider, tied to a device
 * by a mac string. It extends LitePalSupport, so instances can be saved to and loaded from the
 * local database through LitePal. Callers fill it through the setters or the public fields and
 * read it back through the getters. The local and favorite flags start true and move starts false,
 * so a fresh instance counts as local and favorite until told otherwise.
 */
package com.aldenex.remote.multivv.bean;

import org.litepal.crud.LitePalSupport;

public class AppBean extends LitePalSupport {
    /**
     * isunInstalled : false
     * name : S1 Sports
     * storeType : 1001
     * appId : TM_APP_S1_SPORTS_10619
     * isLocal : false
     * icon : aaa
     * urlType : 0
     * has_detail_page : 1
     * provider : 1
     */
    private String url;
    private boolean isunInstalled;
    private String name;
    private String from;
    private int storeType;
    private String appId;

    /**
     * Starts true, so an entry built without a call to setLocal reports isLocal() as true.
     */
    private boolean isLocal=true;
    private String icon;
    /**
     * Links the entry to one device, the same mac string the other LitePal beans here use as their
     * device key.
     */
    private String mac;
    /**
     * Public and also reached through getUrlType and setUrlType; stays 0 when no type is set.
     */
    public int urlType=0;// 图片类型
    public String has_detail_page;
    public int provider;
    /**
     * Backs isFavoriteApp and setFavoriteApp even though the names differ; starts true.
     */
    private boolean isFav=true;
    /**
     * Public and false by default; isMove and setMove read and write this same field.
     */
    public boolean move=false;

    public String getAppId() {
        return appId;
    }

    public String getFrom() {
        return from;
    }

    public String getHas_detail_page() {
        return has_detail_page;
    }

    public String getIcon() {
        return icon;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getProvider() {
        return provider;
    }

    public int getStoreType() {
        return storeType;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlType() {
        return urlType;
    }

    public boolean isFavoriteApp() {
        return isFav;
    }

    public boolean isIsunInstalled() {
        return isunInstalled;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isMove() {
        return move;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFavoriteApp(boolean favoriteApp) {
        isFav = favoriteApp;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHas_detail_page(String has_detail_page) {
        this.has_detail_page = has_detail_page;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsunInstalled(boolean isunInstalled) {
        this.isunInstalled = isunInstalled;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * Lists all fourteen fields, with strings in single quotes, so an unset string prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "AppBean{" +
                "url='" + url + '\'' +
                ", isunInstalled=" + isunInstalled +
                ", name='" + name + '\'' +
                ", from='" + from + '\'' +
                ", storeType=" + storeType +
                ", appId='" + appId + '\'' +
                ", isLocal=" + isLocal +
                ", icon='" + icon + '\'' +
                ", mac='" + mac + '\'' +
                ", urlType=" + urlType +
                ", has_detail_page='" + has_detail_page + '\'' +
                ", provider=" + provider +
                ", isFav=" + isFav +
                ", move=" + move +
                '}';
    }
}
