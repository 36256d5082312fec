/*
 * Shows FavoriteBean items as a grid of cover, title and a fixed flag icon. Tapping an item opens
 * a FavoriteDialog2 set up with that bean, the current keyword as folder id, the item's position
 * and the shared deleteCallback. When the dialog reports that the item is no longer a favourite,
 * the callback removes it from items and rebinds. Once the list is empty, the callback tells
 * emptyListener.
 */
package com.aldenex.remote.multivv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.view.FavoriteDialog2;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseRecyclerAdapter<FavoriteAdapter.FavoriteViewHolder, FavoriteBean> {

    private OnFavoriteEmptyListener emptyListener;
    /**
     * Passed to each dialog as its folder id; it starts as an empty string and is read at tap
     * time, so setKeyword applies to rows already bound.
     */
    private String keyword;

    public FavoriteAdapter() {
        new ArrayList<>();
        keyword = "";
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_favotite_grid;
    }

    @Override
    public void bindItem(FavoriteViewHolder holder, final int position, int itemType) {
        final FavoriteBean favorite = items.get(position);
        ImageLoader.getInstance().loadImageNoPlaceholder(holder.itemView.getContext(),
                favorite.getFrontPic(), holder.coverView);
        holder.titleView.setText(favorite.getTitle());
        // The flag is shown on every row with the same drawable.
        holder.flagView.setVisibility(View.VISIBLE);
        holder.flagView.setImageResource(R.drawable.fav_movie_flag);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteDialog2 dialog = new FavoriteDialog2(v.getContext());
                dialog.setFavoriteBean(favorite);
                dialog.setFolderId(keyword);
                // The bound position goes into the dialog, and the dialog hands it back to
                // deleteCallback, which removes the item by that index.
                dialog.setPosition(position);
                dialog.setListener(deleteCallback);
                // The dialog is told the item is already a favourite opened from the favourites
                // list, so it skips its own query.
                dialog.setSkipQuery(true);
                dialog.setFavorite(true);
                dialog.setFromFavorites(true);
                dialog.show();
            }
        });
    }

    @Override
    public FavoriteViewHolder createItemHolder(View itemView, int viewType) {
        return new FavoriteViewHolder(itemView);
    }

    public void setOnEmptyListener(OnFavoriteEmptyListener onFavoriteEmptyListener) {
        this.emptyListener = onFavoriteEmptyListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Shared by every dialog this adapter opens; only a report with isFavorite false changes the
     * list. Removal is by the position captured at bind time, and notifyDataSetChanged rebinds all
     * rows so later taps carry the shifted positions. For example, removing B at 1 from [A, B, C]
     * leaves [A, C], and C rebinds at 1.
     */
    FavoriteDialog2.OnFavoriteChangeListener deleteCallback = new FavoriteDialog2.OnFavoriteChangeListener() {
        @Override
        public void onFavoriteChanged(boolean isFavorite, FavoriteBean favorite, int position) {
            if (!isFavorite) {
                if (!CollectionUtils.isListEmpty(items)) {
                    items.remove(position);
                    notifyDataSetChanged();
                    if (CollectionUtils.isListEmpty(items) && emptyListener != null) {
                        emptyListener.onEmpty();
                    }
                } else if (emptyListener != null) {
                    emptyListener.onEmpty();
                }
            }
        }
    };

    public static class FavoriteViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private ImageView flagView;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.favorite_cover_img);
            titleView = itemView.findViewById(R.id.favorite_title);
            flagView = itemView.findViewById(R.id.favorite_flag_img);
        }
    }

    public interface OnFavoriteEmptyListener {
        void onEmpty();
    }
}
