/*
 * Tracks the TVs found on the local network by two discovery paths: DLNA status callbacks and a
 * UDP broadcast search. Devices sit in two maps keyed by a MAC string, made of the Wi-Fi MAC
 * followed by the Ethernet MAC. startSearch runs refreshTask every 10 seconds, which empties the
 * UDP map and sends UDP searches on up to two free session ids. It also runs searchTask every 120
 * seconds, which empties the DLNA map and asks DlnaService for a DLNA search. Each device that is
 * found is merged into its map and posted on EventBus as JSON. The list getters combine both maps
 * with the connected list and the bound device held by DeviceConnectManager. Writes to either map
 * lock on dlnaDevices.
 */
package com.aldenex.remote.multivv.dlna;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalmevik.multiscreen.dlna.DeviceListener;
import com.zalmevik.multiscreen.dlna.enums.DLNADeviceStatus;
import com.zalmevik.multiscreen.dlna.model.DLNADevice;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.ThreadUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.bean.SensionIdBean;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.account.NetworkHelper;
import com.aldenex.remote.mqtt.DeviceConnectManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public class DeviceManager {
    /**
     * Set to null by release, so the next getInstance builds a fresh manager with empty maps and
     * no session pool.
     */
    public static DeviceManager instance;
    /**
     * Devices reported by UDP search, keyed by wlan0 followed by eth0. storeDevice may replace an
     * entry with the DLNA object for the same key, so both maps can hold one shared object.
     */
    HashMap<String, DeviceBean> vdsDevices = new HashMap<>();
    /**
     * Devices reported by DLNA, with the same key scheme. searchTask empties it and the offline
     * status removes entries.
     */
    HashMap<String, DeviceBean> dlnaDevices = new HashMap<>();
    /**
     * Supplied from outside through setConnectedList. It is only read here, and each entry is
     * matched to the maps by getMac.
     */
    private ArrayList<DeviceBean> connectedList;
    private DeviceBean selectedDevice;
    private DeviceBean defaultDevice;
    /**
     * Pool of session ids for UDP searches. An entry is flagged in use from the moment
     * refreshSensions sends on it until UdpSearcher reports that its socket closed.
     */
    ArrayList<SensionIdBean> sensionIds = new ArrayList<SensionIdBean>();
    /**
     * Number of ids initSensions creates, numbered 1 to sensionCount. It is read only when the
     * pool is empty.
     */
    public int sensionCount = 30;
    private ScheduledExecutorService refreshExecutor, delayExecutor, searchExecutor;
    /**
     * True from startSearch until resumeTask runs, 2 seconds after the latest refreshSensions.
     * While it is true, storeDevice posts no 1005 event for DLNA devices.
     */
    private boolean searching = false;
    /**
     * UdpSearcher calls this from its search threads, so the session pool and the maps are changed
     * off the caller's thread.
     */
    UdpSearcher.SearchCallback searchCallback = new UdpSearcher.SearchCallback() {

        @Override
        public void onSensionReleased(int sensionId) {
            releaseSensionId(sensionId);
        }

        @Override
        public void onDeviceFound(DeviceBean deviceBean) {
            // Every device that arrives by UDP is stamped with vidaa_support "1", overriding
            // whatever its JSON payload carried.
            deviceBean.setVidaa_support("1");
            handleDevice(deviceBean, false);
        }
    };
    /**
     * Builds a DeviceBean from the DLNA description. An online status stores the bean as a DLNA
     * device, and an offline status removes its key from the DLNA map only. The return value is
     * always 0.
     */
    DeviceListener dlnaListener = new DeviceListener() {
        @Override
        public int onStatus(DLNADevice dlnaDevice, DLNADeviceStatus dlnaDeviceStatus) {
            DeviceBean device = buildDevice(dlnaDevice.getUri(), dlnaDevice.getModelDescription(), dlnaDevice.getUdn(), dlnaDevice.getFriendlyName());
            if (device != null) {
                if (dlnaDeviceStatus.equals(DLNADeviceStatus.DLNA_DEV_STATUS_ONLINE)) {
                    handleDevice(device, true);
                } else if (dlnaDeviceStatus.equals(DLNADeviceStatus.DLNA_DEV_STATUS_OFFLINE)) {
                    // The offline path skips handleDevice, so the key is built here in the same
                    // way, or the lookup would miss.
                    device.setMac(new StringBuffer().append(device.getWlan0()).append(device.getEth0()).toString());
                    synchronized (dlnaDevices) {
                        if (dlnaDevices.containsKey(device.getMac())) {
                            dlnaDevices.remove(device.getMac());
                        }
                    }
                }
            } else {
                Logger.logInfo("不支持vidaa");
            }

            return 0;
        }
    };
    /**
     * Only the UDP map is cleared. Devices that still answer the new searches are added back
     * within the 5-second receive window.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            synchronized (dlnaDevices) {
                vdsDevices.clear();
            }
            refreshSensions();
        }
    };
    /**
     * Empties the DLNA map before asking for a fresh DLNA search, so devices that are gone drop
     * out once every 120 seconds.
     */
    Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            synchronized (dlnaDevices) {
                dlnaDevices.clear();
            }
            Logger.logInfo("dlna start search");
            startDlnaSearch();
        }
    };
    /**
     * Scheduled 2 seconds after each refreshSensions. It ends the searching phase and posts event
     * 1004.
     */
    Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            setSearching(false);
            EventBus.getDefault().post(new BaseIntMsg(1004));
        }
    };


    /**
     * Runs before each new delay executor is scheduled, so only one resumeTask timer is live at a
     * time.
     */
    private void cancelDelayTask() {
        if (delayExecutor != null) {
            ThreadUtils.shutdown(delayExecutor);
        }
    }

    /**
     * Shared entry point for both discovery paths. Example: wlan0 "aa:bb" and eth0 "" give the key
     * "aa:bb". Devices whose platform is "3" are marked online and keyed but are never stored or
     * announced.
     */
    private void handleDevice(DeviceBean device, boolean isDlnaDevice) {
        device.setOnLine(true);
        device.setMac(new StringBuffer().append(device.getWlan0()).append(device.getEth0()).toString());
        if (!TextUtils.equals(device.getPlatform(), "3")) {
            storeDevice(device, isDlnaDevice);
        }
    }

    /**
     * Every field except ip, name and uuid comes from a "tag=value" line of the description.
     * Missing tags give "", language falls back to "eng" and brand to a fixed default. This never
     * returns null.
     */
    private DeviceBean buildDevice(String uri, String desc, String udn, String name) {
        DeviceBean device = new DeviceBean();
        device.setWlan0(getDescValue(desc, "macWifi", ""));
        device.setEth0(getDescValue(desc, "macEthernet", ""));
        device.setIp(parseIp(uri));
        device.setTv_name(name);
        device.setCountry(getDescValue(desc, "country", ""));
        device.setRegion(getDescValue(desc, "region", ""));
        device.setVidaa_support(getDescValue(desc, "vidaa_support", ""));
        device.setVoice(getDescValue(desc, "voice", ""));
        device.setMqttport(getDescValue(desc, "mqttport", ""));
        device.setUuid(udn);
        device.setPlatform(getDescValue(desc, "platform", ""));
        device.setLanguage(getDescValue(desc, "language", "eng"));
        device.setModel_name(getDescValue(desc, "model_name", ""));
        device.setTransport_protocol(getDescValue(desc, "transport_protocol", ""));
        device.setTv_version(getDescValue(desc, "tv_version", ""));
        device.setBrand(getDescValue(desc, "brand", "hisense"));
        return device;
    }

    private String parseIp(String uri) {
        String ip = "";
        if (!TextUtils.isEmpty(uri)) {
            String[] arr = uri.split(":");
            ip = arr[1].substring(arr[1].indexOf("//") + 2);
        }
        return ip;
    }

    /**
     * Lazily creates the singleton under the class lock.
     */
    public static DeviceManager getInstance() {
        synchronized (DeviceManager.class) {
            if (instance == null) {
                instance = new DeviceManager();
            }
        }
        return instance;
    }


    // Reads the value of a "tag=value" line from the device description.
    private String getDescValue(String desc, String tag, String defaultName) {
        if (TextUtils.isEmpty(desc)) {
            return defaultName;
        }
        // Example: desc "country=DE\nregion=EU" with tag "region" gives the key "region=". The cut
        // text is "region=EU", which has no newline, so the value is "EU".
        String key = tag + "=";
        if (desc.contains(key)) {
            try {
                String name = desc.substring(desc.indexOf(key));
                // The value runs from just after "tag=" to the first newline that follows it, or
                // to the end of the text on a last line without a trailing newline.
                int end = name.indexOf("\n");
                name = name.substring(name.indexOf(key) + key.length(), end == -1 ? name.length() : end);
                return name;
            } catch (StringIndexOutOfBoundsException e) {
                Logger.logError("StringIndexOutOfBoundsException tag:" + tag);
                return defaultName;
            }
        } else {
            return defaultName;
        }
    }

    /**
     * Called from a UdpSearcher thread once that search's socket has closed. It frees every pool
     * entry that carries the id, so the next refreshSensions can reuse it.
     */
    private void releaseSensionId(int sensionId) {
        synchronized (sensionIds) {
            for (int i = 0; i < sensionIds.size(); i++) {
                if (sensionIds.get(i).getSensionId() == sensionId) {
                    sensionIds.get(i).setUser(false);
                }
            }
        }
    }


    /**
     * When a key is in both maps, the newest object replaces the older one in both. A DLNA device
     * takes brand and transport_protocol from the UDP copy, and a UDP device takes the UUID of the
     * DLNA copy. Every stored device is then posted as JSON in event 1003.
     */
    private void storeDevice(DeviceBean device, boolean isDlnaDevice) {
        if (isDlnaDevice) {
            synchronized (dlnaDevices) {
                if (vdsDevices.containsKey(device.getMac())) {
                    DeviceBean temp = vdsDevices.get(device.getMac());
                    device.setBrand(temp.getBrand());
                    device.setTransport_protocol(temp.getTransport_protocol());
                    vdsDevices.put(device.getMac(), device);
                }
                dlnaDevices.put(device.getMac(), device);
            }
            // Event 1005 is held back while a UDP search phase is running.
            if (!isSearching()) {
                EventBus.getDefault().post(new BaseIntMsg(1005));
            }

        } else {
            synchronized (dlnaDevices) {
                if (dlnaDevices.containsKey(device.getMac())) {
                    device.setUuid(dlnaDevices.get(device.getMac()).getUuid());
                    dlnaDevices.put(device.getMac(), device);
                }
                vdsDevices.put(device.getMac(), device);
            }
        }
        // When the bound device's key matches, it is swapped for the fresh object, so its IP and
        // online state follow discovery. The bound UUID is kept when the fresh object has none.
        DeviceBean bound = DeviceConnectManager.getInstance().getBoundDevice();
        if (bound != null) {
            String uuid = bound.getUuid();
            if (TextUtils.equals(device.getMac(), bound.getMac())) {
                device.setUuid(TextUtils.isEmpty(device.getUuid()) ? uuid : device.getUuid());
                DeviceConnectManager.getInstance().setBoundDevice(device);
            }
        }
        EventBus.getDefault().post(new BaseStringMsg(1003, new Gson().toJson(device)));
    }

    public void startDlnaSearch() {
        DlnaService.getInstance().sendSearchMsg();
    }

    /**
     * Restarts the 2-second resumeTask timer, then claims the first two free session ids in pool
     * order and sends one UDP search on each. If fewer ids are free, fewer searches go out, and
     * none go out when all are in use.
     */
    public void refreshSensions() {
        cancelDelayTask();
        delayExecutor = ThreadUtils.schedule(resumeTask, 2 * 1000);
        synchronized (sensionIds) {
            int count = 0;
            for (int i = 0; i < sensionIds.size(); i++) {
                if (!sensionIds.get(i).isUser()) {
                    sensionIds.get(i).setUser(true);
                    count++;
                    UdpSearcher.getInstance().sendSearch(sensionIds.get(i).getSensionId());
                    if (count >= 2) {
                        break;
                    }
                }
            }
        }
    }

    public void setSelectedDevice(DeviceBean device) {
        selectedDevice = device;
    }


    public void setConnectedList(ArrayList<DeviceBean> connectedList) {
        Logger.logInfo("size === " + connectedList.size());
        this.connectedList = connectedList;
    }

    /**
     * Besides caching the device, a non-null device pushes its model name into AppInfo as the
     * channel.
     */
    public void setDefaultDevice(DeviceBean device) {
        defaultDevice = device;
        if (device != null) {
            AppInfo.getInstance().setChannel(device.getModel_name());
        }
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    /**
     * The previous schedule is shut down first. The first search runs at once, with delay 0, and
     * then every 120000 ms.
     */
    public void startSearchSchedule() {
        stopSearchSchedule();
        searchExecutor = ThreadUtils.scheduleAtFixedRate(searchTask, 0, 120000L);
    }

    public void stopSearchSchedule() {
        if (searchExecutor != null) {
            ThreadUtils.shutdown(searchExecutor);
            searchExecutor = null;
        }
    }

    /**
     * Empties both maps, queues a DLNA stop and ends both repeating schedules. Session ids still
     * in use stay flagged until their threads report back.
     */
    public void reset() {
        synchronized (dlnaDevices) {
            dlnaDevices.clear();
            vdsDevices.clear();
        }
        DlnaService.getInstance().sendStopMsg();

        stopSearchSchedule();
        stopRefreshSchedule();
    }


    public void stopRefreshSchedule() {
        if (refreshExecutor != null) {
            ThreadUtils.shutdown(refreshExecutor);
        }
    }

    /**
     * Builds a list in a fixed order. The bound device comes first, as its map copy, or as its own
     * bean marked online when neither map has it. Next come the connected devices found in a map,
     * with the DLNA copy preferred and the bound one skipped, then getOfflineDevices. Last come
     * connected devices in neither map, marked offline. With an empty connectedList the result is
     * just every known device.
     */
    public ArrayList<DeviceBean> getDeviceList() {
        ArrayList<DeviceBean> beanList = new ArrayList<>();
        ArrayList<DeviceBean> tempList = new ArrayList<>();
        ArrayList<DeviceBean> offList = new ArrayList<>();
        if (!CollectionUtils.isListEmpty(connectedList)) {
            Logger.logInfo("connectedList.size  ---===" + connectedList.size());
            DeviceBean current = DeviceConnectManager.getInstance().getBoundDevice();
            if (current != null) {
                if (dlnaDevices.containsKey(current.getMac())) {
                    tempList.add(dlnaDevices.get(current.getMac()));
                } else if (vdsDevices.containsKey(current.getMac())) {
                    tempList.add(vdsDevices.get(current.getMac()));
                } else {
                    current.setOnLine(true);
                    tempList.add(current);
                }
            }
            for (int i = 0; i < connectedList.size(); i++) {
                boolean isOffline = true;
                DeviceBean temp = connectedList.get(i);
                if (dlnaDevices.containsKey(temp.getMac())) {

                    DeviceBean bean = dlnaDevices.get(temp.getMac());
                    if (current == null || !TextUtils.equals(bean.getMac(), current.getMac())) {
                        tempList.add(bean);
                    }
                } else if (vdsDevices.containsKey(temp.getMac())) {
                    DeviceBean bean = vdsDevices.get(temp.getMac());
                    if (current == null || !TextUtils.equals(bean.getMac(), current.getMac())) {
                        tempList.add(bean);
                    }
                } else {
                    // A connected entry with the bound key that is in neither map is not listed as
                    // offline, because the bound bean was already placed first.
                    if (current != null && TextUtils.equals(temp.getMac(), current.getMac())) {
                        isOffline = false;
                    }
                    if (isOffline) {
                        temp.setOnLine(false);
                        offList.add(temp);
                    }
                }
            }
        }

        // addAll at beanList.size() appends, so the order built above is kept.
        beanList.addAll(tempList);
        ArrayList<DeviceBean> offArray = getOfflineDevices();
        beanList.addAll(beanList.size(), offArray);
        beanList.addAll(beanList.size(), offList);
        return beanList;
    }

    public DeviceBean getSelectedDevice() {
        return selectedDevice;
    }


    /**
     * Union of both maps by key, holding one object per key. The DLNA object is used when a key is
     * in both. UDP keys come first in HashMap iteration order, then keys found only in the DLNA
     * map.
     */
    public ArrayList<DeviceBean> getAllDevices() {
        ArrayList<DeviceBean> allList = new ArrayList<>();
        synchronized (dlnaDevices) {
            Set<Map.Entry<String, DeviceBean>> set = vdsDevices.entrySet();
            for (Map.Entry<String, DeviceBean> en : set) {
                String mac = en.getKey();
                if (dlnaDevices.containsKey(mac)) {
                    allList.add(dlnaDevices.get(mac));
                } else {
                    allList.add(en.getValue());
                }
            }
            set = dlnaDevices.entrySet();

            for (Map.Entry<String, DeviceBean> en : set) {
                if (!vdsDevices.containsKey(en.getKey())) {
                    allList.add(en.getValue());
                }
            }
        }
        Logger.logInfo("bean.size == " + allList.size());
        return allList;
    }


    /**
     * On the first call, loads the last connected device from LocalDataStore. Each call then swaps
     * the cached device for its live copy from the DLNA map, or else the UDP map, keeping the
     * stored copy when neither has the key. It returns null when nothing is stored.
     */
    public DeviceBean getDefaultDevice() {
        if (defaultDevice == null) {
            DeviceBean lastDevice = LocalDataStore.getInstance().queryLastConnectedDevice();
            setDefaultDevice(lastDevice);
        }
        if (defaultDevice != null) {
            if (dlnaDevices.containsKey(defaultDevice.getMac())) {
                defaultDevice = dlnaDevices.get(defaultDevice.getMac());
            } else if (vdsDevices.containsKey(defaultDevice.getMac())) {
                defaultDevice = vdsDevices.get(defaultDevice.getMac());
            }
        } else {
            return null;
        }
        return defaultDevice;
    }


    /**
     * Returns the cached field without loading or refreshing it from the maps.
     */
    public DeviceBean getDefaultDeviceCache() {
        return defaultDevice;
    }

    /**
     * Known devices whose key matches no entry in connectedList. When that list is null or empty,
     * every known device counts as offline.
     */
    public ArrayList<DeviceBean> getOfflineDevices() {
        ArrayList<DeviceBean> beans = new ArrayList<>();
        ArrayList<DeviceBean> totalAllDevices = getAllDevices();
        if (CollectionUtils.isListEmpty(connectedList)) {
            return totalAllDevices;
        }

        for (int i = 0; i < totalAllDevices.size(); i++) {
            boolean isConnected = false;
            DeviceBean allDevice = totalAllDevices.get(i);
            for (int j = 0; j < connectedList.size(); j++) {
                if (TextUtils.equals(allDevice.getMac(), connectedList.get(j).getMac())) {
                    isConnected = true;
                    break;
                }
            }
            if (!isConnected) {
                beans.add(allDevice);
            }
        }
        return beans;
    }

    /**
     * Connected devices that a map still holds, with the DLNA copy preferred and the bound device
     * left out. Entries found in neither map are only logged.
     */
    public ArrayList<DeviceBean> getConnectedDevices() {
        ArrayList<DeviceBean> beans = new ArrayList<>();

        if (CollectionUtils.isListEmpty(connectedList)) {
            Logger.logInfo("connectedlist is null");
        } else {
            for (int i = 0; i < connectedList.size(); i++) {
                DeviceBean temp = connectedList.get(i);
                if (dlnaDevices.containsKey(temp.getMac())) {
                    if (!isCurrentDevice(temp)) {
                        beans.add(dlnaDevices.get(temp.getMac()));
                    }
                } else if (vdsDevices.containsKey(temp.getMac())) {
                    if (!isCurrentDevice(temp)) {
                        beans.add(vdsDevices.get(temp.getMac()));
                    }
                } else {
                    Logger.logInfo("device is offline");
                }
            }
        }
        Logger.logInfo("bean.size == " + beans.size());
        return beans;
    }

    /**
     * Same as getConnectedDevices, but the bound bean from DeviceConnectManager comes first, as
     * held there rather than as its map copy.
     */
    public ArrayList<DeviceBean> getConnectedDevicesWithSelf() {
        ArrayList<DeviceBean> beans = new ArrayList<>();
        if (DeviceConnectManager.getInstance().getBoundDevice() != null) {
            beans.add(DeviceConnectManager.getInstance().getBoundDevice());
        }
        if (CollectionUtils.isListEmpty(connectedList)) {
            Logger.logInfo("connectedlist is null");
        } else {
            for (int i = 0; i < connectedList.size(); i++) {
                DeviceBean temp = connectedList.get(i);
                if (dlnaDevices.containsKey(temp.getMac())) {
                    if (!isCurrentDevice(temp)) {
                        beans.add(dlnaDevices.get(temp.getMac()));
                    }
                } else if (vdsDevices.containsKey(temp.getMac())) {
                    if (!isCurrentDevice(temp)) {
                        beans.add(vdsDevices.get(temp.getMac()));
                    }
                } else {
                    Logger.logInfo("device is offline");
                }
            }
        }
        Logger.logInfo("bean.size == " + beans.size());
        return beans;
    }

    /**
     * Context and listener are handed to DlnaService before any start message, because startDlna
     * needs both. They are set only while DlnaService has no listener. The pool is built once, and
     * discovery starts only on Wi-Fi.
     */
    public void init(Context context) {
        if (DlnaService.getInstance().getListener() == null) {
            DlnaService.getInstance().setContext(context);
            DlnaService.getInstance().setListener(dlnaListener);
        }

        if (CollectionUtils.isListEmpty(sensionIds)) {
            initSensions();
        }
        if (NetworkHelper.getInstance().isWifiConnected(context)) {
            DlnaService.getInstance().sendStartMsg();
            startSearch();
        }

    }

    /**
     * Appends ids without clearing the pool, which is why init calls this only when the pool is
     * empty. It also wires the UDP callback.
     */
    public void initSensions() {
        for (int i = 1; i <= sensionCount; i++) {
            sensionIds.add(new SensionIdBean(i));
        }
        UdpSearcher.getInstance().setCallback(searchCallback);
    }


    public boolean isVidaaModel(String model_name) {
        boolean isVidaa = false;
        // True only when LocaleUtils2 returns the prefix "31" for the model name.
        if (TextUtils.equals(LocaleUtils2.getProtocolPrefix(model_name), "31")) {
            isVidaa = true;
        }
        return isVidaa;
    }

    /**
     * False when either the argument or the bound device is null. Otherwise it compares keys only.
     */
    public boolean isCurrentDevice(DeviceBean device) {
        DeviceBean currentDevice = DeviceConnectManager.getInstance().getBoundDevice();
        String mac = currentDevice == null ? "" : currentDevice.getMac();
        if (device != null && currentDevice != null) {
            return TextUtils.equals(device.getMac(), mac);
        }
        return false;
    }


    public boolean isKnownDevice(DeviceBean device) {
        // A device counts as known when its key is in either map. A null device is not known.
        return device != null && (dlnaDevices.containsKey(device.getMac()) || vdsDevices.containsKey(device.getMac()));
    }


    public boolean isSearching() {
        return searching;
    }

    /**
     * Stops all three executors, drops the UDP and DLNA singletons, detaches the DLNA listener and
     * clears this singleton.
     */
    public void release() {
        stopSearchSchedule();
        stopRefreshSchedule();
        cancelDelayTask();
        UdpSearcher.getInstance().release();
        DlnaService.getInstance().release();
        if (DlnaService.getInstance().getListener() != null) {
            DlnaService.getInstance().setListener(null);
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Removes the key from both maps under the shared lock. A null argument does nothing.
     */
    public void removeDevice(DeviceBean unBindDevice) {
        if (unBindDevice != null) {
            synchronized (dlnaDevices) {
                if (dlnaDevices.containsKey(unBindDevice.getMac())) {
                    dlnaDevices.remove(unBindDevice.getMac());
                }
                if (vdsDevices.containsKey(unBindDevice.getMac())) {
                    vdsDevices.remove(unBindDevice.getMac());
                }
            }
        }

    }

    /**
     * Marks the searching phase and restarts both schedules. refreshTask runs at once and then
     * every 10 seconds, and searchTask at once and then every 120 seconds.
     */
    public void startSearch() {
        stopRefreshSchedule();
        setSearching(true);
        refreshExecutor = ThreadUtils.scheduleAtFixedRate(refreshTask, 0, 10 * 1000);
        startSearchSchedule();
    }

}
