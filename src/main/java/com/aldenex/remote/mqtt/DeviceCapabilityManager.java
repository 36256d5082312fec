/*
 * Keeps one cached capability record and swaps it whenever the bound TV's MAC differs from the
 * record's, so callers always work on the current TV's record. Every getter and setter goes
 * through getDeviceCapability first. The setters change only that in-memory record, and the typed
 * getters parse its JSON afresh on each call.
 */
package com.aldenex.remote.mqtt;

import android.text.TextUtils;

import com.ixsavo.baselibrary.util.JsonUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.bean.DeviceCapability;
import com.aldenex.remote.multivv.bean.capability.TvInfoCapability;
import com.aldenex.remote.multivv.bean.capability.UICapability;
import com.aldenex.remote.multivv.data.LocalDataStore;

/**
 * The capability record (raw JSON strings) of the bound TV: loaded from the store for its MAC, or
 * a new record with that MAC. With no bound TV it is an empty record with no MAC, which callers
 * test before storing anything.
 */
public class DeviceCapabilityManager {

    private static DeviceCapabilityManager instance;

    private DeviceCapability capability = new DeviceCapability();

    public static DeviceCapabilityManager getInstance() {
        // Lazy creation under the class lock, so all threads share one instance.
        synchronized (DeviceCapabilityManager.class) {
            if (instance == null) {
                instance = new DeviceCapabilityManager();
            }
            return instance;
        }
    }

    public synchronized DeviceCapability getDeviceCapability() {
        DeviceBean device = DeviceConnectManager.getInstance().getBoundDevice();
        String mac = device == null ? null : device.getMac();
        // TextUtils.equals treats two nulls as equal and compares other values by content, so the
        // record is kept while the MAC is unchanged.
        if (!TextUtils.equals(mac, capability.getMac())) {
            // A null or empty MAC skips the store; a MAC with nothing stored gets a new record
            // that carries the MAC.
            DeviceCapability stored = TextUtils.isEmpty(mac) ? null : LocalDataStore.getInstance().findCapability(mac);
            if (stored == null) {
                stored = new DeviceCapability();
                stored.setMac(mac);
            }
            capability = stored;
        }
        return capability;
    }

    public String getAppVersion() {
        return getDeviceCapability().getAppVersion();
    }

    public TvInfoCapability getTvInfoCapability() {
        // Parsed on each call from the record's JSON string.
        return JsonUtils.fromJson(getDeviceCapability().getTvInfoCapability(), TvInfoCapability.class);
    }

    public UICapability getUiCapability() {
        return JsonUtils.fromJson(getDeviceCapability().getUiCapability(), UICapability.class);
    }

    public void setTvInfoCapability(String json) {
        // Changes only the cached record; the JSON is kept as given, without parsing.
        getDeviceCapability().setTvInfoCapability(json);
    }

    public void setPlatCapability(String json) {
        getDeviceCapability().setPlatCapability(json);
    }

    public void setUiCapability(String json) {
        getDeviceCapability().setUiCapability(json);
    }
}
