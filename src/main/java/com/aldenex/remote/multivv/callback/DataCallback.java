/*
 * Provides a base class of empty result methods for favorite, folder, FTE-import and profile
 * operations; callers subclass it and override only the results they need. Every method receives a
 * success flag and an int code first; list results add the list, mostly with a total count.
 */
package com.aldenex.remote.multivv.callback;

import com.aldenex.remote.multivv.bean.account.ProfileBean;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.mfte.bean.ImportFteBean;

import java.util.ArrayList;

public class DataCallback {
    public void onDeleteComplete(boolean success, int code) {
    }

    public void onSyncComplete(boolean success, int code) {

    }

    public void onRenameComplete(boolean success, int code) {

    }

    public void onAddComplete(boolean success, int code) {

    }

    public void onMoveComplete(boolean success, int code) {

    }

    /**
     * The total is passed separately from the list, so callers should not assume it equals
     * list.size().
     */
    public void onFavoritesLoaded(boolean success, int code, int total, ArrayList<FavoriteBean> list) {

    }

    public void onFavoritesUpdated(boolean success, int code, int total, ArrayList<FavoriteBean> list) {

    }

    public void onFoldersLoaded(boolean success, int code, int total, ArrayList<FolderBean> list) {

    }

    public void onImportFteLoaded(boolean success, int code, int total, ArrayList<ImportFteBean> list) {

    }

    public void onNamedResult(boolean success, int code, String value) {

    }

    /**
     * Unlike onProfilesUpdated, this result carries no total count.
     */
    public void onProfilesLoaded(boolean success, int code, ArrayList<ProfileBean> list) {

    }


    public void onProfilesUpdated(boolean success, int code, int total, ArrayList<ProfileBean> list) {

    }
}
