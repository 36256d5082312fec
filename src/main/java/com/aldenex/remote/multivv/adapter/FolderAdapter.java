/*
 * Lists FolderBean names so the held FavoriteBean can be added to the tapped folder. A tap first
 * checks the folder's cover count and, if the folder is full, shows a warning snackbar and stops.
 * Otherwise it notifies clickListener, shows a loading dialog and calls
 * FavoriteManager.uploadFavorite with the stored account role id, the folder id and the favourite.
 * The result goes to favoriteOpListener. setFavorite, setFavoriteOpListener and
 * setOnFolderClickListener should all be called before rows can be tapped, because each is read at
 * tap time.
 */
package com.aldenex.remote.multivv.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.bean.fav.FolderBean;

import java.util.ArrayList;

public class FolderAdapter extends BaseRecyclerAdapter<FolderAdapter.FolderViewHolder, FolderBean> {

    OnFolderClickListener clickListener;
    /**
     * The favourite to upload; it is read at tap time, not at bind time.
     */
    private FavoriteBean favorite;
    DataCallback favoriteOpListener;

    public FolderAdapter() {
        new ArrayList<>();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_folder_list;
    }

    @Override
    public void bindItem(FolderViewHolder holder, final int position, int itemType) {
        final FolderBean folder = items.get(position);
        holder.nameView.setText(folder.getFolderName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A folder with 500 or more covers is refused, while null covers count as below
                // the limit. The cast means the row's context must be an Activity.
                if (folder.getCovers() != null && folder.getCovers().size() >= 500) {
                    SnackbarUtils.getInstance().showWarn((Activity) holder.itemView.getContext(),
                            holder.itemView.getContext().getString(R.string.reach_maximum));
                    return;
                }
                // clickListener is called without a null check, and it is called before the upload
                // starts.
                clickListener.onFolderClick(position);
                DialogUtils.showLoadingWithText(holder.itemView.getContext(),
                        holder.itemView.getContext().getString(R.string.LOADING));
                // The role id is read from SpUtils under "account_role_id", with an empty string
                // when it is absent.
                FavoriteManager.getInstance().uploadFavorite(holder.itemView.getContext(),
                        SpUtils.getString2(holder.itemView.getContext(), "account_role_id", ""),
                        folder.getFolderId(), favorite, favoriteOpListener);
            }
        });

    }

    @Override
    public FolderViewHolder createItemHolder(View itemView, int viewType) {
        return new FolderViewHolder(itemView);
    }

    public void setOnFolderClickListener(OnFolderClickListener onFolderClickListener) {
        this.clickListener = onFolderClickListener;
    }

    public void setFavorite(FavoriteBean favorite) {
        this.favorite = favorite;
    }

    public void setFavoriteOpListener(DataCallback favoriteOpListener) {
        this.favoriteOpListener = favoriteOpListener;
    }

    public static class FolderViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private TextView nameView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ImageView coverView = itemView.findViewById(R.id.favorite_cover_img);
            nameView = itemView.findViewById(R.id.favorite_title);
        }
    }

    public interface OnFolderClickListener {
        void onFolderClick(int position);
    }
}
