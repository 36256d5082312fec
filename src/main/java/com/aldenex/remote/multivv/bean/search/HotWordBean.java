/*
 * Holds one page of hot-word results: a page marker kept as text, an int total and a list of
 * ResultListBean entries, each pairing a product with a word name. The class extends BaseBean, and
 * every field stays at its default until its setter runs.
 */
package com.aldenex.remote.multivv.bean.search;

import com.aldenex.remote.multivv.bean.account.BaseBean;

import java.util.List;

public class HotWordBean extends BaseBean {

    private String page;
    private int total;
    private List<ResultListBean> resultList;

    public String getPage() {
        return page;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
