package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout's layout interface (v1 package, not served). */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishLoadMore();
}
