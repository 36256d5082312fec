/*
 * Describes one column of search results: its position, id, title and type, a set of int display
 * flags and counts, template and size settings, two free-form title objects and the list of
 * TileBean tiles it shows. SearchResultBean keeps an ordered list of these. Every field has a
 * plain getter and setter with no checks, so limits such as the min and max tile counts are only
 * stored, never enforced here. toString prints each field, with tiles printed through their own
 * toString.
 */
package com.aldenex.remote.multivv.bean.search.result;

import java.util.List;

public class ColumnBean {

    private int index;
    private int id;
    private String title;
    private int type;
    /**
     * The visibility and is-prefixed fields are ints rather than booleans. Each starts at 0 and
     * holds whatever value is set, with no range check.
     */
    private int visible;
    private int titleVisible;
    private int mediaTitleVisible;
    private int mediaSubTitleVisible;
    /**
     * Both counts are stored independently. Nothing here keeps minColumnRecCount at or below
     * maxColumnRecCount or checks either against the size of tiles.
     */
    private int minColumnRecCount;
    private int maxColumnRecCount;
    /**
     * ShowInfoBean also has an isShowPubdate field. The two are separate values, and nothing here
     * keeps them in step.
     */
    private int isShowPubdate;
    private int isShowScore;
    private int isLineWrap;
    private int isVodVip;
    /**
     * templateId and templateType are separate ints, and neither is looked up or validated here.
     */
    private int templateId;
    /**
     * Height and width are ints here, unlike the string width and height in ShowInfoBean.
     */
    private int colHeight;
    private int recWidth;
    private int templateType;
    private int shapeStyle;
    private int isColumnCdn;
    /**
     * Typed as Object, so a caller must check the runtime type before casting. toString prints it
     * through whatever toString that object has.
     */
    private Object multiTitle;
    private Object multiFloorsTitle;
    /**
     * Stored as the list passed in, so callers adding to the list returned by getTiles change this
     * column directly.
     */
    private List<TileBean> tiles;


    public int getIndex() {
        return index;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getVisible() {
        return visible;
    }

    public int getTitleVisible() {
        return titleVisible;
    }

    public int getMediaTitleVisible() {
        return mediaTitleVisible;
    }

    public int getMediaSubTitleVisible() {
        return mediaSubTitleVisible;
    }

    public int getMinColumnRecCount() {
        return minColumnRecCount;
    }

    public int getMaxColumnRecCount() {
        return maxColumnRecCount;
    }

    public int getIsShowPubdate() {
        return isShowPubdate;
    }

    public int getIsShowScore() {
        return isShowScore;
    }

    public int getIsLineWrap() {
        return isLineWrap;
    }

    public int getIsVodVip() {
        return isVodVip;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getColHeight() {
        return colHeight;
    }

    public int getRecWidth() {
        return recWidth;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getShapeStyle() {
        return shapeStyle;
    }

    public int getIsColumnCdn() {
        return isColumnCdn;
    }

    public Object getMultiTitle() {
        return multiTitle;
    }

    public Object getMultiFloorsTitle() {
        return multiFloorsTitle;
    }

    public List<TileBean> getTiles() {
        return tiles;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setTitleVisible(int titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setMediaTitleVisible(int mediaTitleVisible) {
        this.mediaTitleVisible = mediaTitleVisible;
    }

    public void setMediaSubTitleVisible(int mediaSubTitleVisible) {
        this.mediaSubTitleVisible = mediaSubTitleVisible;
    }

    public void setMinColumnRecCount(int minColumnRecCount) {
        this.minColumnRecCount = minColumnRecCount;
    }

    public void setMaxColumnRecCount(int maxColumnRecCount) {
        this.maxColumnRecCount = maxColumnRecCount;
    }

    public void setIsShowPubdate(int isShowPubdate) {
        this.isShowPubdate = isShowPubdate;
    }

    public void setIsShowScore(int isShowScore) {
        this.isShowScore = isShowScore;
    }

    public void setIsLineWrap(int isLineWrap) {
        this.isLineWrap = isLineWrap;
    }

    public void setIsVodVip(int isVodVip) {
        this.isVodVip = isVodVip;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setColHeight(int colHeight) {
        this.colHeight = colHeight;
    }

    public void setRecWidth(int recWidth) {
        this.recWidth = recWidth;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setShapeStyle(int shapeStyle) {
        this.shapeStyle = shapeStyle;
    }

    public void setIsColumnCdn(int isColumnCdn) {
        this.isColumnCdn = isColumnCdn;
    }

    public void setMultiTitle(Object multiTitle) {
        this.multiTitle = multiTitle;
    }

    public void setMultiFloorsTitle(Object multiFloorsTitle) {
        this.multiFloorsTitle = multiFloorsTitle;
    }

    public void setTiles(List<TileBean> tiles) {
        this.tiles = tiles;
    }


    @Override
    public String toString() {
        // With title "News", index 2 and nothing else set, the output begins ColumnBean{index=2,
        // id=0, title='News' and ends tiles=null}.
        return "ColumnBean{" +
                "index=" + index +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", visible=" + visible +
                ", titleVisible=" + titleVisible +
                ", mediaTitleVisible=" + mediaTitleVisible +
                ", mediaSubTitleVisible=" + mediaSubTitleVisible +
                ", minColumnRecCount=" + minColumnRecCount +
                ", maxColumnRecCount=" + maxColumnRecCount +
                ", isShowPubdate=" + isShowPubdate +
                ", isShowScore=" + isShowScore +
                ", isLineWrap=" + isLineWrap +
                ", isVodVip=" + isVodVip +
                ", templateId=" + templateId +
                ", colHeight=" + colHeight +
                ", recWidth=" + recWidth +
                ", templateType=" + templateType +
                ", shapeStyle=" + shapeStyle +
                ", isColumnCdn=" + isColumnCdn +
                ", multiTitle=" + multiTitle +
                ", multiFloorsTitle=" + multiFloorsTitle +
                ", tiles=" + tiles +
                '}';
    }

    /**
     * Holds two title strings named eng and fre, each null until set.
     */
    public static class MultiTitleBean {

        private String eng;
        private String fre;

        public String getEng() {
            return eng;
        }

        public String getFre() {
            return fre;
        }

        public void setEng(String eng) {
            this.eng = eng;
        }

        public void setFre(String fre) {
            this.fre = fre;
        }
    }

    /**
     * Has the same shape as MultiTitleBean, except that the second string is alb instead of fre.
     */
    public static class MultiFloorsTitleBean {

        private String eng;
        private String alb;

        public String getEng() {
            return eng;
        }

        public String getAlb() {
            return alb;
        }

        public void setEng(String eng) {
            this.eng = eng;
        }

        public void setAlb(String alb) {
            this.alb = alb;
        }
    }
}
