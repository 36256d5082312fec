/*
 * Shows a grid of app icons for the bound device and launches an app on it when an icon is tapped.
 * The constructor sizes every icon once, from the screen width and the bound device's transport
 * protocol. Each AppViewHolder applies that size to its icon view when it is created. bindItem
 * chooses the icon source for each item: a built-in logo for the "defaultmedia" entry,
 * AppIconCache for local apps and ImageLoader for remote ones. A tap sends an AppPushBean through
 * MqttCommandSender.
 */
package com.aldenex.remote.multivv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.DpUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AppIconCache;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.bean.AppBean;
import com.aldenex.remote.multivv.bean.AppPushBean;

public class AppAdapter extends BaseRecyclerAdapter<AppAdapter.AppViewHolder, AppBean> {

    /**
     * Icon width in pixels, fixed at construction. Every AppViewHolder reads it when created, so a
     * later change would only reach holders created after it.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Passed to AppIconCache when a local icon is shown; setSourceTag swaps it for rows bound
     * after the call.
     */
    private String sourceTag;

    public AppAdapter(Context context, String sourceTag) {
        this.sourceTag = sourceTag;
        DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
        // Screen width minus 28 dp of margin on each side, split into four columns. A 1080 px
        // screen at density 3 gives (1080 - 168) / 4 = 228 px. These defaults stand when no device
        // is bound.
        itemWidth = (DpUtils.getScreenWidth(context) - DpUtils.dpToPx(context, (2 * 28))) / 4 ;
        itemHeight = DpUtils.dpToPx(context, 42);
        // getBoundDevice may return null, so the protocol check runs only for a bound device. On
        // that 1080 px screen, "2160" gives 228 x 228 px icons and any other protocol gives 228 x
        // 126 px.
        if (deviceBean!= null) {
            // Four icons per row; square icons for protocol "2160", fixed height otherwise
            if (deviceBean.getTransport_protocol().equals("2160")) {
                itemWidth = (DpUtils.getScreenWidth(context) - DpUtils.dpToPx(context, (2 * 28))) / 4 ;
                itemHeight = (DpUtils.getScreenWidth(context) - DpUtils.dpToPx(context, (2 * 28))) / 4 ;
            } else {
                itemWidth = (DpUtils.getScreenWidth(context) - DpUtils.dpToPx(context, (2 * 28))) / 4 ;
                itemHeight = DpUtils.dpToPx(context, 42);
            }
        }
    }

    @Override
    public void bindItem(AppViewHolder holder, int position, int listPosition) {
        final AppBean app = items.get(position);
        holder.nameView.setText(app.getName());
        // The "defaultmedia" entry always shows the packaged input logo with its name hidden,
        // whatever its icon field holds.
        if (TextUtils.equals("defaultmedia", app.getUrl())) {
            holder.iconView.setImageResource(R.mipmap.input_logo);
            holder.nameView.setVisibility(View.GONE);
        } else {
            // Clears any image left from a recycled row before the icon load fills it; a local app
            // with an empty icon keeps this blank image.
            holder.iconView.setImageResource(R.color.transparent);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setGravity(Gravity.CENTER);
            if (app.isLocal()) {
                if (!TextUtils.isEmpty(app.getIcon())) {
                    AppIconCache.getInstance().showIcon(holder.nameView.getContext(), sourceTag, app, holder.iconView, holder.nameView);
                }
            } else {
                ImageLoader.getInstance().loadRoundedImage(holder.nameView.getContext(), app.getIcon(), holder.iconView, holder.nameView, R.color.gray3, R.color.gray3);
            }
        }

        // The listener captures this row's AppBean, so a tap launches exactly the app bound here,
        // built from its url, name, type, store, id, detail-page flag and provider.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MqttCommandSender.getInstance().launchApp(new AppPushBean(app.getUrl(), app.getName(), app.getUrlType(),
                        app.getStoreType(), app.getAppId(), app.getHas_detail_page(), app.getProvider()));
            }
        });
    }

    @Override
    public AppViewHolder createItemHolder(View view, int listPosition) {
        return new AppViewHolder(view);
    }


    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemLayoutId(int listPosition) {
        return R.layout.item_app;
    }

    public class AppViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        ImageView iconView;
        TextView nameView;

        public AppViewHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.app_icon);
            nameView = view.findViewById(R.id.app_name);

            // Overrides the layout's icon size with the width and height computed in the
            // constructor.
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            iconView.setLayoutParams(params);
        }
    }
}
