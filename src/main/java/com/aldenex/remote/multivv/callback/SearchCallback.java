/*
 * Declares the results a search caller must handle: recommendations, columns, results, more
 * results and errors. Every method except onMoreResults also receives a partition string.
 */
package com.aldenex.remote.multivv.callback;

import com.aldenex.remote.multivv.bean.search.ResultListBean;
import com.aldenex.remote.multivv.bean.search.SearchRecommendBean;
import com.aldenex.remote.multivv.bean.search.result.ColumnBean;

import java.util.ArrayList;
import java.util.List;

public interface SearchCallback {
    void onRecommendationsLoaded(List<SearchRecommendBean> recommendations, String partition);

    void onColumnsLoaded(ArrayList<ColumnBean> columns, String partition);

    void onSearchResults(ArrayList<ResultListBean> results, String partition);

    void onMoreResults(ArrayList<ResultListBean> results);

    void onError(String partition);
}
