package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout's load-more listener (v1 package, not served). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
