package com.aldenex.remote.multivv.widget.mzbanner.holder;

import com.aldenex.remote.multivv.widget.mzbanner.BannerViewHolder;

/**
 * Makes the holder that draws each page of an MZBannerView.
 */
public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
