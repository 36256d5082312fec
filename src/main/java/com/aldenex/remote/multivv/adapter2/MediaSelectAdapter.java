/*
 * Shows a numbered list of media with name and title, drawing rows that are marked selected or
 * checked in red. `selectedPosition` is written both while rows are bound and when a row is
 * clicked, and getSelectedPosition reports that value. Clicks are forwarded to ItemClickListener.
 */
package com.aldenex.remote.multivv.adapter2;

import android.view.View;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.aldenex.remote.multivv.R;

public class MediaSelectAdapter extends BaseRecyclerAdapter<MediaSelectAdapter.ItemViewHolder, MediaLocalInfo> {

    /**
     * Stays -1 until a selected or checked row is bound or a row is clicked.
     */
    private int selectedPosition = -1;


    public class ItemViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private TextView extraView;
        private TextView indexView;

        public ItemViewHolder(View view) {
            super(view);
            indexView = view.findViewById(R.id.select_indexView);
            titleView = view.findViewById(R.id.select_title);
            subtitleView = view.findViewById(R.id.select_subtitle);
            extraView = view.findViewById(R.id.select_extra);

        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position, int itemHeight) {
        MediaLocalInfo info = items.get(position);
        holder.titleView.setText(info.name);
        holder.subtitleView.setText(info.title);
        // Shows numbering that starts at 1: position 0 displays "1".
        holder.indexView.setText(String.valueOf(position + 1));
        if (info.isSelected()) {
            holder.indexView.setTextColor(holder.itemView.getContext().getResources().getColor(
                R.color.color_C3111B));
            holder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(
                R.color.color_C3111B));
            holder.subtitleView.setTextColor(holder.itemView.getContext().getResources().getColor(
                R.color.color_C3111B));
            // This is set during binding, so it holds the last selected row that has actually been
            // bound, which depends on what has scrolled into view.
            selectedPosition = position;
        } else {
            // Unselected colours: title and index in 444447, subtitle in the lighter 98989A.
            holder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(
                R.color.color_444447));
            holder.subtitleView.setTextColor(holder.itemView.getContext().getResources().getColor(
                R.color.color_98989A));
            holder.indexView.setTextColor(holder.itemView.getContext().getResources().getColor(
                R.color.color_444447));
        }

        // Checked rows get the red colours whatever their selected state, so a row that is both
        // checked and selected looks the same as one that is only selected.
        if (info.isChecked()) {
            holder.indexView.setTextColor(holder.itemView.getContext().getResources().getColor(
                R.color.color_C3111B));
            holder.titleView.setTextColor(holder.itemView.getContext().getResources().getColor(
                R.color.color_C3111B));
            holder.subtitleView.setTextColor(holder.itemView.getContext().getResources().getColor(
                R.color.color_C3111B));
            selectedPosition = position;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
                // This is set after the listener runs, so a listener that calls
                // getSelectedPosition still sees the earlier value.
                selectedPosition = position;
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ItemViewHolder createItemHolder(View view, int type) {
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.item_array_data;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
