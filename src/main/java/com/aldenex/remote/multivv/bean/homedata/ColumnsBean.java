/*
 * Carries a list of ColumnBean entries together with an md5 string, on top of whatever BaseBean
 * already provides; it is only set and read through plain accessors.
 */
package com.aldenex.remote.multivv.bean.homedata;

import com.aldenex.remote.multivv.bean.account.BaseBean;
import com.aldenex.remote.multivv.bean.search.result.ColumnBean;

import java.util.List;

public class ColumnsBean extends BaseBean {
    private String md5;

    /**
     * Null until setColumns is called; the getter hands back the same list reference.
     */
    private List<ColumnBean> columns;


    public List<ColumnBean> getColumns() {
        return columns;
    }

    public String getMd5() {
        return md5;
    }


    public void setColumns(List<ColumnBean> columns) {
        this.columns = columns;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
