/*
 * Describes one recommended search item: its position, ids, title, description, picture with int
 * pixel sizes and type code, plus nested VodInfoBean and AppInfoBean details. Each field is filled
 * only by its setter; the ints start at 0 and the objects at null. SearchRecommendResultBean keeps
 * a list of these, and its toString prints each item through the toString below.
 */
package com.aldenex.remote.multivv.bean.search;

import com.aldenex.remote.multivv.bean.homedata.AppInfoBean;

public class SearchRecommendBean {

    private int index;
    private int venderId;
    private int id;
    private String title;
    private String description;
    private String categoryId;
    private String frontPic;
    private int width;
    private int height;
    private String typeCode;
    /**
     * The nested VodInfoBean is stored as the reference passed in, so later changes to that object
     * show through this bean.
     */
    private VodInfoBean vodInfo;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * It is declared after its accessors, and position in the class does not matter in Java.
     * Unlike the other fields, it is left out of toString.
     */
    private AppInfoBean appInfo;

    public int getIndex() {
        return index;
    }

    public int getVenderId() {
        return venderId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public VodInfoBean getVodInfo() {
        return vodInfo;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setVodInfo(VodInfoBean vodInfo) {
        this.vodInfo = vodInfo;
    }

    @Override
    public String toString() {
        // Builds a one-line dump with string fields in single quotes, so title "Foo" with index 3
        // gives SearchRecommendBean{index=3, ..., title='Foo', ...}, and an unset title shows as
        // title='null'.
        return "SearchRecommendBean{" +
                "index=" + index +
                ", venderId=" + venderId +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", frontPic='" + frontPic + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", typeCode='" + typeCode + '\'' +
                ", vodInfo=" + vodInfo +
                '}';
    }
}
