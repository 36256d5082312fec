/*
 * Shows a ranked list of recommended search entries and opens a favorite dialog for a tapped
 * entry. Rows at positions 0 to 2 show a badge image and hide the text rank. Later rows hide the
 * badge and show the label from getRankLabel. A tap turns the item, together with the keyword last
 * passed to setKeyword, into a favorite through FavoriteManager.
 */
package com.aldenex.remote.multivv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.bean.search.SearchRecommendBean;
import com.aldenex.remote.multivv.view.FavoriteDialog;

public class SearchRecommendAdapter extends BaseRecyclerAdapter<SearchRecommendAdapter.RecommendViewHolder, SearchRecommendBean> {

    /**
     * Attached to the favorite built on tap; null until setKeyword is called.
     */
    private String keyword;

    @Override
    public void bindItem(final RecommendViewHolder holder, final int position, int listPosition) {
        // The first three ranks show a badge image, the rest a number
        if (position == 0) {
            // Both views' visibility is set in every branch, because a recycled row may arrive in
            // the other state.
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.rankView.setVisibility(View.GONE);
            holder.badgeView.setImageResource(R.mipmap.rank_1);

        } else if (position == 1) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.rankView.setVisibility(View.GONE);
            holder.badgeView.setImageResource(R.mipmap.rank_2);
        } else if (position == 2) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.rankView.setVisibility(View.GONE);
            holder.badgeView.setImageResource(R.mipmap.rank_3);
        } else {
            holder.badgeView.setVisibility(View.GONE);
            holder.rankView.setVisibility(View.VISIBLE);
            // Position 3 shows "4" and position 24 shows "25".
            holder.rankView.setText(getRankLabel(position));
        }
        holder.titleView.setText(items.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads items.get(position) and keyword when the row is tapped, not when it is
                // bound, so the dialog uses the keyword current at that moment.
                FavoriteDialog dialog = new FavoriteDialog(view.getContext());
                dialog.setFavorite(FavoriteManager.getInstance().toFavoriteFromSearch(items.get(position), keyword));
                dialog.show();
            }
        });

    }

    @Override
    public RecommendViewHolder createItemHolder(View view, int listPosition) {
        return new RecommendViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int listPosition) {
        return R.layout.item_search_result;
    }

    public class RecommendViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView rankView;
        TextView titleView;
        ImageView badgeView;

        public RecommendViewHolder(View view) {
            super(view);

            rankView = view.findViewById(R.id.hint);
            titleView = view.findViewById(R.id.word);
            badgeView = view.findViewById(R.id.badge);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    /**
     * Maps a zero-based position to its one-based rank text for positions 1 to 24, so 9 gives
     * "10". Any other value, including 0 and anything from 25 up, falls to "1". bindItem only
     * calls this for positions 3 and above, so rows past position 24 show "1".
     */
    public String getRankLabel(int position) {
        String label = "1";
        switch (position){
            case 1:
                label = "2";
                break;
            case 2:
                label = "3";
                break;
            case 3:
                label = "4";
                break;
            case 4:
                label = "5";
                break;
            case 5:
                label = "6";
                break;
            case 6:
                label = "7";
                break;
            case 7:
                label = "8";
                break;
            case 8:
                label = "9";
                break;
            case 9:
                label = "10";
                break;
            case 10:
                label = "11";
                break;
            case 11:
                label = "12";
                break;
            case 12:
                label = "13";
                break;
            case 13:
                label = "14";
                break;
            case 14:
                label = "15";
                break;
            case 15:
                label = "16";
                break;
            case 16:
                label = "17";
                break;
            case 17:
                label = "18";
                break;
            case 18:
                label = "19";
                break;
            case 19:
                label = "20";
                break;
            case 20:
                label = "21";
                break;
            case 21:
                label = "22";
                break;
            case 22:
                label = "23";
                break;
            case 23:
                label = "24";
                break;
            case 24:
                label = "25";
                break;
            default:
                label = "1";
                break;
        }
        return label;
    }

}
