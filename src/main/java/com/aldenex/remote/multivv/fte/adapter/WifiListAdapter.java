/*
 * Renders Wi-Fi networks as selectable rows, each with its SSID, a signal icon chosen from the
 * security type and signal level, a check mark on selectedPosition and a divider between rows.
 * Taps are only forwarded as positions to OnItemClickListener. The owner moves the mark through
 * setSelectedPosition and must then rebind the rows to show it.
 */
package com.aldenex.remote.multivv.fte.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.mfte.bean.ble.got.FteBleBeanDataWifiInfo;

public class WifiListAdapter extends BaseRecyclerAdapter<WifiListAdapter.WifiViewHolder, FteBleBeanDataWifiInfo> {
    /**
     * -1 means no network is marked.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public class WifiViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView tvSsid;
        View divider;
        private ImageView ivSelected;
        private ImageView ivSignal;

        public WifiViewHolder(View v) {
            super(v);
            tvSsid = (TextView) v.findViewById(R.id.textview_wifi_ssid);
            divider = v.findViewById(R.id.view_divider);
            ivSelected = (ImageView) v.findViewById(R.id.imageview_selected);
            ivSignal = (ImageView) v.findViewById(R.id.imageview_wifi);
        }
    }

    /**
     * The context is accepted but not kept.
     */
    public WifiListAdapter(Context context) {
    }

    @Override
    public WifiViewHolder createItemHolder(View v, int viewType) {
        return new WifiViewHolder(v);
    }

    @Override
    public void bindItem(WifiViewHolder holder, final int position, int viewType) {
        FteBleBeanDataWifiInfo ssidInfo = items.get(position);
        holder.tvSsid.setText(ssidInfo.getSSID());

        // Security type 0 selects the m_ icon set and any other value selects the h_ set; levels 0
        // to 4 then pick the matching icon within that set.
        if (ssidInfo.getSecType() == 0) {
            switch (ssidInfo.getSignalLevel()) {
                case 0:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_m_0);
                    break;
                case 1:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_m_1);
                    break;
                case 2:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_m_2);
                    break;
                case 3:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_m_3);
                    break;
                case 4:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_m_4);
                    break;
                // A level outside 0 to 4, such as -1 or 5, shows the password icon instead of any
                // strength icon.
                default:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_password);
                    break;
            }
        } else {
            // For example, secType 2 with level 3 gives icon_wifi_signal_h_3, while level 7 gives
            // the password icon.
            switch (ssidInfo.getSignalLevel()) {
                case 0:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_h_0);
                    break;
                case 1:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_h_1);
                    break;
                case 2:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_h_2);
                    break;
                case 3:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_h_3);
                    break;
                case 4:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_h_4);
                    break;
                default:
                    holder.ivSignal.setImageResource(R.drawable.icon_wifi_signal_password);
                    break;
            }
        }

        // Every bind resets the mark from selectedPosition, so a recycled row never keeps a stale
        // check mark.
        holder.ivSelected.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.divider.setVisibility(position == (items.size() - 1) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed is the one captured at bind time.
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.list_item_wifi_s;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the new selection without redrawing; rows must be rebound, for example with
     * notifyDataSetChanged, so the old row loses its mark and the new one gains it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
