/*
 * Holds one folder's identifier, display name and two lists of strings, covers and favorites, each
 * set and read through plain accessors. Both lists are null until they are set, and they are
 * stored by reference, so later changes the caller makes to a list show through the getters.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.List;

public class FolderBean {
    private List<String> covers;
    private List<String> favorites;
    private String folderId;
    private String folderName;

    public List<String> getCovers() {
        return covers;
    }

    public List<String> getFavorites() {
        return favorites;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public void setFavorites(List<String> favorites) {
        this.favorites = favorites;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
