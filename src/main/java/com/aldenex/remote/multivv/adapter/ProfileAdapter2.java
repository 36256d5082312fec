/*
 * Shows profile avatars, marks the selected one with a check and reports avatar taps to a
 * listener. The selection and the listener are plain fields read during bind and click.
 * setSelectedId therefore changes only rows bound after the call, and the caller must refresh the
 * list to move the mark.
 */
package com.aldenex.remote.multivv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.account.ProfileBean;

public class ProfileAdapter2 extends BaseRecyclerAdapter<ProfileAdapter2.ProfileViewHolder, ProfileBean> {

    /**
     * Id of the selected profile; null or empty marks none.
     */
    private String selectedId;
    private OnProfileClickListener listener;

    @Override
    public void bindItem(ProfileAdapter2.ProfileViewHolder holder, int position, int listPosition) {
        final ProfileBean profile = items.get(position);
        // The label shows getProfileSha, not the profile id.
        holder.nameView.setText(profile.getProfileSha());
        // Visible only when an id is selected and it equals this profile's id; if several profiles
        // share that id, each one is marked.
        holder.checkView.setVisibility((!TextUtils.isEmpty(selectedId) && TextUtils.equals(profile.getProfileId(), selectedId)) ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().loadImageWithPlaceholder(holder.checkView.getContext(), profile.getProfileUrl(), holder.avatarView, R.mipmap.my_head_default);
        // Only the avatar is clickable, not the whole row. The position passed back is the one
        // captured at this bind.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(profile, position);
                }
            }
        });
    }

    @Override
    public ProfileAdapter2.ProfileViewHolder createItemHolder(View view, int listPosition) {
        return new ProfileAdapter2.ProfileViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int listPosition) {
        return R.layout.item_profile;
    }

    public void setListener(OnProfileClickListener listener) {
        this.listener = listener;
    }

    public class ProfileViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        ImageView avatarView;
        ImageView checkView;
        TextView nameView;

        public ProfileViewHolder(View view) {
            super(view);

            avatarView = view.findViewById(R.id.avatar);
            checkView = view.findViewById(R.id.check);
            nameView = view.findViewById(org.litepal.R.id.text);
        }
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Receives the tapped profile and its adapter position.
     */
    public interface  OnProfileClickListener {

        void onItemClick(ProfileBean profile, int position);

    }
}
