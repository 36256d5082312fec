/*
 * Shows favorite folders with their name, cover count and latest cover, and opens a folder's
 * favorites when tapped. Each row is filled only from its FolderBean. The tap hands the whole bean
 * to Navigator as JSON, so any field the next screen needs must be on the bean and serializable by
 * Gson.
 */
package com.aldenex.remote.multivv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.bean.fav.FolderBean;

import java.util.ArrayList;

public class FolderAdapter2 extends BaseRecyclerAdapter<FolderAdapter2.FolderViewHolder, FolderBean> {

    public FolderAdapter2() {
        new ArrayList<>();
    }

    @Override
    public void bindItem(FolderAdapter2.FolderViewHolder holder, int position, int listPosition) {
        FolderBean bean = items.get(position);
        holder.nameView.setText(bean.getFolderName());
        int count = 0;
        // The count is the number of cover entries, or 0 when CollectionUtils reports the list
        // empty; covers ["a", "b", "c"] show "3".
        count = !CollectionUtils.isListEmpty(bean.getCovers()) ? bean.getCovers().size() : 0;
        holder.countView.setText("" + count);
        // The arrow points left in right-to-left layouts and right otherwise, following the
        // reading direction.
        holder.iconView.setImageResource(LocaleUtils.isRightToLeft() ? R.mipmap.arrow_left_s : R.mipmap.arrow_right_s);
        holder.iconView.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Serializes the bean at click time, so changes made to it after binding are
                // included.
                Navigator.openFavoritesWithInfo(holder.itemView.getContext(),  new Gson().toJson(bean));
            }
        });
        // The last cover in the list is shown as the folder image
        String cover = "";
        if (!CollectionUtils.isListEmpty(bean.getCovers())) {
            // With covers ["a", "b", "c"] this picks "c".
            cover = bean.getCovers().get(bean.getCovers().size() - 1);
        }
        ImageLoader.getInstance().loadImageNoPlaceholder(holder.itemView.getContext(), cover, holder.coverView);
    }

    @Override
    public FolderAdapter2.FolderViewHolder createItemHolder(View view, int listPosition) {
        return new FolderAdapter2.FolderViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int listPosition) {
        return R.layout.item_folder_style1;
    }

    public static class FolderViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView nameView;
        private TextView countView;
        private ImageView iconView;

        public FolderViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.image);
            nameView = view.findViewById(R.id.name);
            countView = view.findViewById(R.id.count);
            iconView = view.findViewById(R.id.icon);
        }
    }

}
