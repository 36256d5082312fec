/*
 * Holds one favorited video entry as a row stored through LitePal: extending LitePalSupport gives
 * each instance LitePal's save, update and delete operations. Every field is a plain property with
 * a matching getter and setter that does no checking, so any value, including null strings, is
 * kept exactly as given. The field set is the same as LoveBean's, but episodeId is a long here and
 * a String there, so copying between the two types needs a conversion.
 */
package com.aldenex.remote.multivv.bean.fav;

import org.litepal.crud.LitePalSupport;

public class FavoriteBean extends LitePalSupport {
    private String actor;
    private String detailId;
    private String devMac;
    private String director;
    /**
     * Kept as a long and initialized to 0, unlike the String episodeId in LoveBean. A value moved
     * across must be parsed one way and formatted the other, and a null String there has no long
     * counterpart here.
     */
    private long episodeId=0;
    private String frontPic;
    private int height;
    private String issueDate;
    /**
     * When no setter is called, original starts at 0 and productCode at "600", the same starting
     * values LoveBean uses.
     */
    private int original=0;
    private String productCode="600";
    private String provider;
    private String streamUrl;
    private int templateId;
    private String tag;
    private String title;
    private String typeCode;
    /**
     * uniqueKey starts as an empty string rather than null, so on a fresh instance it can be
     * compared or concatenated without a null check.
     */
    private String uniqueKey="";
    private int venderId;
    private String videoPlayParam;
    private int width;
    /**
     * folderId also starts as "" rather than null, whereas LoveBean leaves its folderId null until
     * it is set.
     */
    private String folderId="";

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    /**
     * Any long is accepted here, including negative values; nothing checks the range.
     */
    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    /**
     * Returns "" on a fresh instance because of the field initializer, and returns null only if
     * null was passed to setFolderId.
     */
    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public int getVenderId() {
        return venderId;
    }

    public void setVenderId(int venderId) {
        this.venderId = venderId;
    }

    public String getVideoPlayParam() {
        return videoPlayParam;
    }

    public void setVideoPlayParam(String videoPlayParam) {
        this.videoPlayParam = videoPlayParam;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
