/*
 * All six fields have getters only. Strings and nested beans stay null, and original stays 0, when
 * the source omits them, so a 0 in original cannot be told apart from an absent value.
 */
package com.aldenex.remote.multivv.bean.search.result;

import com.aldenex.remote.multivv.bean.search.VodInfoBean;

/**
 * One tile of a search result column. showInfo and vodInfo stay null when the tile has none.
 */
public class TileBean {

    private String id;
    private String typeCode;
    private int original;
    private String productCode;
    private ShowInfoBean showInfo;
    private VodInfoBean vodInfo;

    public String getId() {
        return id;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public int getOriginal() {
        return original;
    }

    public String getProductCode() {
        return productCode;
    }

    public ShowInfoBean getShowInfo() {
        return showInfo;
    }

    public VodInfoBean getVodInfo() {
        return vodInfo;
    }
}
