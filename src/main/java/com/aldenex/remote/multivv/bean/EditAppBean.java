/*
 * Groups two lists of AppBean entries, one to delete and one to sort. Each starts as an empty
 * ArrayList, so callers can add to it at once; a setter given null stores null.
 */
package com.aldenex.remote.multivv.bean;

import java.util.ArrayList;
import java.util.List;

public class EditAppBean {
    public List<AppBean> deleteList = new ArrayList<>();
    public List<AppBean> sortList = new ArrayList<>();


    public List<AppBean> getDeleteList() {
        return deleteList;
    }

    public List<AppBean> getSortList() {
        return sortList;
    }

    public void setDeleteList(List<AppBean> deleteList) {
        this.deleteList = deleteList;
    }

    public void setSortList(List<AppBean> sortList) {
        this.sortList = sortList;
    }
}
