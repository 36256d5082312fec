/*
 * Shows video thumbnails in square cells one third of the screen width wide, each with the item's
 * formatted duration laid over it. Tapping a cell opens the video player through Navigator with
 * the item's position. The constructor sets `thumbnailSize` before any holder exists, and each
 * holder reads it to size its image.
 */
package com.aldenex.remote.multivv.adapter2;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;

import java.io.File;

public class MediaDateAdapter extends BaseRecyclerAdapter<MediaDateAdapter.ThumbnailViewHolder, MediaLocalInfo> {

    /**
     * Inner class, so the constructor can read the adapter's `thumbnailSize`.
     */
    class ThumbnailViewHolder extends BaseViewHolder {
        ImageView thumbnail;
        TextView dateView;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_view);
            dateView = itemView.findViewById(R.id.item_date);
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.width = thumbnailSize;
            params.height = thumbnailSize;
            thumbnail.setLayoutParams(params);
        }
    }

    @Override
    public void bindItem(ThumbnailViewHolder holder, int position, int itemHeight) {

        // When the list is empty, no bind work is done.
        if (!CollectionUtils.isListEmpty(items)) {

            holder.dateView.setVisibility(View.VISIBLE);
            // Despite its name, `dateView` shows the item's duration.
            holder.dateView.setText(LocaleUtils2.getInstance().formatDuration(items.get(position).duration));

            String url = "";
            if (items != null) {
                url = items.get(position).path;
            }
            File f = new File(url);
            Uri imageUri = Uri.fromFile(f);
            ImageLoader.getInstance().loadImageWithScaleType(holder.dateView.getContext(), imageUri, holder.thumbnail, ImageView.ScaleType.CENTER_CROP);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position is passed, so the player has to read its media from a list
                    // in the same order.
                    Navigator.openVideoPlay(view.getContext(), position);
                }
            });
        }

    }

    @Override
    public ThumbnailViewHolder createItemHolder(View view, int type) {
        return new ThumbnailViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.view_thumbnail_media_image;
    }

    private int thumbnailSize;

    public MediaDateAdapter(Context ctx) {
        // Integer division: a 1080px screen gives 360px, and a 1081px screen also gives 360px.
        this.thumbnailSize = DpUtils.getScreenWidth(ctx) / 3;
    }

}
