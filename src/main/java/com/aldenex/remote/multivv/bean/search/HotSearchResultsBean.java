/*
 * Wraps one SearchRecommendResultBean in results and extends BaseBean. The field has no access
 * modifier, so classes in this package can read it directly. toString nests the result's own text,
 * or prints results=null when unset.
 */
package com.aldenex.remote.multivv.bean.search;

import com.aldenex.remote.multivv.bean.account.BaseBean;

public class HotSearchResultsBean extends BaseBean {
    SearchRecommendResultBean results;

    public SearchRecommendResultBean getResults() {
        return results;
    }

    public void setResults(SearchRecommendResultBean results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "HotSearchResultsBean{" +
                "results=" + results +
                '}';
    }
}
