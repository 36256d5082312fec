/*
 * Plain data holder for one app entry: ten private fields, each reached only through its own
 * getter and setter, with no checks or conversions. Callers fill it field by field through the
 * setters and read it back through the getters, so any field never set stays null, or 0 for the
 * two int fields.
 */
package com.aldenex.remote.multivv.bean.homedata;

import java.util.List;

public class AppInfoBean {
   private String unifiedAppName;
    private String packageName;
    private String icon;
    /**
     * Stored as an int rather than a boolean, so callers compare the number itself; it reads 0
     * when never set.
     */
    private int deletable;
    /**
     * Also an int flag that defaults to 0; nothing here limits it to particular values.
     */
    private int hasDetailPage;
    private String openMode;
    private String url;
    private String rate;
    private String reviews;
    /**
     * Holds whatever list reference was last passed in, and may be null if the setter was never
     * called.
     */
    private List<Integer> playerVenderId;

    public int getDeletable() {
        return deletable;
    }

    public int getHasDetailPage() {
        return hasDetailPage;
    }

    public String getIcon() {
        return icon;
    }

    public String getOpenMode() {
        return openMode;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result also change
     * this bean.
     */
    public List<Integer> getPlayerVenderId() {
        return playerVenderId;
    }

    public String getRate() {
        return rate;
    }

    public String getReviews() {
        return reviews;
    }

    public String getUnifiedAppName() {
        return unifiedAppName;
    }

    public String getUrl() {
        return url;
    }

    public void setDeletable(int deletable) {
        this.deletable = deletable;
    }

    public void setHasDetailPage(int hasDetailPage) {
        this.hasDetailPage = hasDetailPage;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this bean.
     */
    public void setPlayerVenderId(List<Integer> playerVenderId) {
        this.playerVenderId = playerVenderId;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public void setUnifiedAppName(String unifiedAppName) {
        this.unifiedAppName = unifiedAppName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
