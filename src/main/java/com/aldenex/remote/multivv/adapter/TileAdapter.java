/*
 * Lists search-result tiles, each with a cover, a title that highlights the search keyword and a
 * subtitle of directors, actors and issue date. A tap reports the touch through ReportLogger with
 * the three values given to the constructor, then opens a favorite dialog for the tile.
 * ColumnAdapter creates one per column and sets the keyword before filling it; bindItem reads that
 * keyword for every row.
 */
package com.aldenex.remote.multivv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.SpanUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.bean.search.result.TileBean;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.view.FavoriteDialog;

public class TileAdapter extends BaseRecyclerAdapter<TileAdapter.TileViewHolder, TileBean> {

    private String keyword;
    private String channelId;
    private String pageName;
    private String source;

    /**
     * The three strings are stored only to be sent with each tap report, in the order source,
     * channelId, pageName.
     */
    public TileAdapter(String source, String channelId, String pageName) {
        this.source = source;
        this.channelId = channelId;
        this.pageName = pageName;
    }

    // Directors, actors and issue date joined with " | "
    private String buildSubtitle(TileBean tile) {
        // Each part is appended only when present. The " | " separator goes in only when the
        // buffer already holds text, so a tile with actors and a date but no directors gives
        // actors, " | ", date, with no leading separator.
        StringBuffer buffer = new StringBuffer();
        if (tile != null && tile.getVodInfo() != null) {
            if (!CollectionUtils.isListEmpty(tile.getVodInfo().getDirectors())) {
                String str = FavoriteManager.getInstance().joinWithSeparator(tile.getVodInfo().getDirectors());
                buffer.append(str);
            }
            if (!CollectionUtils.isListEmpty(tile.getVodInfo().getActors())) {
                String str = FavoriteManager.getInstance().joinWithSeparator(tile.getVodInfo().getActors());
                if (TextUtils.isEmpty(buffer.toString())) {
                    buffer.append(str);
                } else {
                    buffer.append(" | ").append(str);
                }
            }
           // An issue date of 0 counts as absent.
           if (tile.getVodInfo().getIssueDate() != 0) {
                if (TextUtils.isEmpty(buffer.toString())) {
                    buffer.append(tile.getVodInfo().getIssueDate());
                } else {
                    buffer.append(" | ").append(tile.getVodInfo().getIssueDate());
                }
           }
        }

        return buffer.toString();
    }

    @Override
    public void bindItem(TileAdapter.TileViewHolder holder, final int position, int listPosition) {
        final TileBean tile = items.get(position);
        ImageLoader.getInstance().loadSquareImage(holder.itemView.getContext(), items.get(position).getShowInfo().getFrontPic(), holder.coverView, R.color.gray3);
        String title = items.get(position).getShowInfo().getTitle();
        // Case-insensitive test before highlighting, so keyword "star" matches the title "Star
        // Trek".
        if (title.toLowerCase().contains(keyword.toLowerCase())) {
            holder.titleView.setText(SpanUtils.highlightText(title, keyword, holder.itemView.getContext()));
        } else {
            holder.titleView.setText(title);
        }

        String subtitle = buildSubtitle(items.get(position));
        if (!TextUtils.isEmpty(subtitle)) {
            holder.subtitleView.setText(subtitle);
        } else {
            // Set explicitly so a recycled row does not keep another tile's subtitle.
            holder.subtitleView.setText("");
        }
        // The last tile has no divider below it and every other tile shows one. Both cases are set
        // because rows are recycled.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the keyword, 1, the constructor values, the tile id and type code, -1, the
                // vendor id (or an empty string when there is no VOD info) and the position.
                ReportLogger.reportSearchTouch(AppInfo.getInstance().getAppContext(), keyword, 1, source, channelId,
                        pageName, tile.getId() + "", tile.getTypeCode(), -1,
                        tile.getVodInfo() != null ? tile.getVodInfo().getVenderId() + "" : "", position);
                FavoriteDialog dialog = new FavoriteDialog(view.getContext());
                dialog.setFavorite(FavoriteManager.getInstance().toFavoriteFromTile(tile));
                dialog.show();
            }
        });
    }

    @Override
    public TileAdapter.TileViewHolder createItemHolder(View view, int listPosition) {
        return new TileAdapter.TileViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int listPosition) {
        return R.layout.item_search_tile;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public static class TileViewHolder extends BaseViewHolder {

        private ImageView coverView;
        private TextView titleView;
        private TextView subtitleView;
        private View dividerView;

        public TileViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.name);
            subtitleView = itemView.findViewById(R.id.count);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

}
