/*
 * Runs three cloud queries for a search screen: paged hot words, recommendations, and a paged
 * search. Each query has its own loading flag, so a call made while the same query is in flight is
 * dropped without any callback. Responses are parsed from JSON, filtered to three accepted type
 * codes, and sent to a SearchCallback held weakly as either the main or the fallback view. If no
 * view is set or it has been collected, the result is discarded. Search paging keeps state between
 * calls: metaInfo is the continuation value from the last good response, and columns accumulates
 * filtered results until a call with init set restarts them.
 */
package com.aldenex.remote.multivv.account;

import android.content.Context;
import android.text.TextUtils;

import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.aldenex.remote.multivv.callback.SearchCallback;
import com.aldenex.remote.multivv.bean.search.HotSearchResultsBean;
import com.aldenex.remote.multivv.bean.search.HotWordBean;
import com.aldenex.remote.multivv.bean.search.ResultListBean;
import com.aldenex.remote.multivv.bean.search.SearchRecommendBean;
import com.aldenex.remote.multivv.bean.search.result.ColumnBean;
import com.aldenex.remote.multivv.bean.search.result.SearchResultBean;
import com.aldenex.remote.multivv.bean.search.result.TileBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchManager {
    private static SearchManager instance = null;
    /**
     * Weak references keep this singleton from holding the screens alive. The fallback view
     * receives only search results, through the isMainView flag.
     */
    public WeakReference<SearchCallback> mainViewRef, fallbackViewRef;
    /**
     * Read by loadHotWords to stop paging; 0 is treated as an unknown total and never blocks a
     * request. Nothing in this class assigns it.
     */
    public int totalCount = 0;
    private boolean hotWordLoading;
    private boolean recommendLoading;
    private boolean searchLoading;
    /**
     * Continuation value from the last successful search. It is sent back on non-initial searches,
     * and when non-empty it lets an empty page report no columns instead of an error.
     */
    private String metaInfo = "";
    /**
     * Accumulates the filtered columns across search pages; getColumns returns this same list, not
     * a copy.
     */
    private ArrayList<ColumnBean> columns = new ArrayList<>();

    public static SearchManager getInstance() {
        synchronized (SearchManager.class) {
            if (instance == null) {
                instance = new SearchManager();
            }
        }
        return instance;
    }

    private void handleRecommendResult(HotSearchResultsBean searchData) {
        ArrayList<SearchRecommendBean> recommendBeans = new ArrayList<>();
        // The caller has already checked that the results and their data list are non-null and
        // non-empty, so this loop can index them directly.
        for (int i = 0; i < searchData.getResults().getData().size(); i++) {
            SearchRecommendBean bean = searchData.getResults().getData().get(i);
            if (TextUtils.equals(bean.getTypeCode(), "600001")
                    || TextUtils.equals(bean.getTypeCode(), "600005")
                    || TextUtils.equals(bean.getTypeCode(), "600004")) {
                recommendBeans.add(bean);
            }
        }
        // If none of the items has an accepted type code, the main view gets a "recommend" error
        // instead of an empty list.
        if (hasMainView()) {
            if (CollectionUtils.isListEmpty(recommendBeans)) {
                mainViewRef.get().onError("recommend");
            } else {
                mainViewRef.get().onRecommendationsLoaded(recommendBeans, searchData.getResults().getProductCode());
            }
        }
    }

    private void handleSearchResult(SearchResultBean searchResultBean, String query, boolean init, boolean isMainView) {
        if (init) {
            columns.clear();
        }
        // Only the first 20 tiles of each column are examined. The column's tile list is replaced
        // by the accepted subset, which changes the parsed bean, and the column is kept only if at
        // least one tile survives: a column whose only accepted tile is at index 25 is dropped.
        if (!CollectionUtils.isListEmpty(searchResultBean.getColumns())) {
            for (int i = 0; i < searchResultBean.getColumns().size(); i++) {
                ColumnBean bean = searchResultBean.getColumns().get(i);
                ArrayList<TileBean> tileBeans = new ArrayList<>();
                for (int j = 0; j < bean.getTiles().size(); j++) {
                    if (j >= 20) {
                        break;
                    }
                    TileBean tileBean = bean.getTiles().get(j);
                    if (TextUtils.equals(tileBean.getTypeCode(), "600001")
                            || TextUtils.equals(tileBean.getTypeCode(), "600005")
                            || TextUtils.equals(tileBean.getTypeCode(), "600004")) {
                        tileBeans.add(tileBean);
                    }
                }
                if (!CollectionUtils.isListEmpty(tileBeans)) {
                    bean.setTiles(tileBeans);
                    columns.add(bean);
                }
            }
        }
        Logger.logInfo("search.size == " + columns.size() + ",columnBean.size == " + (searchResultBean.getColumns() == null ? 0 : searchResultBean.getColumns().size()));
        // Three outcomes: accumulated columns are delivered; an empty result with a continuation
        // value delivers null so the view can tell there is nothing to show yet; otherwise a
        // "search" error.
        if (isViewAvailable(isMainView)) {
            if (!CollectionUtils.isListEmpty(columns)) {
                getView(isMainView).onColumnsLoaded(columns, query);
            } else if (!TextUtils.isEmpty(metaInfo)) {
                getView(isMainView).onColumnsLoaded(null, query);
            } else {
                getView(isMainView).onError("search");
            }
        }
    }

    private boolean hasMainView() {
        return mainViewRef != null && mainViewRef.get() != null;
    }

    /**
     * Dereferences the reference without a null check, so callers check isViewAvailable first.
     */
    public SearchCallback getView(boolean isMainView) {
        if (isMainView) {
            return mainViewRef.get();
        }
        return fallbackViewRef.get();
    }

    public void loadHotWords(final int page, Context mContext, String productCode) {
        Logger.logInfo("isLoadhotWord == " + hotWordLoading);
        if (hotWordLoading) {
            return;
        }
        // pages hold 25 entries; stop once the known total has been reached
        boolean condition = page == 1 || totalCount == 0 || (page - 1) * 25 < totalCount;
        if (condition) {
            hotWordLoading = true;
            CloudApi.queryTiles(mContext, page, productCode, new RemoteRequest.Callback() {
                @Override
                public void onSuccess(String result) {
                    HotWordBean bean = JsonUtils.fromJson(result, HotWordBean.class);
                    // The flag is cleared before the view check so a missing view cannot leave
                    // later loads blocked.
                    hotWordLoading = false;
                    if (hasMainView()) {
                        if (bean != null && bean.getResultCode() == 0 && !CollectionUtils.isListEmpty(bean.getResultList())) {
                            // Page 1 goes to onSearchResults and later pages to onMoreResults, so
                            // the view can replace the list for page 1 and append for the rest.
                            if (page == 1) {
                                mainViewRef.get().onSearchResults((ArrayList<ResultListBean>) bean.getResultList(), productCode);
                            } else {
                                mainViewRef.get().onMoreResults((ArrayList<ResultListBean>) bean.getResultList());
                            }
                        } else {
                            mainViewRef.get().onError("hotword");
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    hotWordLoading = false;
                    if (hasMainView()) {
                        mainViewRef.get().onError("hotword");
                    }
                    Logger.logInfo("errorCode === " + errorCode);
                }
            });
        } else {
            // Asking past the known total reports the same "hotword" error as a failed request.
            if (hasMainView()) {
                mainViewRef.get().onError("hotword");
            }
        }
    }

    public String getMetaInfo() {
        return metaInfo;
    }

    public void loadRecommend(Context mContext) {
        if (!recommendLoading) {
            recommendLoading = true;
            CloudApi.queryList(mContext, new RemoteRequest.Callback() {
                @Override
                public void onSuccess(String result) {
                    HotSearchResultsBean searchData = JsonUtils.fromJson(result, HotSearchResultsBean.class);
                    recommendLoading = false;
                    if (hasMainView()) {
                        // These checks come before handleRecommendResult, which indexes
                        // getResults().getData() without further null checks.
                        if (searchData != null && searchData.getResultCode() == 0 && searchData.getResults() != null && !CollectionUtils.isListEmpty(searchData.getResults().getData())) {
                            handleRecommendResult(searchData);
                        } else {
                            mainViewRef.get().onError("recommend");
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    recommendLoading = false;
                    if (hasMainView()) {
                        mainViewRef.get().onError("recommend");
                    }
                    Logger.logInfo("errorCode === " + errorCode);
                }
            });
        }
    }

    /**
     * One loading flag is shared by both views, so a search started for either view blocks
     * searches for the other until it completes. With mInit set, "" is sent instead of the stored
     * continuation value and the accumulated columns are cleared on success.
     */
    public void search(Context mContext, final String query, boolean mInit, final boolean isMainView) {
        if (!searchLoading) {
            searchLoading = true;
            CloudApi.queryMetaInfo(mContext, mInit ? "" : metaInfo, query, new RemoteRequest.Callback() {
                @Override
                public void onSuccess(String result) {
                    SearchResultBean searchResultBean = JsonUtils.fromJson(result, SearchResultBean.class);
                    searchLoading = false;
                    if (searchResultBean != null && searchResultBean.getResultCode() == 0) {
                        // Stored before handleSearchResult runs because that method reads metaInfo
                        // to choose between an empty result and an error.
                        metaInfo = searchResultBean.getMetaInfo();
                        handleSearchResult(searchResultBean, query, mInit, isMainView);
                    } else if (isViewAvailable(isMainView)) {
                        getView(isMainView).onError("search");
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    searchLoading = false;
                    if (isViewAvailable(isMainView)) {
                        getView(isMainView).onError("search");
                    }
                    Logger.logInfo("errorCode === " + errorCode);
                }
            });
        }
    }

    public ArrayList<ColumnBean> getColumns() {
        return columns;
    }

    /**
     * The fallback check mirrors hasMainView, so getView(false) is only safe after this returns
     * true.
     */
    public boolean isViewAvailable(boolean isMainView) {
        if (isMainView) {
            return hasMainView();
        } else {
            return fallbackViewRef != null && fallbackViewRef.get() != null;
        }
    }

    /**
     * Replaces any previous main view; passing null makes later results for the main view get
     * dropped.
     */
    public void setMainView(SearchCallback mainView) {
        mainViewRef = new WeakReference<>(mainView);
    }

    public void setFallbackView(SearchCallback fallbackView) {
        fallbackViewRef = new WeakReference<>(fallbackView);
    }
}
