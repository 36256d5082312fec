/*
 * Holds a category id and URL as strings plus an int count. It overrides no toString, so printing
 * it gives Object's class name and hash code.
 */
package com.aldenex.remote.multivv.bean.search.result;

public class ApiInfoBean {

    private String categoryId;
    private String categoryUrl;
    private int thirdSpreadCount;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public int getThirdSpreadCount() {
        return thirdSpreadCount;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public void setThirdSpreadCount(int thirdSpreadCount) {
        this.thirdSpreadCount = thirdSpreadCount;
    }
}
