/*
 * Tracks which TV the app is connecting to and which TV is bound, and opens or closes the main and
 * voice MQTT connections to match. connectTv marks the device as connecting, clears the bound one
 * and selects it in DeviceManager. It then always drops the main connection synchronously before
 * reconnecting it, and adds the voice channel according to the device's voice field and protocol.
 * disconnectTv moves the connecting device into the bound slot with status 1, saves it and posts
 * event 1006. disconnect removes the connecting device and closes its channels. All state lives in
 * one lazily created instance.
 */
package com.aldenex.remote.mqtt;

import android.text.TextUtils;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.VoiceConnectManager;
import com.aldenex.remote.multivv.data.LocalDataStore;

import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.greenrobot.eventbus.EventBus;

public class DeviceConnectManager {

    /**
     * Device of the connect in progress; set by connectTv and nulled by disconnectTv, disconnect
     * and clearConnectingDevice.
     */
    private DeviceBean connectingDevice;

    /**
     * Device moved here by disconnectTv; nulled by connectTv and whenever setClient receives null.
     */
    private DeviceBean boundDevice;

    /**
     * The live client of the last connection made; cleared when the main connection is dropped.
     */
    private IMqttAsyncClient client;


    private static DeviceConnectManager instance;
    /**
     * Guards connectingDevice in setConnectingDevice and disconnectTv.
     */
    private Object lock = new Object();

    public static DeviceConnectManager getInstance() {
        synchronized (DeviceConnectManager.class) {
            if (instance == null) {
                instance = new DeviceConnectManager();
            }
            return instance;
        }
    }

    public void clearConnectingDevice() {
        if (this.connectingDevice != null) {
            this.connectingDevice = null;
        }
    }

    /**
     * The outer null check skips the lock when nothing is connecting; the inner one repeats it
     * under the lock, because another thread may have cleared the field in between.
     */
    public void disconnectTv() {
        if (connectingDevice != null) {
            synchronized (this.lock) {
                if (this.connectingDevice != null) {
                    this.connectingDevice.setStatus(1);
                    // The device must be bound before clearConnectingDevice nulls the field, since
                    // the save below reads it from boundDevice.
                    setBoundDevice(this.connectingDevice);
                    clearConnectingDevice();
                    LocalDataStore.getInstance().saveConnectedDeviceAsync(this.boundDevice);
                    EventBus.getDefault().post(new BaseIntMsg(1006));
                }
            }
        }
    }

    /**
     * A null device is ignored; no state changes.
     */
    public void connectTv(DeviceBean device) {
        if (device != null) {
            Logger.logInfoTag("MQTT_CONNECT_INFO", "connectTv:" + device.toString());

            setConnectingDevice(device);
            setBoundDevice(null);
            DeviceManager.getInstance().setSelectedDevice(device);
            // A voice value that is null, empty or "0" means no voice, so "1" gives true and "0"
            // gives false.
            boolean hasVoice = !TextUtils.isEmpty(device.getVoice()) && !TextUtils.equals(device.getVoice(), "0");
            if (hasVoice) {
                if (DeviceManager.getInstance().isVidaaModel(device.getTransport_protocol())) {
                    // With a voice-capable model, the voice channel is opened only when a main
                    // connection for this MAC already exists; otherwise only the main connection
                    // is made.
                    if (MqttConnectManager.getInstance().hasConnection(device.getMac())) {
                        // stopVoice here calls MqttConnectManager.disconnectSync, so the old main
                        // connection is closed synchronously before the new connect starts.
                        stopVoice();
                        MqttConnectManager.getInstance().connect(device);
                        VoiceConnectManager.getInstance().connect(device);
                        Logger.logInfo("connect second ===>true");
                    } else {
                        stopVoice();
                        MqttConnectManager.getInstance().connect(device);
                        Logger.logInfo("connect first ===>true");
                    }
                } else {
                    stopVoice();
                    MqttConnectManager.getInstance().connect(device);
                    VoiceConnectManager.getInstance().connect(device);
                    Logger.logInfo("connect old ===>true");
                }
            } else {
                stopVoice();
                MqttConnectManager.getInstance().connect(device);
                Logger.logInfo("connect no voice ===>true");
            }
        }
    }

    public void disconnect() {
        // The device is read before it is cleared, so disconnectDevice still knows which channels
        // to close.
        DeviceBean d1 = getConnectingDevice();
        getInstance().clearConnectingDevice();
        Logger.logInfo("disconnect_2===>");
        getInstance().disconnectDevice(d1);
    }

    public void disconnectDevice(DeviceBean device) {
        if (device != null) {
            // Uses the same voice rule as connectTv, so a device with voice gets both main and
            // voice disconnect2 calls.
            boolean hasVoice = !TextUtils.isEmpty(device.getVoice()) && !TextUtils.equals(device.getVoice(), "0");
            if (hasVoice) {
                Logger.logInfo("disconnect first ===>true");
                MqttConnectManager.getInstance().disconnect2();
                VoiceConnectManager.getInstance().disconnect2();
            } else {
                MqttConnectManager.getInstance().disconnect2();
            }
        }
    }

    public void stopVoice() {
        MqttConnectManager.getInstance().disconnectSync();
    }

    public DeviceBean getBoundDevice() {
        return boundDevice;
    }

    public DeviceBean getConnectingDevice() {
        return connectingDevice;
    }

    /**
     * Compares MAC addresses with the bound device; returns false when nothing is bound.
     */
    public boolean isSameDevice(DeviceBean device) {
        DeviceBean b1 = getBoundDevice();
        return b1 != null && TextUtils.equals(b1.getMac(), device.getMac());
    }

    /**
     * Only a connecting device with status 0 counts; after disconnectTv the device sits in
     * boundDevice with status 1 and connecting is null, so this returns false.
     */
    public boolean isConnected() {
        DeviceBean currentDevice = DeviceConnectManager.getInstance().getConnectingDevice();
        return currentDevice != null && currentDevice.getStatus() == 0;
    }

    public void setBoundDevice(DeviceBean boundDevice) {
        this.boundDevice = boundDevice;
    }

    public void setConnectingDevice(DeviceBean connectingDevice) {
        synchronized (this.lock) {
            this.connectingDevice = connectingDevice;
        }
    }

    public IMqttAsyncClient getClient() {
        return client;
    }

    /**
     * Cleared when the main connection is dropped: no TV stays bound without it.
     */
    public void setClient(IMqttAsyncClient client) {
        this.client = client;
        if (client == null) {
            setBoundDevice(null);
        }
    }

}
