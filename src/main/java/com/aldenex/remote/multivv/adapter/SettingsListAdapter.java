/*
 * Renders FteMqttBase settings as toggles whose values are 0 or 1, with fixed roles by position.
 * Items 0 and 1 together act as the master switch. The last item is "select all" and reflects
 * whether every other item is on. Items with id "pn8_advertisement" are left out of select-all and
 * group changes. toggleItem applies these rules and reports to the listener, and
 * refreshMasterState recomputes select-all after data loads. Tapping a title shows a loading
 * dialog and publishes a request carrying that item's id through MqttConnectManager.
 */
package com.aldenex.remote.multivv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendUlaDetailBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendUlaDetailBeanData;

public class SettingsListAdapter extends BaseRecyclerAdapter<SettingsListAdapter.SettingsViewHolder, FteMqttBase> {

    OnSettingsChangeListener listener;
    /**
     * Used for text colours and the loading dialog, so it must stay valid while the list is shown.
     */
    Context ctx;

    public SettingsListAdapter(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_settings_list;
    }

    @Override
    public void bindItem(SettingsViewHolder holder, final int position, int itemType) {
        holder.titleView.setText(items.get(position).getName());
        // The layout_line view is hidden on the last row and on "pn8_advertisement" rows.
        if (position == items.size() - 1
                ||
                items.get(position).getId().equals("pn8_advertisement")) {
            holder.rowLayout.setVisibility(View.GONE);
        } else {
            holder.rowLayout.setVisibility(View.VISIBLE);
        }
        // A value of 0 clears the icon, and any other value shows the selected drawable.
        if (items.get(position).getValue() == 0) {
            holder.checkIcon.setImageBitmap(null);
        } else {
            holder.checkIcon.setImageResource(R.drawable.settings_selected);
        }
        // Rows other than the two master items and the last item get the disabled colour unless
        // both master values are 1. With values [1, 0, …], every middle row is greyed.
        if (position != items.size() - 1 && position != 0 && position != 1) {
            if (items.get(0).getValue() == 1 && items.get(1).getValue() == 1) {
                holder.titleView.setTextColor(ctx.getResources().getColor(R.color.settingsTitleText));
            } else {
                holder.titleView.setTextColor(ctx.getResources().getColor(R.color.settingsTitleDisableText));
            }
        } else {
            holder.titleView.setTextColor(ctx.getResources().getColor(R.color.settingsTitleText));
        }

        // Only the check icon toggles the value; a tap on the title sends a request instead.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItem(position);
            }
        });

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoading(ctx);
                // The request bean carries only the item id. It is serialised with Gson, logged
                // and published to the UI-action path built by TopicPaths.
                FteSendUlaDetailBeanData tvData = new FteSendUlaDetailBeanData();
                tvData.setId(items.get(position).getId());
                FteSendUlaDetailBean fteSendUlaDetailBean = new FteSendUlaDetailBean();
                fteSendUlaDetailBean.setData(tvData);
                String json1 = new Gson().toJson(fteSendUlaDetailBean);
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", json1);
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), json1);
            }
        });
    }

    @Override
    public SettingsViewHolder createItemHolder(View itemView, int viewType) {
        return new SettingsViewHolder(itemView);
    }

    /**
     * This needs at least two items, and it does nothing without a listener, including leaving the
     * last item's value unchanged.
     */
    public void refreshMasterState() {
        if (CollectionUtils.isListEmpty(items) || items.size() <= 1) {
            return;
        }
        if (listener != null) {
            listener.onMasterChanged(items.get(0).getValue() == 1 && items.get(1).getValue() == 1);
            int state = 1;
            // The last item is left out of the scan; any 0 on an item that is not
            // "pn8_advertisement" makes select-all 0. For example, [1, 1, 0 (pn8_advertisement),
            // 1, x] gives 1.
            for (int i = 0; i < items.size() - 1; i++) {
                if (items.get(i).getValue() == 0 && !items.get(i).getId().equals("pn8_advertisement")) {
                    state = 0;
                    break;
                }
            }
            items.get(items.size() - 1).setValue(state);
            listener.onItemsChanged(items.get(items.size() - 1).getValue() == 1);
        }
    }

    public void toggleItem(int position) {
        // Toggling select-all flips the last item and then copies its new value to every item
        // except "pn8_advertisement", including both master items.
        if (position == items.size() - 1) {
            items.get(position).setValue(items.get(position).getValue() == 0 ? 1 : 0);
            int value = items.get(position).getValue();
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).getId().equals("pn8_advertisement")) {
                    items.get(i).setValue(value);
                }
            }
            notifyDataSetChanged();
        } else if (position == 0 || position == 1) {
            items.get(position).setValue(items.get(position).getValue() == 0 ? 1 : 0);
            if (items.get(position).getValue() == 0) {
                for (int i = 2; i < items.size(); i++) {
                    if (!items.get(i).getId().equals("pn8_advertisement")) {
                        items.get(i).setValue(0);
                    }
                }
            }
            notifyDataSetChanged();
        } else {
            // A middle item toggles only while both master items are 1; otherwise nothing changes,
            // yet the listener below is still called.
            if (items.get(0).getValue() == 1 && items.get(1).getValue() == 1) {
                items.get(position).setValue(items.get(position).getValue() == 0 ? 1 : 0);
                int state = 1;
                for (int i = 0; i < items.size() - 1; i++) {
                    if (items.get(i).getValue() == 0 && !items.get(i).getId().equals("pn8_advertisement")) {
                        state = 0;
                        break;
                    }
                }
                items.get(items.size() - 1).setValue(state);
                notifyDataSetChanged();
            }
        }
        // The listener is called after every toggle, whether or not a value changed; reading items
        // 0 and 1 requires at least two items.
        if (listener != null) {
            listener.onMasterChanged(items.get(0).getValue() == 1 && items.get(1).getValue() == 1);
            listener.onItemsChanged(items.get(items.size() - 1).getValue() == 1);
        }
    }

    public void setSettingsChangeListener(OnSettingsChangeListener listener) {
        this.listener = listener;
    }

    public class SettingsViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        ImageView checkIcon;
        TextView titleView;
        RelativeLayout rowLayout;

        public SettingsViewHolder(View itemView) {
            super(itemView);
            itemView.getContext();
            checkIcon = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.text);
            rowLayout = itemView.findViewById(R.id.layout_line);
        }
    }

    public interface OnSettingsChangeListener {
        void onMasterChanged(boolean isOn);

        void onItemsChanged(boolean selectAll);
    }
}
