/*
 * Shows known TV devices as swipeable rows, each with a connect button and a delete button
 * revealed by swiping. bindItemState and updateDeviceView derive each row's state (connected,
 * connecting, connectable or offline) from the device's online flag and from
 * DeviceConnectManager's connecting and bound devices. The connect button's DeviceClickListener
 * starts a connection and a ConnectCountDownTimer. Both reach back into this adapter's public
 * flags, its connectTimer field and its show…State methods to redraw the row. Deleting a row
 * removes it from the list, unbinds and disconnects it if it is bound, clears DeviceManager's
 * default device, deletes it from LocalDataStore and posts an event.
 */
package com.aldenex.remote.multivv.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.DpUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.view.IconButtonsDialog;

import org.greenrobot.eventbus.EventBus;

public class DeviceAdapter extends BaseRecyclerAdapter<DeviceAdapter.DeviceViewHolder, DeviceBean> {

    public class DeviceViewHolder extends BaseViewHolder {

        ImageView icon;
        ImageView statusIcon;
        ImageView loadingIcon;
        ImageView hintIcon;

        TextView nameText;
        TextView statusText;

        LinearLayout connectLayout;
        LinearLayout itemContainer;
        SwipeRevealLayout swipeLayout;

        View connectButton;
        View deleteButton;

