/*
 * Shows a row of profile avatars in which the item at selectedPosition is drawn fully opaque and
 * every other item at 0.3 alpha. The selection is set either by index through setSelectedPosition
 * or by profile URL through selectByUrl, and both rebind the whole list. Each time the selected
 * row is bound, it tells selectionChangeListener whether items exist to its left and right.
 * selectByUrl also passes the selected bean and index to selectedListener.
 */
package com.aldenex.remote.multivv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.account.ProfileBean;

public class ProfileAdapter extends BaseRecyclerAdapter<ProfileAdapter.ProfileViewHolder, ProfileBean> {

    /**
     * -1 means no selection; the value is an index into items.
     */
    private int selectedPosition = -1;
    private OnProfileSelectedListener selectedListener;
    private OnSelectionChangeListener selectionChangeListener;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_profile_list;
    }
    @Override
    public void bindItem(ProfileViewHolder holder, int position, int itemType) {
        // Both branches set visibility and alpha explicitly so a recycled holder never keeps the
        // previous row's alpha.
        if (selectedPosition == position) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setAlpha(1f);
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setAlpha(0.3f);
        }
        // This fires during binding, so it repeats every time the selected row is rebound, not
        // only when the selection changes. With 3 items, selection 0 gives (false, true) and
        // selection 2 gives (true, false).
        if (position == selectedPosition) {
            boolean hasLeft = position != 0;
            boolean hasRight = position != items.size() - 1;
            if (selectionChangeListener != null) {
                selectionChangeListener.onSelectionChanged(hasLeft, hasRight);
            }
        }
        ProfileBean profile = items.get(position);
        ImageLoader.getInstance().loadCenterCropSquare(holder.avatarView.getContext(),
                profile.getProfileUrl(), holder.avatarView, R.drawable.default_square_icon);

    }

    @Override
    public ProfileViewHolder createItemHolder(View itemView, int viewType) {
        return new ProfileViewHolder(itemView);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnProfileSelectedListener(OnProfileSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionChangeListener = listener;
    }

    /**
     * Empty lists and out-of-range positions are ignored, and selectedListener is not called here.
     */
    public void setSelectedPosition(int position) {
        if (CollectionUtils.isListEmpty(items)) {
            return;
        }
        if (items.size() > position && position >= 0) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void selectByUrl(String url) {

        if (CollectionUtils.isListEmpty(items) || TextUtils.isEmpty(url)) {
            return;
        }

        // The first matching URL wins. If nothing matches, selectedPosition keeps its earlier
        // value, and that earlier item is still reported below. Every profile URL scanned before a
        // match must be non-null, since equals is called on it.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getProfileUrl().equals(url)) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
        if (selectedListener != null) {
            // Guards against -1 and against an index left over from a longer list.
            if (selectedPosition < 0 || items.size() <= selectedPosition) {
                return;
            }
            selectedListener.onProfileSelected(items.get(selectedPosition), selectedPosition);
        }
    }

    public class ProfileViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        ImageView avatarView;

        public ProfileViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_avator);
        }
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(boolean hasLeft, boolean hasRight);
    }

    public interface OnProfileSelectedListener {
        void onProfileSelected(ProfileBean bean, int position);
    }
}
