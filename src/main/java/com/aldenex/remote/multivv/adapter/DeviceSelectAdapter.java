/*
 * Lists devices for choosing which TV to control, marking the one bound in DeviceConnectManager. A
 * row whose MAC equals "search_device_for_vidaa" opens device search instead of switching. Other
 * rows connect to the tapped device only when a different device is already bound. Every tap then
 * goes on to the listener set through setListener. The last row always gets the add-TV icon,
 * whatever its device.
 */
package com.aldenex.remote.multivv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.mqtt.DeviceConnectManager;

/**
 * 设备选择 / 换电视
 */
public class DeviceSelectAdapter extends BaseRecyclerAdapter<DeviceSelectAdapter.DeviceSelectViewHolder, DeviceBean> {

    public class DeviceSelectViewHolder extends BaseViewHolder {

        TextView titleText;
        View divider;
        ImageView statusIcon;
        ImageView selectedMark;

        public DeviceSelectViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            divider = itemView.findViewById(R.id.divider);
            statusIcon = itemView.findViewById(R.id.icon);
            selectedMark = itemView.findViewById(R.id.selected_mark);
        }
    }

    private View.OnClickListener clickListener;

    @Override
    public DeviceSelectViewHolder createItemHolder(View view, int viewType) {
        return new DeviceSelectAdapter.DeviceSelectViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_device_select;
    }

    @Override
    public void bindItem(DeviceSelectViewHolder holder, final int position, int viewType) {
        DeviceBean item = items.get(position);
        holder.titleText.setText(items.get(position).getTv_name());
        // The divider is hidden on the last row only.
        holder.divider.setVisibility((position == items.size() - 1) ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转搜索
                if(items.get(position).getMac().equals("search_device_for_vidaa")){
                    Navigator.openDevice(v.getContext());
                } else {
                    // 切换设备
                    DeviceBean boundDevice = DeviceConnectManager.getInstance().getBoundDevice();
                    // With no bound device, tapping a device doesn't connect; only the listener
                    // runs.
                    if (boundDevice != null && !TextUtils.equals(item.getMac(), boundDevice.getMac())) {
                        DeviceConnectManager.getInstance().connectTv(item);
                    }
                }

                // Runs after the search or connect step for every tap, the search entry included.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // 设置状态
        DeviceBean bound = DeviceConnectManager.getInstance().getBoundDevice();
        // The run mode picks the icon set; in both modes only the bound device shows the selected
        // mark.
        if (BaseApplication.mode == BaseApplication.RunMode.NORMAL) {
            if (bound != null && TextUtils.equals(item.getMac(), bound.getMac())) {
                holder.statusIcon.setImageResource(R.drawable.conn_tv_con_n);
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setImageResource(R.drawable.conn_tv_con_y);
                holder.selectedMark.setVisibility(View.GONE);
            }
        } else {
            if (bound != null && TextUtils.equals(item.getMac(), bound.getMac())) {
                holder.statusIcon.setImageResource(R.drawable.conn_tv_256_y);
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setImageResource(R.drawable.conn_tv_256_n);
                holder.selectedMark.setVisibility(View.GONE);
            }
        }

        // Replaces whichever icon was chosen above for the last row.
        if (position == items.size() - 1) {
            holder.statusIcon.setImageResource(R.drawable.add_tv_icon);
        }
    }

    // ------------ 交互 ------------

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
