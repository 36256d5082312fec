/*
 * Shows a grid of photo thumbnails from the base adapter's `items`, with a check icon on a single
 * selected position. A tap only reports the position to ItemClickListener. The caller then marks
 * that row through setSelectedPosition, which redraws every row so the old and new selections both
 * update.
 */
package com.aldenex.remote.multivv.adapter2;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.aldenex.remote.multivv.R;

import java.io.File;

public class MediaCheckAdapter extends BaseRecyclerAdapter<MediaCheckAdapter.CheckViewHolder, MediaLocalInfo> {

    public class CheckViewHolder extends BaseViewHolder {

        /**
         * Kept from the item view so that binding can pass it to the image loader.
         */
        Context context;
        ImageView photoView;
        ImageView selectedIcon;

        public CheckViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            FrameLayout layout = itemView.findViewById(R.id.photo_container);
            photoView = itemView.findViewById(R.id.photo_view);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
        }


    }

    @Override
    public void bindItem(CheckViewHolder holder, int position, int positionOffset) {

        String url = "";
        if (items != null) {
            url = items.get(position).path;
        }
        File f = new File(url);
        Uri imageUri = Uri.fromFile(f);
        // CENTER_CROP fills the square cell and crops the overflow.
        ImageLoader.getInstance().loadImageWithScaleType(holder.context, imageUri, holder.photoView, ImageView.ScaleType.CENTER_CROP);

        // INVISIBLE rather than GONE, so the icon's space in the layout stays reserved.
        if (selectedPosition != position) {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Clicking does not change `selectedPosition`; the caller has to call
                    // setSelectedPosition.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public CheckViewHolder createItemHolder(View view, int type) {
        return new CheckViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.view_thumbnail_media_photo;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }


    public MediaCheckAdapter(boolean timeSpan, boolean isVideo) {
    }

    /**
     * -1 means nothing is selected, since positions start at 0.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is used because both the previously selected row and the new one must
        // redraw.
        notifyDataSetChanged();
    }

    public void refresh(boolean timeSpan) {
        notifyDataSetChanged();
    }
}
