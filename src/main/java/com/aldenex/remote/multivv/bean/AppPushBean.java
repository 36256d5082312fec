/*
 * Carries one app to push: icon string, name, image type, store type, app id, detail-page value
 * and provider. It can be filled field by field or all at once by the seven-argument constructor.
 */
package com.aldenex.remote.multivv.bean;

public class AppPushBean {
    /**
     * url, name and appId start as empty strings rather than null, so a bean from the no-argument
     * constructor reads them back empty.
     */
    public String url = ""; // 图标字符串
    public String name = ""; // 应用名称
    public int urlType = 0;// 图片类型
    public int storeType = 0 ;// 应用商店类型
    public String appId = ""; // 应用包名
    public String has_detail_page;
    public int provider;

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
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

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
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

    public AppPushBean() {
    }

    /**
     * Copies each argument into the field of the same name; a null passed in is stored as given
     * and replaces the empty default.
     */
    public AppPushBean(String url, String name, int urlType, int storeType, String appId, String has_detail_page, int provider) {
        this.url = url;
        this.name = name;
        this.urlType = urlType;
        this.storeType = storeType;
        this.appId = appId;
        this.has_detail_page = has_detail_page;
        this.provider = provider;
    }
}
