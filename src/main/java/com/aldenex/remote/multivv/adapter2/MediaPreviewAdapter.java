/*
 * Shows each media file as a full-size image filling its page, one page per item, without click
 * handling. The list passed to the constructor is kept by reference, and each view type is its own
 * position, so holders are never shared between items.
 */
package com.aldenex.remote.multivv.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.aldenex.remote.multivv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPreviewAdapter extends RecyclerView.Adapter<MediaPreviewAdapter.ImageViewHolder>{
    private Context context;
    private List<MediaLocalInfo> items;

    public MediaPreviewAdapter(Context context, ArrayList<MediaLocalInfo> datas) {
        this.context = context;
        this.items = datas;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // No null check is needed here, because getItemCount returns 0 when `items` is null and
        // nothing gets bound.
        MediaLocalInfo item = items.get(position);
        String url = item.path;
        File f = new File(url);
        Uri imageUri = Uri.fromFile(f);
        // FIT_CENTER scales the whole image to fit inside the page without cropping it.
        ImageLoader.getInstance().loadImageWithScaleType(context, imageUri, holder.thumbnail, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_pushscreen_viewpage, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_pushscreen_icon_loading);
            // The image's parent is expected to be a FrameLayout, because these params replace the
            // ones from the layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            thumbnail.setLayoutParams(params);
        }
    }
}
