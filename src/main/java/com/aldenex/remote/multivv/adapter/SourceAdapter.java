/*
 * Lists the TV's input sources with an icon, a name and an optional subtitle, dimming them by two
 * signal fields. Icons come from bundled drawables for known source names, else from the source's
 * HTTP icon URL, else a fallback drawable. Tapping a row serializes that SourceInfo with Gson and
 * sends it through MqttCommandSender's changeSource. Taps are sent whatever the signal flags say.
 */
package com.aldenex.remote.multivv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.bean.SourceInfo;

public class SourceAdapter extends BaseRecyclerAdapter<SourceAdapter.SourceViewHolder, SourceInfo> {

    public class SourceViewHolder extends BaseViewHolder {

        ImageView sourceIcon, signalIcon;
        TextView sourceName, sourceSubtitle;

        public SourceViewHolder(View itemView) {
            super(itemView);
            signalIcon = itemView.findViewById(R.id.signal_icon);
            sourceIcon = itemView.findViewById(R.id.source_icon);
            sourceName = itemView.findViewById(R.id.source_name_text);
            sourceSubtitle = itemView.findViewById(R.id.source_subtitle_text);
        }
    }

    @Override
    public SourceViewHolder createItemHolder(View view, int viewType) {
        return new SourceAdapter.SourceViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_source;
    }

    @Override
    public void bindItem(SourceViewHolder holder, final int position , int viewType) {
        final SourceInfo source = items.get(position);

        // 输入源图标
        if(TextUtils.equals(source.getSourcename(), "TV") || TextUtils.equals(source.getSourcename(), "ANT/CABLE") || TextUtils.equals(source.getSourcename(), "Tuner")) {
            holder.sourceIcon.setImageResource(R.drawable.source_tv_icon);
        } else if(TextUtils.equals(source.getSourcename(), "AV") || TextUtils.equals(source.getSourcename(), "COMPOSITE")){
            holder.sourceIcon.setImageResource(R.drawable.source_av_icon);
        } else if(TextUtils.equals(source.getSourcename(), "COMPONENT")){
            holder.sourceIcon.setImageResource(R.drawable.source_component_icon);
        } else if(TextUtils.equals(source.getSourcename(), "VGA")){
            holder.sourceIcon.setImageResource(R.drawable.source_vga_icon);
        } else if(TextUtils.equals(source.getSourcename(), "Media")){
            holder.sourceIcon.setImageResource(R.drawable.source_media_icon);
        } else {
            // A source with no bundled icon and no URL gets the none icon; with a URL,
            // R.drawable.h5 is passed to the loader as the placeholder.
            if (TextUtils.isEmpty(source.getHttpIcon())) {
                holder.sourceIcon.setImageResource(R.drawable.source_none_icon);
            } else {
                ImageLoader.getInstance().loadSquareImage(holder.sourceIcon.getContext(), source.getHttpIcon(), holder.sourceIcon, R.drawable.h5);
            }
        }

        holder.sourceName.setText(items.get(position).getDisplayname());

        String subtitle = items.get(position).getDisplayname2();
        // The text is set even when empty so a recycled row can't keep an older subtitle; an empty
        // or null subtitle hides the view.
        holder.sourceSubtitle.setText(subtitle);
        if (TextUtils.isEmpty(subtitle)) {
            holder.sourceSubtitle.setVisibility(View.GONE);
        } else {
            holder.sourceSubtitle.setVisibility(View.VISIBLE);
        }

        //根据 has_signal 设置透明度
        if (TextUtils.equals(source.getHas_signal(), "1")) {
            holder.itemView.setAlpha(1f);
        } else {
            holder.itemView.setAlpha(0.5f);
        }

        //判断是否有信号
        if (TextUtils.equals(source.getIs_signal(), "1")) {
            holder.signalIcon.setVisibility(View.VISIBLE);

            holder.sourceIcon.setAlpha(1f);
            holder.sourceName.setAlpha(1f);
            holder.sourceName.setTextColor(holder.sourceName.getContext().getResources().getColor(R.color.source_text_color));
            holder.sourceSubtitle.setAlpha(1f);
            holder.sourceSubtitle.setTextColor(holder.sourceSubtitle.getContext().getResources().getColor(R.color.source_text_color));
        } else {
            // INVISIBLE keeps the icon's space so names stay aligned across rows.
            holder.signalIcon.setVisibility(View.INVISIBLE);

            holder.sourceIcon.setAlpha(0.5f);
            holder.sourceName.setAlpha(0.5f);
            holder.sourceName.setTextColor(holder.sourceName.getContext().getResources().getColor(R.color.disabled_text_color));
            holder.sourceSubtitle.setAlpha(0.5f);
            holder.sourceSubtitle.setTextColor(holder.sourceSubtitle.getContext().getResources().getColor(R.color.disabled_text_color));
        }

        //添加切换源点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole SourceInfo is serialized, so the JSON carries every field Gson writes
                // for the bean, not only the ones shown in the row.
                MqttCommandSender.getInstance().changeSource(new Gson().toJson(source));
            }
        });
    }
}
