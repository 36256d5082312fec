/*
 * Holds a total count, a list of SearchRecommendBean items and a product code.
 * HotSearchResultsBean wraps one, and toString prints the list through each item's own toString.
 */
package com.aldenex.remote.multivv.bean.search;

import java.util.List;

public class SearchRecommendResultBean {
    private int total;
    private List<SearchRecommendBean> data;

    /**
     * Returns the stored list itself, not a copy, so edits by callers change this bean's data.
     */
    public List<SearchRecommendBean> getData() {
        return data;
    }

    public String getProductCode() {
        return productCode;
    }

    private String productCode;


    public int getTotal() {
        return total;
    }

    public void setData(List<SearchRecommendBean> data) {
        this.data = data;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "SearchRecommendResultBean{" +
                "total=" + total +
                ", data=" + data +
                ", productCode='" + productCode + '\'' +
                '}';
    }
}
