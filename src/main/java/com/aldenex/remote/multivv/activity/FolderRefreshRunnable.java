/*
 * Runs on the UI thread for a FolderRefreshTask: re-reads the activity's folder from local storage
 * with the task's refresh flag, stores it as selectedFolder and shows its name as the title when
 * found.
 */
package com.aldenex.remote.multivv.activity;

import com.aldenex.remote.multivv.bean.fav.FolderBean;

class FolderRefreshRunnable implements Runnable {
    final FolderRefreshTask task;

    FolderRefreshRunnable(FolderRefreshTask folderRefreshTask) {
        this.task = folderRefreshTask;
    }

    public void run() {
        task.activity.selectedFolder = new FolderBean();
        task.activity.selectedFolder = task.activity.loadCurrentFolder(task.refresh);
        if (task.activity.selectedFolder != null) {
            task.activity.titleView.setText(task.activity.selectedFolder.getFolderName());
        }
    }
}
