/*
 * Shows a single-choice list of FteMqttBase rows, all of them visible. selectedIndex marks the
 * chosen row. Binding writes each item's select field, 0 for the chosen row and 1 for the others,
 * so the items themselves carry the choice. Tapping any row sets the index, rebinds everything and
 * calls onSelected(true).
 */
package com.aldenex.remote.multivv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;

public class SingleSelectAdapter extends BaseRecyclerAdapter<SingleSelectAdapter.SingleSelectViewHolder, FteMqttBase> {

    /**
     * -1 means no row is chosen.
     */
    private int selectedIndex = -1;
    OnSingleSelectListener listener;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_chk_list;
    }

    @Override
    public void bindItem(SingleSelectViewHolder holder, final int position, int itemType) {
        holder.nameView.setText(items.get(position).getName());
        // The check view is unclickable on every row, so a tap on it reaches the row's own
        // click handler.
        if (items.get(position).getSelect() == 0) {
            holder.checkView.setClickable(false);
        } else {
            holder.checkView.setClickable(false);
        }
        // Only items bound since the last change are rewritten. With selectedIndex 2 and four
        // bound rows, the select values become [1, 1, 0, 1].
        if (selectedIndex != position) {
            items.get(position).setSelect(1);
            holder.checkView.setImageResource(R.drawable.checkbox);
        } else {
            items.get(position).setSelect(0);
            holder.checkView.setImageResource(R.drawable.checkbox_selected);
        }
        // The whole row is the tap target, and the position is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onSelected(true);
                }
            }
        });
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public SingleSelectViewHolder createItemHolder(View itemView, int viewType) {
        return new SingleSelectViewHolder(itemView);
    }

    public void setSelectionListener(OnSingleSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSingleSelectListener {
        void onSelected(boolean isRestoreItem);
    }

    /**
     * The index is not range-checked, and -1 clears the choice; the whole list rebinds so the
     * checkboxes update.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public class SingleSelectViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        ImageView checkView;
        TextView nameView;

        public SingleSelectViewHolder(View itemView) {
            super(itemView);
            itemView.getContext();
            checkView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.text);
        }
    }
}
