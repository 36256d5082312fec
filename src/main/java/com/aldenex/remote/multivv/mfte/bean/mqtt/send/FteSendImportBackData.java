/*
 * Backup payload wrapping one ImportBackupSendBean item, which stays null until setItem is called.
 */
package com.aldenex.remote.multivv.mfte.bean.mqtt.send;

import com.aldenex.remote.multivv.mfte.bean.ImportBackupSendBean;

public class FteSendImportBackData {

    private ImportBackupSendBean item;

    public ImportBackupSendBean getItem() {
        return item;
    }

    public void setItem(ImportBackupSendBean item) {
        this.item = item;
    }
}
