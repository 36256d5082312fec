/*
 * Holds display settings for one shown item. These are two background colours, the category URL,
 * picture, title, subtitle and voice title strings, width and height, and int flags for pubdate,
 * update time, special picture, price, provider, mark and top-hot display. Every field has a plain
 * getter and setter with no checks. The class overrides no toString, so logs show only Object's
 * default form.
 */
package com.aldenex.remote.multivv.bean.search.result;

public class ShowInfoBean {

    /**
     * The two colour fields are kept as raw strings, and this class does not parse or validate
     * them.
     */
    private String bgColor1;
    private String bgColor2;
    private String categoryUrl;
    private String frontPic;
    /**
     * height and width are strings here, unlike the int width and height of SearchRecommendBean.
     * Any numeric use needs parsing, which fails on non-numeric text.
     */
    private String height;
    /**
     * These flags are ints, not booleans, and default to 0 when never set.
     */
    private int isShowPubdate;
    private int isShowUpdateTime;
    private int isSpecialPic;
    private int priceVisible;
    private int provider;
    private int showMark;
    private String subTitle;
    private String title;
    private int topHotVisible;
    private String voiceTitle;
    private String width;

    /**
     * The explicit 0 matches the int default, so the field reads 0 until setIsFloorsData is
     * called. It is declared apart from the other fields, and its accessors sit at the end of the
     * class.
     */
    private int isFloorsData = 0;

    public String getBgColor1() {
        return bgColor1;
    }

    public String getBgColor2() {
        return bgColor2;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public String getFrontPic() {
        return frontPic;
    }

    public String getHeight() {
        return height;
    }

    public int getIsShowPubdate() {
        return isShowPubdate;
    }

    public int getIsShowUpdateTime() {
        return isShowUpdateTime;
    }

    public int getIsSpecialPic() {
        return isSpecialPic;
    }

    public int getPriceVisible() {
        return priceVisible;
    }

    public int getProvider() {
        return provider;
    }

    public int getShowMark() {
        return showMark;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTopHotVisible() {
        return topHotVisible;
    }

    public String getVoiceTitle() {
        return voiceTitle;
    }

    public String getWidth() {
        return width;
    }

    public void setBgColor1(String bgColor1) {
        this.bgColor1 = bgColor1;
    }

    public void setBgColor2(String bgColor2) {
        this.bgColor2 = bgColor2;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }

    public void setFrontPic(String frontPic) {
        this.frontPic = frontPic;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIsShowPubdate(int isShowPubdate) {
        this.isShowPubdate = isShowPubdate;
    }

    public void setIsShowUpdateTime(int isShowUpdateTime) {
        this.isShowUpdateTime = isShowUpdateTime;
    }

    public void setIsSpecialPic(int isSpecialPic) {
        this.isSpecialPic = isSpecialPic;
    }

    public void setPriceVisible(int priceVisible) {
        this.priceVisible = priceVisible;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setShowMark(int showMark) {
        this.showMark = showMark;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopHotVisible(int topHotVisible) {
        this.topHotVisible = topHotVisible;
    }

    public void setVoiceTitle(String voiceTitle) {
        this.voiceTitle = voiceTitle;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public int getIsFloorsData() {
        return isFloorsData;
    }

    public void setIsFloorsData(int isFloorsData) {
        this.isFloorsData = isFloorsData;
    }
}
