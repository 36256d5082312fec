/*
 * Builds a log report for a search, holding the search term and its type, and is the parent of
 * SearchTabReportBean. Its constructor stamps event code "205000". A subclass can replace that
 * code by calling setEventcode after super returns.
 */
package com.ixsavo.baselibrary.bean.logreport;

import com.ixsavo.baselibrary.bean.LogReportBaseBean;

public class SearchReportBaseBean extends LogReportBaseBean {

    /**
     * 搜索词
     */
    private String searchkey;

    /**
     * 搜索词类型：类型可以是大分类，一些热词
     */
    private String searchkeytype;

    public SearchReportBaseBean(String searchkey, String searchkeytype) {
        this.searchkey = searchkey;
        this.searchkeytype = searchkeytype;
        this.setEventcode("205000");
    }

    public String getSearchkey() {
        return searchkey;
    }

    public String getSearchkeytype() {
        return searchkeytype;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public void setSearchkeytype(String searchkeytype) {
        this.searchkeytype = searchkeytype;
    }


    @Override
    public String toString() {
        return "SearchReportBaseBean{" +
                "searchkey='" + searchkey + '\'' +
                ", searchkeytype='" + searchkeytype + '\'' +
                '}'+super.toString();
    }
}
