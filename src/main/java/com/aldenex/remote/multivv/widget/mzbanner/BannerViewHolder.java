/*
 * A holder serves one page. createView makes the ImageView and must run before onBind, which loads
 * the URL into that same view, fitted to its bounds.
 */
package com.aldenex.remote.multivv.widget.mzbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixsavo.baselibrary.common.ImageLoader;

/**
 * One banner page: an image loaded from the page's URL.
 */
public class BannerViewHolder {
    private ImageView imageView;

    public View createView(Context context) {
        imageView = new ImageView(context);
        return imageView;
    }

    public void onBind(Context context, int position, String url) {
        ImageLoader.getInstance().loadImageWithScaleType(context, url, imageView, ImageView.ScaleType.FIT_CENTER);
    }
}
