/*
 * Shows a single-choice list of FteMqttBase items in which rows whose getSelect() is 0 are hidden
 * and cannot be tapped. The chosen row is tracked only by its index in selectedIndex. Tapping a
 * visible row stores its position, rebinds the whole list with notifyDataSetChanged, and then
 * calls the listener's onSelected(true). Callers read the choice back with getSelectedIndex.
 */
package com.aldenex.remote.multivv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;

public class CheckableItemAdapter extends BaseRecyclerAdapter<CheckableItemAdapter.CheckableItemViewHolder, FteMqttBase> {

    /**
     * -1 means no row is chosen; the value is an index into items, so it does not follow an item
     * if the list changes.
     */
    private int selectedIndex = -1;
    OnCheckableSelectListener listener;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_chk_list;
    }

    @Override
    public void bindItem(CheckableItemViewHolder holder, final int position, int itemType) {
        // A select value of 0 hides the row's layout, but the item still holds its adapter
        // position.
        if (items.get(position).getSelect() == 0) {
            holder.rowLayout.setVisibility(View.GONE);
        } else {
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(items.get(position).getName());
            // Only the row whose position equals selectedIndex draws the selected checkbox;
            // recycled rows are reset to the plain one.
            if (selectedIndex != position) {
                holder.checkView.setImageResource(R.drawable.checkbox);
            } else {
                holder.checkView.setImageResource(R.drawable.checkbox_selected);
            }
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read again at tap time, so a row whose select value dropped to 0
                    // after binding ignores the tap.
                    if (items.get(position).getSelect() != 0) {
                        setSelectedIndex(position);
                        if (listener != null) {
                            listener.onSelected(true);
                        }
                    }
                }
            });
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public CheckableItemViewHolder createItemHolder(View itemView, int viewType) {
        return new CheckableItemViewHolder(itemView);
    }

    public void setSelectionListener(OnCheckableSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCheckableSelectListener {
        void onSelected(boolean isRestoreItem);
    }

    /**
     * Rebinds every row so both the old and the new choice redraw their checkboxes; the index is
     * not range-checked.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public class CheckableItemViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        ImageView checkView;
        TextView nameView;
        RelativeLayout rowLayout;

        public CheckableItemViewHolder(View itemView) {
            super(itemView);
            itemView.getContext();
            checkView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.text);
            rowLayout = itemView.findViewById(R.id.layout_row);
        }
    }
}
