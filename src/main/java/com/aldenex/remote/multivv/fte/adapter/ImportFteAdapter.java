/*
 * Shows import settings entries by their TV name in a RecyclerView list with a check-mark slot and
 * dividers between rows. Taps are passed as positions to OnItemClickListener. Nothing in this
 * class changes selectedPosition, so it stays -1 and the check mark is hidden on every row.
 */
package com.aldenex.remote.multivv.fte.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.mfte.bean.ImportFteBean;

public class ImportFteAdapter extends BaseRecyclerAdapter<ImportFteAdapter.FteViewHolder, ImportFteBean> {
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public class FteViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView tvName;
        View divider;
        private ImageView ivSelected;

        public FteViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.textview_wifi_ssid);
            divider = v.findViewById(R.id.view_divider);
            ivSelected = (ImageView) v.findViewById(R.id.imageview_selected);
        }
    }

    /**
     * The context argument is neither stored nor used.
     */
    public ImportFteAdapter(Context context) {
    }

    @Override
    public FteViewHolder createItemHolder(View v, int viewType) {
        return new FteViewHolder(v);
    }

    @Override
    public void bindItem(FteViewHolder holder, final int position, int viewType) {
        ImportFteBean fteBean = items.get(position);
        holder.tvName.setText(fteBean.getTvName());
        holder.ivSelected.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // The divider is hidden only under the last row, the one at position items.size() - 1.
        holder.divider.setVisibility(position == (items.size() - 1) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position captured when the row was bound; the tap is ignored if no
                // listener is registered.
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.list_item_fte;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
