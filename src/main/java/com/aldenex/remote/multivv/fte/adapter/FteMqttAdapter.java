/*
 * Lists items by name in single-select rows for a RecyclerView, marking selectedPosition with a
 * check mark and dropping the divider under the final row. A tap does not change the selection
 * here: the tapped position is only reported to the registered OnItemClickListener. The caller
 * must call setSelectedPosition and refresh the list for the mark to move.
 */
package com.aldenex.remote.multivv.fte.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;

public class FteMqttAdapter extends BaseRecyclerAdapter<FteMqttAdapter.MqttViewHolder, FteMqttBase>{
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public class MqttViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView tvName;
        View divider;
        private ImageView ivSelected;

        public MqttViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.textview_wifi_ssid);
            divider = v.findViewById(R.id.view_divider);
            ivSelected = (ImageView) v.findViewById(R.id.imageview_selected);
        }
    }

    @Override
    public MqttViewHolder createItemHolder(View v, int viewType) {
        return new MqttViewHolder(v);
    }

    @Override
    public void bindItem(MqttViewHolder holder, final int position, int viewType) {
        FteMqttBase fteMqttBase = items.get(position);
        holder.tvName.setText(fteMqttBase.getName());
        holder.ivSelected.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // With 3 items, rows 0 and 1 show a divider and row 2 does not.
        holder.divider.setVisibility(position == (items.size() - 1) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound; with no listener set,
                // the tap is ignored.
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.list_item_wifi;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // Only stores the value; rows show the new mark when they are next bound, for example
        // after notifyDataSetChanged.
        this.selectedPosition = position;
    }
}
