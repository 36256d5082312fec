/*
 * Binds AppBean rows for a RecyclerView, where each row shows the app name and then one of two
 * badges. Icons equal to "MY_FAV_APP" or "MORE_APP" get a text badge. Any other icon, including an
 * empty one, gets an icon badge with an installed indicator. The icon image comes from a bundled
 * drawable, from AppIconCache for local apps (given localIconDir), or from ImageLoader for remote
 * ones. A tap on the installed indicator is passed to the Handler as a Message whose data bundle
 * carries the row position under "position".
 */
package com.aldenex.remote.multivv.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.DpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.AppIconCache;
import com.aldenex.remote.multivv.bean.AppBean;

public class AppListAdapter extends BaseRecyclerAdapter<AppListAdapter.AppViewHolder, AppBean> {

    /**
     * Receives one Message per installed-indicator tap; the same Handler serves every row.
     */
    private Handler handler;
    /**
     * Directory handed to AppIconCache when a local app's icon is shown.
     */
    private String localIconDir;

    public AppListAdapter(Handler handler, String localIconDir) {
        this.handler = handler;
        this.localIconDir = localIconDir;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_app_list;
    }

    @Override
    public void bindItem(AppViewHolder holder, final int position, int itemType) {
        holder.itemLayout.setBackgroundResource(R.color.appItemBackground);
        // Only the last row gets 76dp of bottom padding, and every other row is reset to zero
        // because holders are recycled. Without the reset, a holder that once showed the last row
        // would keep the padding. With 10 items, only position 9 is padded.
        if (items.size() - 1 == position) {
            holder.itemLayout.setPadding(0, 0, 0, DpUtils.dpToPx(holder.itemLayout.getContext(),76));
        }else{
            holder.itemLayout.setPadding(0, 0, 0, 0);
        }
        final AppBean app = items.get(position);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(app.getName());

        // A non-empty icon is either one of the two markers or a real icon; an empty icon goes to
        // the else branch below, which binds the same icon badge as the final case here.
        if(!TextUtils.isEmpty(app.getIcon())) {
            // The favourites marker shows only favBadgeText and hides both other badge views.
            if(app.getIcon().equals("MY_FAV_APP")) {
                holder.favBadgeText.setVisibility(View.VISIBLE);
                holder.moreBadgeText.setVisibility(View.GONE);
                holder.badgeLayout.setVisibility(View.GONE);
                holder.favBadgeText.setText(R.string.more_apps_fav);
            } else if(app.getIcon().equals("MORE_APP")) {
                holder.favBadgeText.setVisibility(View.VISIBLE);
                holder.moreBadgeText.setVisibility(View.VISIBLE);
                holder.badgeLayout.setVisibility(View.GONE);
                holder.favBadgeText.setText(R.string.more_apps);
            } else {
                holder.favBadgeText.setVisibility(View.GONE);
                holder.moreBadgeText.setVisibility(View.GONE);
                holder.badgeLayout.setVisibility(View.VISIBLE);
                // A URL of "defaultmedia" uses the bundled media drawable and skips any loading.
                if (TextUtils.equals("defaultmedia", app.getUrl())) {
                    holder.iconView.setImageResource(R.drawable.default_media_icon);
                } else {
                    // The default icon is set before loading so a recycled holder never keeps the
                    // previous row's image.
                    holder.iconView.setImageResource(R.drawable.default_round_icon);
                    if (app.isLocal()) {
                        if (!TextUtils.isEmpty(app.getIcon())) {
                            AppIconCache.getInstance().showIcon(holder.nameView.getContext(), localIconDir, app, holder.iconView, holder.nameView);
                        }
                    } else {
                        ImageLoader.getInstance().loadRoundedImage(holder.nameView.getContext(), app.getIcon(), holder.iconView, holder.nameView, R.drawable.default_round_icon, R.drawable.default_round_icon);
                    }
                }
                // Visibility is set on every bind because holders are reused.
                holder.installedView.setVisibility(app.isIsunInstalled() ? View.VISIBLE : View.GONE);
                holder.installedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The app object is captured at bind time, so its flags are read again
                        // when the tap happens.
                        if (app.isIsunInstalled()) {
                            if (!TextUtils.equals("defaultmedia", app.getUrl())) {
                                // The Message carries no what code, so the handler can tell it
                                // apart only through its data bundle; the position is the one
                                // captured when the row was bound.
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", position);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        }
                    }
                });
            }
        } else {
            holder.favBadgeText.setVisibility(View.GONE);
            holder.moreBadgeText.setVisibility(View.GONE);
            holder.badgeLayout.setVisibility(View.VISIBLE);
            // Same binding as the non-marker case above. Because the icon here is empty, the
            // local-app check below fails and the default round icon stays.
            if (TextUtils.equals("defaultmedia", app.getUrl())) {
                holder.iconView.setImageResource(R.drawable.default_media_icon);
            } else {
                holder.iconView.setImageResource(R.drawable.default_round_icon);
                if (app.isLocal()) {
                    if (!TextUtils.isEmpty(app.getIcon())) {
                        AppIconCache.getInstance().showIcon(holder.nameView.getContext(), localIconDir, app, holder.iconView, holder.nameView);
                    }
                } else {
                    ImageLoader.getInstance().loadRoundedImage(holder.nameView.getContext(), app.getIcon(), holder.iconView, holder.nameView, R.drawable.default_round_icon, R.drawable.default_round_icon);
                }
            }
            holder.installedView.setVisibility(app.isIsunInstalled() ? View.VISIBLE : View.GONE);
            holder.installedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app.isIsunInstalled()) {
                        if (!TextUtils.equals("defaultmedia", app.getUrl())) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items shift.
        return position;
    }

    @Override
    public AppViewHolder createItemHolder(View itemView, int viewType) {
        return new AppViewHolder(itemView);
    }

    public void attachItemTouchHelper(androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper) {
    }

    /**
     * Looks up the row's views once so each bind only updates them.
     */
    public class AppViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        LinearLayout itemLayout;
        ImageView iconView;
        TextView nameView;
        ImageView installedView;
        LinearLayout badgeLayout;
        TextView favBadgeText;
        TextView moreBadgeText;

        public AppViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item_layout);
            iconView = itemView.findViewById(R.id.app_icon_img);
            nameView = itemView.findViewById(R.id.app_name_txt);
            installedView = itemView.findViewById(R.id.is_installed_img);
            badgeLayout = itemView.findViewById(R.id.ll_badge);
            favBadgeText = itemView.findViewById(R.id.fav_badge_txt);
            moreBadgeText = itemView.findViewById(R.id.more_badge_txt);
        }
    }


}
