/*
 * Top-level search result that extends BaseBean and holds a metaInfo string plus an ordered list
 * of ColumnBean columns. toString prints metaInfo in quotes and each column through
 * ColumnBean.toString, for example SearchResultBean{metaInfo='x', columns=[ColumnBean{...}]}.
 */
package com.aldenex.remote.multivv.bean.search.result;

import com.aldenex.remote.multivv.bean.account.BaseBean;

import java.util.List;

public class SearchResultBean extends BaseBean {
    private String metaInfo;
    private List<ColumnBean> columns;

    public List<ColumnBean> getColumns() {
        return columns;
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public void setColumns(List<ColumnBean> columns) {
        this.columns = columns;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    @Override
    public String toString() {
        return "SearchResultBean{" +
                "metaInfo='" + metaInfo + '\'' +
                ", columns=" + columns +
                '}';
    }
}
