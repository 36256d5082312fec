/*
 * Executor job whose only step posts a FolderRefreshRunnable to the activity's UI thread; refresh
 * decides whether detected folder changes are sent to the server.
 */
package com.aldenex.remote.multivv.activity;

class FolderRefreshTask implements Runnable {
    final FavoriteActivity activity;

    final boolean refresh;

    FolderRefreshTask(FavoriteActivity favoriteDetailActivity, boolean changeNeeded) {
        this.activity = favoriteDetailActivity;
        this.refresh = changeNeeded;
    }

    public void run() {
        activity.runOnUiThread(new FolderRefreshRunnable(this));
    }
}
