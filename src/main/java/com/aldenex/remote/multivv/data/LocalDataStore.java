/*
 * Stores remote-control data in a LitePal SQLite database, with rows keyed by device mac: devices,
 * connection tokens, capabilities, app lists, source info and messages. Callers use the lazily
 * created shared instance. Most reads and writes are queued on TaskExecutor, and results come back
 * through ResultCallback inside the queued task. Changes are announced as EventBus messages
 * carrying integer codes. saveMessage, deleteMessage, deleteAllMessages, queryMessages, findApp,
 * findCapability and queryLastConnectedDevice instead run on the caller's thread.
 * Read-modify-write steps on apps, devices and source info hold this instance's lock, so two such
 * steps cannot interleave.
 */
package com.aldenex.remote.multivv.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.bean.AppBean;
import com.aldenex.remote.multivv.bean.DeviceCapability;
import com.aldenex.remote.multivv.bean.DeviceConnectBean;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.aldenex.remote.multivv.bean.SourceInfoDataBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class LocalDataStore {
    /**
     * The shared instance, created on the first getInstance call and returned by every later one.
     */
    public static LocalDataStore instance;

    /**
     * Connector.getDatabase() makes LitePal open the database, creating or upgrading its tables,
     * before any query here runs.
     */
    public LocalDataStore() {
        Connector.getDatabase();
    }

    /**
     * The check and the creation share the class lock, so two threads calling at once cannot each
     * build an instance.
     */
    public static LocalDataStore getInstance() {
        synchronized (LocalDataStore.class) {
            if (instance == null) {
                instance = new LocalDataStore();
            }
        }
        return instance;
    }

    //根据设备 mac 查询当前设备的信源信息
    public void querySourceInfo(String mac, ResultCallback<SourceInfoDataBean> callback) {
        // The callback always runs inside the queued task. It gets the first row stored for the
        // mac, or null when there is none, so callers must handle null.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<SourceInfoDataBean> items = LitePal.where("mac=?", mac).find(SourceInfoDataBean.class);
                SourceInfoDataBean sourceInfoBean=null;
                if (!CollectionUtils.isListEmpty(items)){
                    sourceInfoBean =items.get(0);
                }
                callback.onResult(sourceInfoBean);
            }
        });
    }



    /**
     * Queues updateAppIcon so that its lookup and write run under the lock and off the caller's
     * thread.
     */
    public void updateAppIconAsync(AppBean appBean) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                updateAppIcon(appBean);
            }
        });
    }

    /**
     * Fills an empty model name, country, TV version or language in item1 from the stored row with
     * the same mac, then writes item1 over that row. For example, an incoming bean with an empty
     * country keeps the stored country. When no row with this mac exists, nothing is saved and no
     * event is posted, so this method never adds a device.
     */
    public void mergeAndSaveDevice(DeviceBean item1) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<DeviceBean> items = LitePal.where("mac=?", item1.getMac()).find(DeviceBean.class);
                if (!CollectionUtils.isListEmpty(items)) {
                    if (TextUtils.isEmpty(item1.getModel_name())) {
                        item1.setModel_name(items.get(0).getModel_name());
                    }
                    if (TextUtils.isEmpty(item1.getCountry())) {
                        item1.setCountry(items.get(0).getCountry());
                    }
                    if (TextUtils.isEmpty(item1.getTv_version())) {
                        item1.setTv_version(items.get(0).getTv_version());
                    }
                    if (TextUtils.isEmpty(item1.getLanguage())) {
                        item1.setLanguage(items.get(0).getLanguage());
                    }
                    item1.saveOrUpdate("mac=?", item1.getMac());
                    EventBus.getDefault().post(new BaseIntMsg(1007));
                }
            }
        });
    }


    /**
     * Copies the six token and expiry fields of bean onto the first stored connection row for its
     * mac and saves that row. When no row is stored, the new tokens are dropped.
     */
    public void updateTokens(DeviceConnectBean bean) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<DeviceConnectBean> items = LitePal.where("mac=?", bean.getMac()).find(DeviceConnectBean.class);
                if (!CollectionUtils.isListEmpty(items)) {
                    DeviceConnectBean deviceBean = items.get(0);
                    deviceBean.setAccessToken(bean.getAccessToken());
                    deviceBean.setRefreshToken(bean.getRefreshToken());
                    deviceBean.setAccessToken_Time(bean.getAccessToken_Time());
                    deviceBean.setRefreshToken_Time(bean.getRefreshToken_Time());
                    deviceBean.setAccessToken_duration_day(bean.getAccessToken_duration_day());
                    deviceBean.setRefreshToken_duration_day(bean.getRefreshToken_duration_day());
                    deviceBean.saveOrUpdate("mac = ?", deviceBean.getMac());
                }
            }
        });
    }

    //仅当数据库中已有相同 messageId 的消息时才更新该消息
    public void saveMessage(MessageBean messageBean) {
        // Runs on the caller's thread, not the executor. It posts the same 1047 code as
        // addMessage, so listeners reload after either an insert or an update.
        List<MessageBean> messages = LitePal.where("messageId=?", messageBean.getMessageId()).find(MessageBean.class);
        if (CollectionUtils.isListEmpty(messages)) {
            return;
        }
        messageBean.saveOrUpdate("messageId=?",messageBean.getMessageId());
        EventBus.getDefault().post(new BaseStringMsg(1047));
    }

    /**
     * Stores a message that came in by push, unless one with its messageId is stored already, and
     * tells the message list to reload (1047).
     */
    public void addMessage(MessageBean messageBean) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<MessageBean> messages = LitePal.where("messageId=?", messageBean.getMessageId()).find(MessageBean.class);
                if (CollectionUtils.isListEmpty(messages)) {
                    messageBean.save();
                    EventBus.getDefault().post(new BaseStringMsg(1047));
                }
            }
        });
    }

    //本函数仅由队列工作线程调用
    private synchronized void updateAppIcon(AppBean appBean) {
        // Only the icon is taken from appBean. The stored row for this mac and url keeps its other
        // fields, and the whole updated row is posted as JSON. When no row matches, nothing is
        // saved and no event is posted.
        List<AppBean> apps = LitePal.where("mac=? and url=?", appBean.getMac(), appBean.getUrl()).find(AppBean.class);
        if (!CollectionUtils.isListEmpty(apps)) {
            AppBean app = apps.get(0);
            app.setIcon(appBean.getIcon());
            app.saveOrUpdate("mac=? and url=?", appBean.getMac(), appBean.getUrl());
            EventBus.getDefault().post(new BaseStringMsg(1022, new Gson().toJson(app)));
        }
    }

    public void saveConnectedDeviceAsync(DeviceBean item1) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                saveConnectedDevice(item1);
            }
        });
    }

    //本函数由队列工作线程调用
    private synchronized void saveConnectedDevice(DeviceBean item) {
        // The time is stamped before the lookup so that both the insert path and the merge path
        // store it. queryDevices and queryLastConnectedDevice order devices by this value.
        item.setConnectedTime(System.currentTimeMillis());
        List<DeviceBean> items = LitePal.where("mac==?", item.getMac()).find(DeviceBean.class);
        if (CollectionUtils.isListEmpty(items)) {
            // A base id of zero makes save insert a fresh row instead of updating the row this
            // bean may have been loaded from.
            item.assignBaseObjId(0);
            item.save();
            EventBus.getDefault().post(new BaseIntMsg(1007));
        } else {
            // For a known mac, mergeAndSaveDevice queues a second task instead of merging here, so
            // the merge runs after this method has released the lock. The merge writes the whole
            // bean, so the new connectedTime is kept.
            mergeAndSaveDevice(item);
        }
    }


    public void insertDeviceConnect(DeviceConnectBean deviceConnectBean) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // No mac lookup is done, so repeated calls for one device add one row each.
                // updateTokens later changes only the first of those rows.
                deviceConnectBean.assignBaseObjId(0);
                deviceConnectBean.save();
            }
        });
    }

    public void saveCapability(DeviceCapability deviceCapability) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null capability is skipped with no log and no event.
                if (deviceCapability != null) {
                    List<DeviceCapability> capabilities =
                            LitePal.where("mac=?", deviceCapability.getMac()).find(DeviceCapability.class);
                    Logger.logInfo("capability -==== " + deviceCapability.toString());
                    // When a row with this mac exists, it is updated in place, otherwise a row is
                    // inserted. This keeps one row per mac as long as capabilities are written
                    // only through this method.
                    if (CollectionUtils.isListEmpty(capabilities)) {
                        deviceCapability.save();
                    } else {
                        deviceCapability.saveOrUpdate("mac=?", deviceCapability.getMac());
                    }
                }

            }
        });
    }

    public void deleteDeviceConnect(DeviceConnectBean item1) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Removes every connection row for the mac and posts no event.
                LitePal.deleteAll(DeviceConnectBean.class, "mac = ?", item1.getMac());
            }
        });

    }

    public void replaceAppListAsync(String mac, ArrayList<AppBean> appBeans) {
        // The log line runs on the caller's thread, before the task is queued.
        Logger.logInfo("deleteAll ===" + mac);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                replaceAppList(mac, appBeans);
            }
        });
    }

    private void replaceAppList(String mac, ArrayList<AppBean> appBeans) {
        // Copying icons, deleting and reinserting all run under the same lock as updateAppIcon, so
        // an icon update cannot land between the delete and the reinsert.
        synchronized (this) {
            List<AppBean> appsInDb = LitePal.where("mac=?", mac).find(AppBean.class);
            //使用旧图标内容覆盖新应用列表的图标:
            if (!CollectionUtils.isListEmpty(appBeans) && !CollectionUtils.isListEmpty(appsInDb)) {
                // Each new app takes the icon of any stored row with the same url. The inner loop
                // does not stop at the first match, so the last match wins: stored rows for url
                // "a" with icons X and then Y give the new app Y. Apps with no match keep the icon
                // they arrived with.
                for (int i = 0; i < appBeans.size(); i++) {
                    AppBean newApp = appBeans.get(i);
                    for (int j = 0; j < appsInDb.size(); j++) {
                        AppBean oldApp = appsInDb.get(j);
                        if (TextUtils.equals(newApp.getUrl(), oldApp.getUrl())) {
                            newApp.setIcon(oldApp.getIcon());
                        }
                    }
                }
            }
            // All old rows for the mac are removed even when appBeans is null or empty, which
            // leaves the mac with no apps. 1021 is still posted in that case.
            LitePal.deleteAll(AppBean.class, "mac==?", mac);
            //存入新应用列表

            if (!CollectionUtils.isListEmpty(appBeans)) {
                for (int i = 0; i < appBeans.size(); i++) {
                    AppBean app1 = appBeans.get(i);
                    // Setting the mac ties each new row to this device, whatever mac the bean
                    // carried before.
                    app1.setMac(mac);
                    app1.assignBaseObjId(0);//设置0以新增记录
                    app1.save();
                }
            }
            EventBus.getDefault().post(new BaseIntMsg(1021));
        }
    }

    public void saveSourceInfoAsync(String mac, String info) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                saveSourceInfo(mac, info);
            }
        });
    }

    //在队列中执行
    private synchronized void saveSourceInfo(String mac, String info) {
        // Deleting before inserting, under the lock, keeps one source-info row per mac, so
        // querySourceInfo's first-row pick finds it.
        LitePal.deleteAll(SourceInfoDataBean.class, "mac==?", mac);
        SourceInfoDataBean item = new SourceInfoDataBean();
        item.setMac(mac);
        item.setInfo(info);
        item.assignBaseObjId(0);//设置0以新增记录
        item.save();
        EventBus.getDefault().post(new BaseIntMsg(1014));
    }

    public void deleteDevice(String mac) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Only device rows are removed. Connection, capability, app and source-info rows
                // for the mac stay in place.
                LitePal.deleteAll(DeviceBean.class, "mac==?", mac);
                EventBus.getDefault().post(new BaseIntMsg(1010));
            }
        });
    }

    public void deleteAllMessages() {
        // Runs on the caller's thread.
        LitePal.deleteAll(MessageBean.class);
        EventBus.getDefault().post(new BaseStringMsg(1045));
    }

    public void deleteMessage(String messageId) {
        LitePal.deleteAll(MessageBean.class, "messageId==?", messageId);
        EventBus.getDefault().post(new BaseStringMsg(1044));
    }

    //异步执行:
    public void queryDevices(ResultCallback<List<DeviceBean>> callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Orders the newest connection first.
                List<DeviceBean> items = LitePal.order("connectedTime desc").find(DeviceBean.class);
                callback.onResult(items);
            }
        });
    }

    public void queryMessages(ResultCallback<List<MessageBean>> callback) {
        // Runs on the caller's thread and calls back before returning. A null callback is allowed,
        // but the query still runs.
        List<MessageBean> beans = LitePal.order("msgTime desc").find(MessageBean.class);
        if (callback != null) {
            callback.onResult(beans);
        }
    }

    public AppBean findApp(String mac, String appUrl) {
        // Returns the first match, or null, on the caller's thread.
        List<AppBean> apps = LitePal.where("mac=? and url=?", mac, appUrl).find(AppBean.class);
        if (!CollectionUtils.isListEmpty(apps)) {
            return apps.get(0);
        } else {
            return null;
        }
    }

    public void querySortedApps(String mac, ResultCallback<List<AppBean>> callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // isFav is matched as the strings "1" and "0". Rows with any other value appear in
                // neither group.
                List<AppBean> apps = LitePal.where("mac=? and isFav=?", mac, "1").find(AppBean.class);
                List<AppBean> appsHidden = LitePal.where("mac=? and isFav=?", mac, "0").find(AppBean.class);

                List<AppBean> results = new ArrayList<>();

                // A marker bean whose icon and name are both "MY_FAV_APP" heads the favourites,
                // and a "MORE_APP" marker heads the rest. Each marker is added only when its group
                // is not empty, and both have move turned off. For example, 2 favourites and 3
                // others give 7 entries: marker, 2 favourites, marker, 3 others. With no
                // favourites the result has 4 entries and starts with the MORE_APP marker.
                if (!CollectionUtils.isListEmpty(apps)) {
                    AppBean myFav = new AppBean();
                    myFav.setIcon("MY_FAV_APP");
                    myFav.setName("MY_FAV_APP");
                    myFav.setMove(false);
                    results.add(myFav);
                    results.addAll(results.size(), apps);
                }

                if (!CollectionUtils.isListEmpty(appsHidden)) {
                    AppBean moreApp = new AppBean();
                    moreApp.setIcon("MORE_APP");
                    moreApp.setName("MORE_APP");
                    moreApp.setMove(false);
                    results.add(moreApp);
                    results.addAll(results.size(), appsHidden);
                }

                for (int i = 0; i < results.size(); i++) {
                    Logger.logInfoTag("TEST_LOG", "queryAppListSorted" + results.get(i).getName() + results.get(i).isFavoriteApp());
                }
                callback.onResult(results);
            }
        });
    }

    public void queryFavoriteApps(String mac, ResultCallback<List<AppBean>> callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<AppBean> apps = LitePal.where("mac=? and isFav=?", mac, "1").find(AppBean.class);
                callback.onResult(apps);
            }
        });
    }

    public void queryNonFavoriteApps(String mac, ResultCallback<List<AppBean>> callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<AppBean> apps = LitePal.where("mac=? and isFav=?", mac, "0").find(AppBean.class);
                callback.onResult(apps);
            }
        });
    }

    public DeviceCapability findCapability(String mac) {
        List<DeviceCapability> capabilities = LitePal.where("mac=?", mac).find(DeviceCapability.class);
        if (!CollectionUtils.isListEmpty(capabilities)) {
            return capabilities.get(0);
        } else {
            return null;
        }
    }

    public DeviceBean queryLastConnectedDevice() {
        // Loads every device and takes the newest one by connectedTime, or returns null when the
        // table is empty. Runs on the caller's thread.
        List<DeviceBean> beans = LitePal.order("connectedTime desc").find(DeviceBean.class);
        if (CollectionUtils.isListEmpty(beans)) {
            return null;
        } else {
            return beans.get(0);
        }
    }

    public void queryMessagesByReadState(int readState, ResultCallback<List<MessageBean>> callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // readState is turned into text to match the isRead column, so 1 becomes "1".
                List<MessageBean> beans = LitePal.where("isRead=?", readState+"").find(MessageBean.class);
                if (callback != null){
                    callback.onResult(beans);}
            }
        });

    }


}
