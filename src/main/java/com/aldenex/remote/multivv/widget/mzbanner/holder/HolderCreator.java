/*
 * A factory contract whose createViewHolder yields a holder of type VH, which must extend
 * BannerViewHolder.
 */
package com.aldenex.remote.multivv.widget.mzbanner.holder;

import com.aldenex.remote.multivv.widget.mzbanner.BannerViewHolder;

/**
 * Makes one page holder for MZBannerView, called once per page.
 */
public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