        public DeviceViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.name_text);
            icon = itemView.findViewById(R.id.icon);
            connectLayout = itemView.findViewById(R.id.connect_layout);
            statusText = itemView.findViewById(R.id.status_text);
            statusIcon = itemView.findViewById(R.id.status_icon);
            itemContainer = itemView.findViewById(R.id.item_layout);
            hintIcon = itemView.findViewById(R.id.hint_icon);
            loadingIcon = itemView.findViewById(R.id.loading_icon);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            connectButton = itemView.findViewById(R.id.connect_button);
            deleteButton = itemView.findViewById(R.id.delete_button);

        }
    }


    /**
     * Loaded once from the first context seen, then shared by every row shown in the connecting
     * state.
     */
    private Animation loadingAnimation;

    /**
     * Read by ConnectCountDownTimer on timeout: true, the default, disconnects and shows a failure
     * message; false re-derives the row state instead.
     */
    public boolean keepCurrent = true;

    /**
     * Checked on each timer tick; the timer clears it when no device is bound.
     */
    public boolean connecting = false;

    /**
     * Set true when a connect timer reaches onFinish, and reset to false on each tick.
     */
    public boolean timeoutElapsed = false;

    /**
     * Holds the timer from the latest connect click; ConnectCountDownTimer cancels it and sets
     * this back to null.
     */
    CountDownTimer connectTimer;

    /**
     * Keeps each row's swipe open/closed state keyed by device name, so a recycled view doesn't
     * show another row's swipe; rows with the same name share one state.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();


    @Override
    public DeviceViewHolder createItemHolder(View view, int viewType) {
        return new DeviceViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_device;
    }

    @Override
    public void bindItem(DeviceViewHolder holder, final int position, int viewType) {

        // 最后一项添加下边距
        if (items.size() - 1 == position) {
            // The cast holds only when the item container's parent is the RecyclerView itself.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemContainer.getLayoutParams();
            params.setMargins(0, 0, 0, DpUtils.dp2px(holder.itemContainer.getContext(), 80f));
            holder.itemContainer.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemContainer.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.itemContainer.setLayoutParams(params);
        }

        final DeviceBean item = items.get(position);
        holder.nameText.setText(item.getTv_name());

        // 点击连接
        holder.connectButton.setOnClickListener(new DeviceClickListener(this, item, holder));

        // 绑定滑动布局
        viewBinderHelper.bind(holder.swipeLayout, item.getTv_name());

        // 删除
        holder.deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() == R.id.delete_button) {
                            Log.i("U6DeviceAdapter", "onClick delete: true");
                            // The position is the one captured at bind time;
                            // notifyItemRangeChanged rebinds the following rows so their captured
                            // positions shift, e.g. deleting row 2 of 5 rebinds rows from 2
                            // onward.
                            items.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());
                            // Only the bound device is unbound and disconnected, but the default
                            // device is cleared whichever device is deleted.
                            if (DeviceConnectManager.getInstance().isSameDevice(item)) {
                                DeviceConnectManager.getInstance().setBoundDevice(null);
                                DeviceConnectManager.getInstance().disconnectDevice(item);
                            }
                            DeviceManager.getInstance().setDefaultDevice(null);
                            LocalDataStore.getInstance().deleteDevice(item.getMac());
                            // 发出删除通知
                            EventBus.getDefault().post(new BaseIntMsg(1085));
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // On release or cancel the swipe closes; the delete already happened on
                        // press.
                        holder.swipeLayout.close(true);
                        break;
                }
                return true;
            }
        });

        // 设置状态
        bindItemState(holder, item);
    }

    /**
     * DeviceClickListener calls this when a device fails its support check. The second text line
     * depends on the run mode. The dialog's first button opens the help page and then dismisses.
     * Each showing also sends a ReportLogger event.
     */
    final void showSwitchDialog(View view) {
        final IconButtonsDialog dialog = new IconButtonsDialog(view.getContext());
        dialog.setContentWithReloadIcon(view.getContext().getResources().getString(R.string.multivv_device_switch_hint),
                view.getContext().getResources().getString(BaseApplication.mode == BaseApplication.RunMode.NORMAL ? R.string.multivv_I_have_downloaded_app : R.string.multivv_I_have_downloaded_app_256),
                view.getContext().getResources().getString(R.string.multivv_Advanced_connect_help),
                "");

        dialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openNeedHelp(v.getContext());
                dialog.dismiss();
            }
        });
        dialog.show();

        ReportLogger.reportPayment(view.getContext(), "-1", "8");
    }

    /**
     * 判断是不是正在连接的设备
     */
    final boolean isCurrentDevice(DeviceBean item) {
        // MACs are compared with TextUtils.equals, so two null MACs count as equal, while a null
        // connecting device never matches.
        DeviceBean current = DeviceConnectManager.getInstance().getConnectingDevice();
        if (current != null && TextUtils.equals(current.getMac(), item.getMac())) {
            return true;
        }
        return false;
    }

    /** 根据设备在线和连接情况更新状态 */
    final void bindItemState(DeviceViewHolder holder, DeviceBean item) {
        Context context = holder.nameText.getContext();
        // 设备已在线才判断连接
        if (item.isOnLine()) {
           updateDeviceView(holder, context, item);
        } else {
            showOfflineState(holder, context);
        }

        // 判断绑定设备
        boolean boundDevice = DeviceConnectManager.getInstance().isSameDevice(item);
        if (boundDevice) {
            EventBus.getDefault().post(new BaseIntMsg(10002));
        }
    }

    /**
     * Uses the connected icon for the run mode, stops and hides the spinner, and shows the hint
     * icon.
     */
    private void showConnectedState(DeviceViewHolder holder, Context context) {
        holder.connectLayout.setVisibility(View.VISIBLE);
        if (BaseApplication.mode == BaseApplication.RunMode.NORMAL) {
            holder.icon.setImageResource(R.drawable.conn_tv_con);
        } else {
            holder.icon.setImageResource(R.drawable.tv_256_icon);
        }
        holder.loadingIcon.clearAnimation();
        holder.statusText.setText(R.string.multivv_Connected);
        holder.statusText.setTextColor(context.getResources().getColor(R.color.icon_drawable_color));
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusIcon.setImageResource(R.drawable.connected_arrow_icon);
        holder.hintIcon.setVisibility(View.VISIBLE);
        holder.loadingIcon.setVisibility(View.GONE);
    }

    private void showConnectingState(DeviceViewHolder holder, Context context) {
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        }
        // All connecting rows share this one Animation object, so their spinners run in step.
        holder.loadingIcon.setAnimation(loadingAnimation);
        loadingAnimation.start();
        holder.connectLayout.setVisibility(View.VISIBLE);
        holder.statusText.setText(R.string.multivv_Connecting);
        holder.statusText.setTextColor(context.getResources().getColor(R.color.text_color_privacy));
        holder.statusIcon.setVisibility(View.GONE);
        holder.statusIcon.setImageResource(R.drawable.arrow_right_grey_icon);
        holder.loadingIcon.setVisibility(View.VISIBLE);
        holder.hintIcon.setVisibility(View.GONE);
    }

    /** 显示离线状态 */
    final void showOfflineState(DeviceViewHolder holder, Context context) {
        if (BaseApplication.mode == BaseApplication.RunMode.NORMAL) {
            holder.icon.setImageResource(R.drawable.conn_tv_not);
        } else {
            holder.icon.setImageResource(R.drawable.tv_256_icon_off);
        }
        holder.connectLayout.setVisibility(View.GONE);
        holder.loadingIcon.clearAnimation();
        holder.loadingIcon.setVisibility(View.GONE);
        holder.hintIcon.setVisibility(View.GONE);
    }

    /** 显示可连接状态 */
    final void showPendingState(DeviceViewHolder holder, Context context) {
        holder.connectLayout.setVisibility(View.VISIBLE);
        if (BaseApplication.mode == BaseApplication.RunMode.NORMAL) {
            holder.icon.setImageResource(R.drawable.conn_tv_not);
        } else {
            holder.icon.setImageResource(R.drawable.tv_256_icon_off);
        }
        holder.hintIcon.setVisibility(View.GONE);
        holder.loadingIcon.clearAnimation();
        holder.loadingIcon.setVisibility(View.GONE);
        holder.statusText.setText(R.string.multivv_connect);
        holder.statusText.setTextColor(context.getResources().getColor(R.color.multivv_app_main_color));
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusIcon.setImageResource(R.drawable.arrow_right_grey_icon);
    }

    /**
     * While any device is connecting, that device shows connecting and every other online row
     * shows connectable, even the bound one; with nothing connecting, the bound device shows
     * connected and the others connectable.
     */
    private void updateDeviceView(DeviceViewHolder holder, Context context, DeviceBean item) {
        // Alpha is reset to 1 only for online rows; offline rows keep their current alpha.
        holder.itemView.setAlpha(1F);

        if (DeviceConnectManager.getInstance().getConnectingDevice() != null) {
            if (isCurrentDevice(item)) {
                showConnectingState(holder, context);
            } else {
                showPendingState(holder, context);
            }
        } else {
            if (DeviceConnectManager.getInstance().isSameDevice(item)) {
                showConnectedState(holder, context);
            } else {
                showPendingState(holder, context);
            }
        }
    }
}
