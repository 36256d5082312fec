package com.aldenex.remote.multivv.callback;

import com.aldenex.remote.multivv.bean.account.ProfileBean;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.mfte.bean.ImportFteBean;

import java.util.ArrayList;

/**
 * Base class with empty methods. A caller overrides only the results it needs, and the rest are
 * dropped. The boolean and int arguments are passed through unchanged.
 */
public class DataCallback {
    public void onDeleteComplete(boolean b, int i) {
    }

    public void onSyncComplete(boolean b, int i) {

    }

    public void onRenameComplete(boolean b, int i) {

    }

    public void onAddComplete(boolean b, int i) {

    }

    public void onMoveComplete(boolean b, int i) {

    }

    public void onFavoritesLoaded(boolean b, int i, int j, ArrayList<FavoriteBean> v) {

    }

    public void onFavoritesUpdated(boolean b, int i, int j, ArrayList<FavoriteBean> v) {

    }

    public void onFoldersLoaded(boolean b, int i, int j, ArrayList<FolderBean> v) {

    }

    public void onImportFteLoaded(boolean b, int i, int j, ArrayList<ImportFteBean> v) {

    }

    public void onNamedResult(boolean b, int i, String v) {

    }

    public void onProfilesLoaded(boolean b, int i, ArrayList<ProfileBean> v) {

    }


    public void onProfilesUpdated(boolean b, int i, int j, ArrayList<ProfileBean> v) {

    }
}
