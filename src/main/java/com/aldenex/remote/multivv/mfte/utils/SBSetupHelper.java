/*
 * Runs a Bluetooth LE setup session with one device and hands the results to the UI over EventBus.
 * A connect opens GATT, looks for the service whose UUID equals FTEUtils.WIFI_SERVICE_UUID,
 * requests an MTU of 131 and then subscribes to indications on the read characteristic. Outgoing
 * requests are serialized to JSON and cut into 128-byte chunks followed by an "EOM-<length>"
 * trailer. Each chunk is written only after the previous write is acknowledged. Incoming
 * indications are buffered until an "EOM-" packet arrives, then re-encoded and parsed. A
 * main-looper handler carries the connect, Wi-Fi list, refresh, write and MQTT timeouts, and the
 * flags mTUSetted and onServicesDiscovered decide whether sends go ahead.
 */
package com.aldenex.remote.multivv.mfte.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mfte.bean.ImportFteBean;
import com.aldenex.remote.multivv.mfte.bean.ble.got.FteBleBean;
import com.aldenex.remote.multivv.mfte.bean.ble.got.FteBleBeanDataEnergyInfo;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendEnergy;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendEnergyData;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendImport;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendImportData;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendWifiListGet;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendWifiRefresh;
import com.aldenex.remote.multivv.mfte.bean.ble.send.FteSendWifiSelect;
import com.aldenex.remote.multivv.view.IconButtonsDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton that owns the GATT client, the outgoing chunk list and the timeout handler for the
 * whole session; as a BluetoothReceiverMessage it also receives pairing results, which can restart
 * the GATT connect.
 */
public class SBSetupHelper implements BluetoothReceiver.BluetoothReceiverMessage {

    private static final String TAG = "MFTE_INFO_BLUE";

    /**
     * 设置 MTU 请求
     * 总计时间为：30s
     */
    public static final int SET_BLE_TIMEOUT = 30000;
    /**
     * 获取 WIFi 列表超时
     * 时间为：30s
     */
    public static final int GET_WIFI_LIST_TIMEOUT = 30000;
    /**
     * 写入消息超时
     * 时间为 30s
     */
    public static final int WRITE_TIMEOUT = 30000;


    /**
     * Largest accepted indication packet in bytes; a longer packet makes
     * processCharacteristicNotification throw away everything buffered so far.
     */
    private static final int GOT_BLE_MAX_LEN = 131;
    /**
     * Chunk size used by refreshInfoList; for example a 300-byte JSON is sent as 128, 128 and 44
     * bytes, followed by "EOM-300".
     */
    private static final int SEND_BLE_MAX_LEN = 128;
    /**
     * MTU requested after the target service is found; onMtuChanged accepts only a granted MTU
     * equal to this exact value.
     */
    private static final int SET_BLE_MAX_LEN = 131;

    /**
     * Static and overwritten by every getInstance call, so loading dialogs appear on the most
     * recent caller's context; this is separate from mContextRef, which is set only once.
     */
    private static Context mContext;
    /**
     * Last parsed notification. getBeanIp guards against it being null, but connectMqttDevice and
     * showEnergyDialog require it, and its data, to be present, so they must run after a
     * notification has been parsed.
     */
    private FteBleBean bean;
    /**
     * Weakly held application context; a non-null value marks the singleton as initialized, which
     * is why getInstance sets it only once.
     */
    private WeakReference<Context> mContextRef;
    private BluetoothDevice mPickedDevice;
    private MessageHandler mHandler;
    private BluetoothGatt mPickedDeviceGatt;
    /**
     * Becomes true only when onMtuChanged reports success with an MTU of 131, and is reset on
     * every connect and disconnect; it gates the Wi-Fi list request and the indication
     * subscription.
     */
    private boolean mTUSetted = false;
    private final GattCallback mGattCallback = new GattCallback();
    /**
     * Serializes GATT operations; every read, write and descriptor callback in GattCallback calls
     * next() so the following queued request can run.
     */
    private final GattUtils.RequestQueue mRequestQueue = GattUtils.createRequestQueue();
    /**
     * Indication packets accumulated until the "EOM-" trailer; cleared by parseNotificatonInfo and
     * by connectBLE.
     */
    private byte[] mWifiBytes = null;
    /**
     * When true, connectBLEDeviceFailure does not post the failure event; it is cleared on each
     * connect, on each Wi-Fi list request and in notifyBLENotAvaliable.
     */
    private Boolean isSetupSuccess = false;


    /**
     * Every call replaces the static mContext. The first call with a non-null context stores the
     * application context and creates the handler; if the first calls pass null, mHandler stays
     * unset and the handler-based methods cannot be used.
     */
    public static SBSetupHelper getInstance(Context context) {
        mContext = context;
        if (context != null && (SingletonHolder.instance.mContextRef == null)) {
            SingletonHolder.instance.mContextRef = new WeakReference<>(context.getApplicationContext());
            SingletonHolder.instance.initInternal();
        }
        return SingletonHolder.instance;
    }

    private void initInternal() {
        // The handler is bound to the main looper, so every timeout case in handleMessage runs on
        // the UI thread.
        mHandler = new MessageHandler(mContextRef.get().getMainLooper(), this);
    }

    /**
     * 清除 mqtt 连接超时
     */
    public void clearHandler() {
        if (mHandler.hasMessages(MessageHandler.MSG_MQTT_CONNNECT_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_MQTT_CONNNECT_TIMEOUT);
        }
    }

    /**
     * The pending timeout message doubles as an "MQTT connect in progress" flag: it is true from
     * sendHandler until clearHandler runs or the 30 s delay expires.
     */
    public boolean isMqttConnectting() {
        return mHandler.hasMessages(MessageHandler.MSG_MQTT_CONNNECT_TIMEOUT);
    }

    /**
     * 开始 mqtt 连接超时计时
     */
    public void sendHandler() {
        if (mHandler.hasMessages(MessageHandler.MSG_MQTT_CONNNECT_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_MQTT_CONNNECT_TIMEOUT);
        }
        // Fires after 30000 ms unless clearHandler removes it first; on expiry handleMessage posts
        // BaseIntMsg(1066).
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MessageHandler.MSG_MQTT_CONNNECT_TIMEOUT), 30000);
    }

    public String getBeanIp() {
        FteBleBean bean = this.bean;
        if (bean != null && (bean.getData() != null)) {
            return bean.getData().getIp();
        }
        // Returns an empty string until a notification whose data carries an IP has been parsed.
        return "";
    }

    /**
     * 连接 mqtt 设备
     * 在设置能量模式的时候使用，也可以单独使用
     */
    public void connectMqttDevice() {
        DeviceConnectManager.getInstance().stopVoice();
        // The timeout is armed before connectTv so that isMqttConnectting already reports true
        // while the connect runs.
        sendHandler();
        DeviceBean deviceBean = new DeviceBean();
        // Only the IP from the latest parsed notification is copied into the device bean used to
        // connect.
        deviceBean.setIp(bean.getData().getIp());
        Logger.logInfoTag(TAG,"connectMqttDevice:"+deviceBean.toString());
        DeviceConnectManager.getInstance().connectTv(deviceBean);
    }


    /**
     * 连接蓝牙
     * 没有弹窗
     */
    public void connectTheBLEWithNoLoading() {
        // 1. 先连接蓝牙的逻辑
        if (isBLEConnected(FTEUtils.getInstance().getBluetoothDevice()) && (onServicesDiscovered && mTUSetted)) {
            // The link is reused only when the GATT state is connected, the target service was
            // found and the MTU was set; success is then reported at once, without reconnecting.
            Logger.logInfoTag(TAG, "connectBLE 1");
            EventBus.getDefault().post(new EventSBoxBleMsg(EventSBoxBleMsg.TYPE_BLE_SET, EventSBoxBaseMsg.STATUS_SUCCESS));
        } else {
            Logger.logInfoTag(TAG, "connectBLE 2");
            // Any other state goes through connectBLE, which resets the session state and arms the
            // 30 s connect timeout.
            connectBLE(FTEUtils.getInstance().getBluetoothDevice());
        }

    }

    /**
     * 断开蓝牙
     */
    public void disconnectBLE() {
        Logger.logInfoTag(TAG, "disconnectBLE start disconnect ble >>>>> ");
        mTUSetted = false;//按照结果置TU状态为false
        onServicesDiscovered = false;// 确保每次都是断开之后再初始化
        // The current GATT is captured now; the background task disconnects only if no newer
        // connection replaced it by reference in the meantime.
        final BluetoothGatt gattToDisconnect = mPickedDeviceGatt;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (gattToDisconnect != null && gattToDisconnect == mPickedDeviceGatt) {
                    Logger.logInfoTag(TAG, "disconnectBLE did disconnect ble! ");
                    mPickedDeviceGatt.disconnect();
                    // closeDevice cancels the pending timeouts, posts BaseIntMsg(1078), closes the
                    // GATT and clears both the GATT and the picked device.
                    closeDevice();
                } else {
                    Logger.logInfoTag(TAG, "disconnectBLE no ble to disconnect ");
                }
            }
        });
    }

    /**
     * Ends the session: clears the success flag, schedules the disconnect, and cancels the write,
     * connect, Wi-Fi list, MSG_READ_IDS and retry messages; unlike clearHandlers it leaves the
     * refresh timeout alone.
     */
    private void notifyBLENotAvaliable() {
        isSetupSuccess = false;
        disconnectBLE();
        if (mHandler.hasMessages(MessageHandler.MSG_WRITE_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_WRITE_TIMEOUT);
        }
        if (mHandler.hasMessages(MessageHandler.MSG_SET_BLE_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_SET_BLE_TIMEOUT);
        }
        if (mHandler.hasMessages(MessageHandler.MSG_GET_WIFI_LIST_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_GET_WIFI_LIST_TIMEOUT);
        }
        if (mHandler.hasMessages(MessageHandler.MSG_READ_IDS)) {
            mHandler.removeMessages(MessageHandler.MSG_READ_IDS);
        }
        if (mHandler.hasMessages(MessageHandler.MSG_RETRY_CONNECT_BLE)) {
            mHandler.removeMessages(MessageHandler.MSG_RETRY_CONNECT_BLE);
        }
    }


    /**
     * 获取 Wi-Fi 列表
     */
    public void setSendToGetWifiList() {
        Logger.logInfoTag(TAG, "setSendToGetWifiList mTUSetted" + mTUSetted);
        // Without a negotiated MTU the request is skipped silently, so callers should wait for the
        // TYPE_BLE_SET success event first.
        if (mTUSetted) {
            isSetupSuccess = false;
            sendWifiListGet(new FteSendWifiListGet());
        }

    }

    /**
     * When the link is ready, the selection is chunked, the first chunk is written and a 30 s
     * write timeout is armed, which a connect_result notification cancels. Otherwise only a
     * reconnect is started and this selection is not queued, so the caller sends it again after
     * the success event.
     */
    public void sendWifiSelect(FteSendWifiSelect fteSendWifiSelect) {
        // 1. 先连接蓝牙的逻辑
        if (isBLEConnected(FTEUtils.getInstance().getBluetoothDevice()) && (onServicesDiscovered && mTUSetted)) {
            DialogUtils.showLoading(mContext);
            Logger.logInfoTag(TAG, "sendWriteData sendWifiSelect");
            refreshInfoList(new Gson().toJson(fteSendWifiSelect));
            sendWriteData();
            // The old message is removed before re-arming so that only one write timeout is ever
            // pending.
            if (mHandler.hasMessages(MessageHandler.MSG_WRITE_TIMEOUT)) {
                mHandler.removeMessages(MessageHandler.MSG_WRITE_TIMEOUT);
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MessageHandler.MSG_WRITE_TIMEOUT), SBSetupHelper.WRITE_TIMEOUT);
        } else {
            DialogUtils.showLoading(mContext);
            connectTheBLEWithNoLoading();
        }
    }

    /**
     * 发送写入消息
     */
    public void sendImport() {
        // No connection check is made here; if there is no GATT, sendWriteData returns and only
        // the write timeout will report.
        DialogUtils.showLoading(mContext);
        Logger.logInfoTag(TAG, "sendWriteData sendImport");
        ImportFteBean importFteBean = FTEUtils.getInstance().getImportFteBean();
        FteSendImport fteSendImport = new FteSendImport();
        FteSendImportData data = new FteSendImportData();
        // When no import bean is stored, the message is sent without a data object.
        if (importFteBean != null) {
            data.setSSID(importFteBean.getWifiName());
            data.setPassword(importFteBean.getWifiPassword());
            fteSendImport.setData(data);
        }
        refreshInfoList(new Gson().toJson(fteSendImport));
        sendWriteData();
        if (mHandler.hasMessages(MessageHandler.MSG_WRITE_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_WRITE_TIMEOUT);
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MessageHandler.MSG_WRITE_TIMEOUT), SBSetupHelper.WRITE_TIMEOUT);
    }

    /**
     * Unlike the other senders, this one arms no timeout; completion depends only on the write
     * acknowledgements.
     */
    public void sendEnergy(FteSendEnergy fteSendEnergy) {
        DialogUtils.showLoading(mContext);
        Logger.logInfoTag(TAG, "sendWriteData sendEnergy");
        refreshInfoList(new Gson().toJson(fteSendEnergy));
        sendWriteData();
    }


    /**
     * Uses its own refresh timeout, which the next network_state notification cancels.
     */
    public void sendWifiRefresh(FteSendWifiRefresh fteSendWifiRefresh) {
        Logger.logInfoTag(TAG, "sendWriteData sendWifiListGet");
        refreshInfoList(new Gson().toJson(fteSendWifiRefresh));
        sendWriteData();
        if (mHandler.hasMessages(MessageHandler.MSG_GET_WIFI_LIST_REFRESH_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_GET_WIFI_LIST_REFRESH_TIMEOUT);
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MessageHandler.MSG_GET_WIFI_LIST_REFRESH_TIMEOUT), SBSetupHelper.GET_WIFI_LIST_TIMEOUT);
    }

    /**
     * 能量模式选择弹窗，确认或取消后都会发送选择结果并连接 mqtt
     */
    public void showEnergyDialog(Context context) {
        // Expects the current bean to carry energy data, which is the case after a successful
        // connect_result whose energy title is non-empty (BaseIntMsg(1068)).
        FteBleBeanDataEnergyInfo energy = bean.getData().getEnergy();
        IconButtonsDialog dialog = new IconButtonsDialog(context);
        dialog.setContentWithoutIcon(energy.getTitle(), energy.getContent(), energy.getConfirm(), energy.getCancel());
        dialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showLoading(context);
                FteSendEnergy fteSendEnergy = new FteSendEnergy();
                FteSendEnergyData data = new FteSendEnergyData();
                // Confirm sends 1 and cancel sends 0; both then start the MQTT connect.
                data.setConfirm(1);
                fteSendEnergy.setData(data);
                sendEnergy(fteSendEnergy);
                // sendEnergy only starts the first chunk write, so the MQTT connect begins without
                // waiting for the remaining chunks to be acknowledged.
                connectMqttDevice();
                dialog.dismiss();
            }
        });
        dialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showLoading(context);
                FteSendEnergy fteSendEnergy = new FteSendEnergy();
                FteSendEnergyData data = new FteSendEnergyData();
                data.setConfirm(0);
                fteSendEnergy.setData(data);
                sendEnergy(fteSendEnergy);
                connectMqttDevice();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void didReceivePairRequest() {

    }

    @Override
    public void notifyPairResult(BluetoothDevice bluetoothDevice, Boolean aBoolean) {
        // A null device or a failed pairing ends the attempt through the normal failure path.
        if (bluetoothDevice == null || !aBoolean) {
            connectBLEDeviceFailure();
            return;
        }
        // Reconnects only when the paired device matches the picked one by address, which requires
        // mPickedDevice to be set.
        if (bluetoothDevice.getAddress().equals(mPickedDevice.getAddress()) && aBoolean) {
            Logger.logInfoTag(TAG, "notifyPairResult 蓝牙配对成功，开始建立连接！");
            connectBLEDevice();
        }

    }

    /**
     * 连接对应的蓝牙对象
     *
     * @param device
     */
    private void connectBLE(BluetoothDevice device) {
        // Per-session state is reset before connecting so that flags, buffered bytes and GBK
        // records from an earlier session do not carry over.
        mPickedDevice = device;
        mTUSetted = false;
        onServicesDiscovered = false;
        isSetupSuccess = false;
        mWifiBytes = null;
        mGbkOrikeys.clear();
        mGBKOriValue.clear();
        // connectBLEDevice increments this counter to 1 at once, so the first attempt counts as
        // attempt 1.
        mRetryConnectBle = 0;
        connectBLEDevice();
        Logger.logInfoTag(TAG, "connectBLE init ble device:" + device);
        if (mHandler.hasMessages(MessageHandler.MSG_SET_BLE_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_SET_BLE_TIMEOUT);
        }
        // Overall 30 s limit; it is cancelled by MTU success, by a failure or by closeDevice, and
        // on expiry it posts the failure event and disconnects.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MessageHandler.MSG_SET_BLE_TIMEOUT), SBSetupHelper.SET_BLE_TIMEOUT);
    }

    /**
     * Attempt counter for status-133 retries. Trace: connectBLE sets 0, first attempt makes 1; a
     * 133 failure retries (1<3) to 2, again (2<3) to 3, and a third 133 failure (3<3 false) is
     * reported, giving three attempts in all.
     */
    private int mRetryConnectBle = 0;

    private void connectBLEDevice() {
        mRetryConnectBle++;
        if (mPickedDevice == null) {
            Logger.logInfoTag(TAG, "connectBLEDevice no ble device!!");
            connectBLEDeviceFailure();
            return;
        }
        if (mPickedDeviceGatt != null) {
            // The previous client is closed before a new connectGatt so that only one GATT client
            // stays open for this helper.
            mPickedDeviceGatt.close();
        }
        Logger.logInfoTag(TAG, "connectBLEDevice start connect ble >>>>> ");
        // autoConnect is false and the transport is forced to LE; all events arrive on
        // mGattCallback.
        mPickedDeviceGatt = mPickedDevice.connectGatt(mContextRef.get(), false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        if (mPickedDeviceGatt == null) {
            Logger.logInfoTag(TAG, "connectBLEDevice get ble device gatt error!!");
            connectBLEDeviceFailure();
        }
    }

    /**
     * 蓝牙连接失败
     */
    private void connectBLEDeviceFailure() {
        // Resets the retry counter, cancels the connect timeout, posts the failure unless
        // isSetupSuccess is set, then schedules the disconnect.
        mRetryConnectBle = 0;
        Logger.logInfoTag(TAG, "connectBLEDeviceFailure  蓝牙连接断开！");
        if (mHandler.hasMessages(MessageHandler.MSG_SET_BLE_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_SET_BLE_TIMEOUT);
        }
        if (!isSetupSuccess) {
            EventBus.getDefault().post(new EventSBoxBleMsg(EventSBoxBleMsg.TYPE_BLE_SET, EventSBoxBaseMsg.STATUS_FAILED));
        }
        disconnectBLE();
    }

    /**
     * 蓝牙连接超时
     */
    private void connectBLEDeviceTimeout() {
        // Unlike connectBLEDeviceFailure, a timeout always posts the failure event, whatever
        // isSetupSuccess holds.
        mRetryConnectBle = 0;
        Logger.logInfoTag(TAG, "connectBLEDeviceTimeout 蓝牙连接超时");
        EventBus.getDefault().post(new EventSBoxBleMsg(EventSBoxBleMsg.TYPE_BLE_SET, EventSBoxBaseMsg.STATUS_FAILED));
        disconnectBLE();
    }

    /**
     * 蓝牙连接成功
     */
    private void connectBLEDeviceSuccess() {
        // Only logs; the success event for the UI is posted later, from onMtuChanged.
        mRetryConnectBle = 0;
        Logger.logInfoTag(TAG, "connectBLEDeviceSuccess 蓝牙连接成功...... ");
    }

    /**
     * A failure wins over the connected flag; with failed false, connected alone picks success or
     * failure.
     */
    private void processConnectionStateChanged(boolean connected, boolean failed) {
        mRetryConnectBle = 0;
        if (failed) {
            connectBLEDeviceFailure();
            return;
        }
        if (connected) {
            connectBLEDeviceSuccess();
        } else {
            connectBLEDeviceFailure();
        }
    }

    /**
     * Runs from the executor task started by disconnectBLE; synchronized keeps two overlapping
     * disconnects from closing the same GATT twice.
     */
    private synchronized void closeDevice() {
        Logger.logInfoTag(TAG, "closeDevice start close ble >>>>> ");
        if (mPickedDeviceGatt != null) {
            Logger.logInfoTag(TAG, "closeDevice did close ble! ");
            clearHandlers();
            // BaseIntMsg(1078) is posted only when a GATT actually existed to close.
            EventBus.getDefault().post(new BaseIntMsg(1078));
            mPickedDeviceGatt.close();
            mPickedDeviceGatt = null;
            mPickedDevice = null;
        } else {
            Logger.logInfoTag(TAG, "closeDevice no ble need close ");
        }
    }

    private void clearHandlers() {
        if (mHandler.hasMessages(MessageHandler.MSG_SET_BLE_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_SET_BLE_TIMEOUT);
        }
        if (mHandler.hasMessages(MessageHandler.MSG_GET_WIFI_LIST_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_GET_WIFI_LIST_TIMEOUT);
        }
        if (mHandler.hasMessages(MessageHandler.MSG_WRITE_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_WRITE_TIMEOUT);
        }
        if (mHandler.hasMessages(MessageHandler.MSG_RETRY_CONNECT_BLE)) {
            mHandler.removeMessages(MessageHandler.MSG_RETRY_CONNECT_BLE);
        }
        if (mHandler.hasMessages(MessageHandler.MSG_GET_WIFI_LIST_REFRESH_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_GET_WIFI_LIST_REFRESH_TIMEOUT);
        }
    }


    /**
     * Needs the MTU set and a GATT. setCharacteristicNotification enables delivery on the phone
     * side, while the queued write to the configuration descriptor turns indications on at the
     * peripheral; disabling writes the notification-off value instead.
     */
    private void enableIndication(boolean enable) {
        Logger.logInfoTag(TAG, "enableIndication mTUSetted:" + mTUSetted);
        if (!mTUSetted) {
            return;
        }
        if (mPickedDeviceGatt == null) {
            Logger.logInfoTag(TAG, "enableIndication mPickedDeviceGatt == null");
            return;
        }
        BluetoothGattCharacteristic characteristic = GattUtils.getCharacteristic(mPickedDeviceGatt, FTEUtils.getInstance().WIFI_SERVICE_UUID, FTEUtils.getInstance().FTE_READ_UUID);
        if (mPickedDeviceGatt == null || characteristic == null) {
            Logger.logInfoTag(TAG, "enableIndication mPickedDeviceGatt == null || characteristic == null");
            return;
        }
        if (!mPickedDeviceGatt.setCharacteristicNotification(characteristic, enable)) {
            Logger.logInfoTag(TAG, "!mPickedDeviceGatt.setCharacteristicNotification(characteristic, enable)");
            return;
        }
        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(FTEUtils.getInstance().DESCRIPTION_UUID);
        if (clientConfig == null) {
            Logger.logInfoTag(TAG, "enableIndication clientConfig == null");
            return;
        }
        if (enable) {
            Logger.logInfoTag(TAG, "enableIndication enable true");
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        } else {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }

        mRequestQueue.addWriteDescriptor(mPickedDeviceGatt, clientConfig);
        mRequestQueue.execute();
    }

    /**
     * Called once after the MTU succeeds: it drops any queued requests and advances the queue
     * before queuing the indication subscription.
     */
    private void readEverything() {
        mRequestQueue.clear();
        mRequestQueue.next();
        enableIndication(true);
    }

    /**
     * 超时后的处理方法
     */
    private class MessageHandler extends Handler {


        /**
         * The what codes for handleMessage; MSG_READ_IDS has no case there and falls to default.
         */
        public static final int MSG_SET_BLE_TIMEOUT = 1;
        public static final int MSG_GET_WIFI_LIST_TIMEOUT = 2;
        public static final int MSG_WRITE_TIMEOUT = 3;
        public static final int MSG_READ_IDS = 4;
        public static final int MSG_RETRY_CONNECT_BLE = 5;
        public static final int MSG_MQTT_CONNNECT_TIMEOUT = 6;

        /**
         * 刷新 wifi 列表超时时间
         */
        public static final int MSG_GET_WIFI_LIST_REFRESH_TIMEOUT = 7;

        /**
         * Weak reference to the owning helper; the field name hides the outer static mContext
         * inside this class.
         */
        private WeakReference<SBSetupHelper> mContext;

        public MessageHandler(Looper looper, SBSetupHelper mContext) {
            super(looper);
            this.mContext = new WeakReference<>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_BLE_TIMEOUT:
                    Logger.logInfoTag(TAG, "timeout connect！");
                    if (mContext != null && mContext.get() != null) {
                        mContext.get().connectBLEDeviceTimeout();
                    }
                    break;
                case MSG_GET_WIFI_LIST_TIMEOUT:
                    Logger.logInfoTag(TAG, "timeout 获取 Wifi列表超时！");
                    EventBus.getDefault().post(new EventSBoxBleMsg(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST, EventSBoxBaseMsg.STATUS_FAILED));
                    break;
                case MSG_WRITE_TIMEOUT:
                    Logger.logInfoTag(TAG, "timeout write超时！");
                    if (mContext != null) {
                        mContext.get().writeTimeout();
                    }
                    break;
                case MSG_RETRY_CONNECT_BLE:
                    // Retry scheduled 2 s after a status-133 failure; it re-enters
                    // connectBLEDevice, which increments the attempt counter.
                    mContext.get().connectBLEDevice();
                    break;
                case MSG_MQTT_CONNNECT_TIMEOUT: {
                    Logger.logInfoTag(TAG, "timeout mqtt conntct超时！");
                    // Reached only when 30 s passed without clearHandler cancelling the MQTT
                    // connect timeout.
                    EventBus.getDefault().post(new BaseIntMsg(1066));
                    break;
                }
                case MSG_GET_WIFI_LIST_REFRESH_TIMEOUT: {
                    Logger.logInfoTag(TAG, "timeout 获取 Wifi列表刷新超时！");
                    EventBus.getDefault().post(new EventSBoxBleMsg(EventSBoxBleMsg.TYPE_BLE_WIFI_LIST_REFRESH, EventSBoxBaseMsg.STATUS_FAILED));
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 写入超时
     * 写入 SSID,密码超时
     */
    private void writeTimeout() {
        // Also reached at once when connect_result reports failure while fteWifiActive is false,
        // because that branch sends MSG_WRITE_TIMEOUT without delay.
        Logger.logInfoTag(TAG, "writeTimeout 写入 SSID,密码 超时!!");
        EventBus.getDefault().post(new EventSBoxBleMsg(EventSBoxBleMsg.TYPE_BLE_WIFI_SET_UP, EventSBoxBaseMsg.STATUS_FAILED));
    }


    /**
     * 处理单个特征的写入
     *
     * @param characteristic
     */
    private void processCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        // Only acknowledgements for the write characteristic advance the message. With [A, B,
        // EOM-200], the ack for A removes A and writes B, the ack for B writes the trailer, and
        // the ack for the trailer empties the list, so sendWriteData stops.
        if (characteristic.getUuid().equals(FTEUtils.getInstance().FTE_WRITE_UUID)) {
            Logger.logInfoTag(TAG, "processCharacteristicWrite 写入信息成功");
            if (!CollectionUtils.isListEmpty(infoList)) {
                infoList.remove(0);
            }
            sendWriteData();
        }
    }

    /**
     * 处理特征通知的回掉
     *
     * @param characteristic
     */
    private void processCharacteristicNotification(BluetoothGattCharacteristic characteristic) {
        UUID uuid = characteristic.getUuid();
        if (FTEUtils.getInstance().FTE_READ_UUID.equals(uuid)) {
            byte[] currWifiByte = characteristic.getValue();
            int currLen = currWifiByte.length;
            Logger.logInfoTag(TAG, "processCharacteristicNotification curr wifi list byte length:" + currLen);
            // The UTF-8 string is used only for logging and for the trailer check; the raw bytes
            // are what get buffered.
            String wifiListStr = new String(currWifiByte, StandardCharsets.UTF_8);
            Logger.logInfoTag(TAG, "processCharacteristicNotification single ble package detail: " + wifiListStr);
            // 校验是否是正常的数据
            if (currLen <= GOT_BLE_MAX_LEN) {
                // The number after "EOM-" is not compared with the buffered length; the buffer is
                // re-encoded as a whole and parsed.
                if (wifiListStr.startsWith("EOM-")) {
                    byte[] newGBKBytes = gbkToUtf8(mWifiBytes);
                    String detail = new String(newGBKBytes, StandardCharsets.UTF_8);
                    parseNotificatonInfo(detail);
                } else {
                    // The first packet is kept as is and later packets are appended by copying, so
                    // arrival order is preserved.
                    if (mWifiBytes == null) {
                        mWifiBytes = currWifiByte;
                    } else {
                        mWifiBytes = byteMerger(mWifiBytes, currWifiByte);
                    }
                }
            } else {
                // error data package received
                Logger.logInfoTag(TAG, "processCharacteristicNotification error char received !!");
                // Parsing an empty string clears mWifiBytes, so every packet buffered before the
                // oversized one is lost.
                parseNotificatonInfo("");
            }
        }
    }


    /**
     * Returns a new array holding bt1 followed by bt2, for example 131 + 50 bytes gives 181; if
     * one side is null, the other array is returned unchanged.
     */
    private byte[] byteMerger(byte[] bt1, byte[] bt2) {
        if (bt1 == null) {
            return bt2;
        }
        if (bt2 == null) {
            return bt1;
        }
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }


    /**
     * Each run of GBK-decoded text found by gbkToUtf8 is stored as a key, with the bit strings of
     * its bytes at the same index in mGBKOriValue; both lists are only logged here and are cleared
     * on connectBLE, so they grow across the messages of one session.
     */
    private List<String> mGbkOrikeys = new ArrayList<>();
    private List<GBKByteStrs> mGBKOriValue = new ArrayList<>();

    /**
     * byteOnly holds the run's bytes as "|"-separated 8-bit strings; byteWithOnePre adds the byte
     * just before the run and byteWithOneSuf the ASCII byte that ended it.
     */
    class GBKByteStrs {
        public String byteOnly;
        public String byteWithOnePre;
        public String byteWithOneSuf;

        public GBKByteStrs(String byteOnly, String byteWithOnePre, String byteWithOneSuf) {
            this.byteOnly = byteOnly;
            this.byteWithOnePre = byteWithOnePre;
            this.byteWithOneSuf = byteWithOneSuf;
        }

        @Override
        public String toString() {
            return "[ " + " pre: " + byteWithOnePre + " suf: " + byteWithOneSuf + "  ]";
        }
    }

    /**
     * Re-encodes mixed input to UTF-8 by lead-byte bits. Bytes with a leading 0 are copied. A 111
     * prefix copies a 3 to 6 byte UTF-8 sequence. 110 followed by 10 copies a 2-byte sequence. Any
     * other two high-bit bytes are decoded as GBK and re-encoded, and a high-bit byte before an
     * ASCII byte is copied raw. Example: 0xC4 0xE3 is 11000100 11100011; the second byte does not
     * start with 10, so the pair goes through GBK.
     */
    private byte[] gbkToUtf8(byte[] src) {
        //在传输中，字符串会变长，每个字节转码后最多变为三个字节，这里申请原长度的三倍，保证申请一次内存就可以完成转码
        ByteBuffer bb = ByteBuffer.allocate(src.length * 3);
        String gbkEncode = "GBK";
        String utf8Encode = "UTF-8";
        byte[] changeByte = null;
        String changeStr = null;

        // Index of the previous GBK pair, compared with the current index to decide how the pair
        // joins the current run.
        int lastGBKIndex = 0;
        String lastGbkStr = null;

        // byteStr2 collects the bit strings of the current run's bytes; byteStr3 holds the byte
        // just before the run.
        String byteStr2 = "";
        String byteStr3 = "";

        try {

            for (int i = 0; i < src.length; i++) {
                byte b = src[i];
                // Masking with 0xFF keeps negative bytes from sign-extending, and padding gives 8
                // digits; for example 0x41 becomes "01000001" and 0xE3 becomes "11100011".
                String binaryByte = String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0');
                if (binaryByte.startsWith("1")) {
                    if (binaryByte.startsWith("111")) {
                        int utf8Reserve = 3;
                        // Longer prefixes are checked in turn: 11110 gives 4, 111110 gives 5 and
                        // 1111110 gives 6; any other 111 lead keeps 3.
                        if (binaryByte.startsWith("11110")) {
                            utf8Reserve = 4;
                        } else if (binaryByte.startsWith("111110")) {
                            utf8Reserve = 5;
                        } else if (binaryByte.startsWith("1111110")) {
                            utf8Reserve = 6;
                        }
                        // A full sequence is copied and skipped. If fewer bytes remain, for
                        // example i=10 with length 12 and 3 reserved, the 2 remaining bytes are
                        // copied and i moves past the end so the loop finishes.
                        if ((src.length - i) >= utf8Reserve) {
                            byte[] utfByte = new byte[utf8Reserve];
                            System.arraycopy(src, i, utfByte, 0, utf8Reserve);
                            bb.put(utfByte);
                            i += (utf8Reserve - 1);
                        } else {
                            int lastEnterLen = src.length - i;
                            byte[] utfByte = new byte[lastEnterLen];
                            System.arraycopy(src, i, utfByte, 0, lastEnterLen);
                            bb.put(utfByte);
                            i += lastEnterLen;
                        }

                    } else {
                        // Each branch here consumes two bytes: the i += 1 below plus the loop's
                        // own increment.
                        if ((i + 1) <= src.length) {
                            String binaryByteNext = String.format("%8s", Integer.toBinaryString(src[i + 1] & 0xFF)).replace(' ', '0');
                            //非UTF-8
                            if (binaryByte.startsWith("110") && binaryByteNext.startsWith("10")) {
                                // A 110xxxxx lead followed by a 10xxxxxx byte is already valid
                                // 2-byte UTF-8, so both bytes are kept as they are.
                                bb.put(src[i]);
                                bb.put(src[i + 1]);
                            } else if (binaryByteNext.startsWith("1")) {
                                //两个字节都是 GBK 双字节字符的一部分
                                byte[] gbkByte = new byte[2];
                                // The two bytes are decoded with the GBK charset and re-encoded as
                                // UTF-8, which can change the byte count written to the buffer.
                                System.arraycopy(src, i, gbkByte, 0, 2);
                                try {
                                    changeStr = new String(gbkByte, gbkEncode);
                                    changeByte = changeStr.getBytes(utf8Encode);
                                    bb.put(changeByte);
                                    Logger.logInfo(" lastGBKIndex: " + lastGBKIndex + " currengGBKIdex: " + i);

                                    // A pair is recorded into the run when no earlier pair has
                                    // been seen (index still 0) or when it lies two or more bytes
                                    // after the previous pair.
                                    if (lastGBKIndex == 0 || ((i - lastGBKIndex) == 2) || ((i - lastGBKIndex) >= 3)) {

                                        // A run is already open: its text and both bit strings are
                                        // appended.
                                        if (lastGbkStr != null) {

                                            String byteStr4 = "|" + String.format("%8s", Integer.toBinaryString(src[i] & 0xFF)).replace(' ', '0');
                                            String byteStr5 = "|" + String.format("%8s", Integer.toBinaryString(src[i + 1] & 0xFF)).replace(' ', '0');
                                            lastGbkStr = lastGbkStr + changeStr;
                                            byteStr2 = byteStr2 + byteStr4;
                                            byteStr2 = byteStr2 + byteStr5;

                                        } else {

                                            // A new run starts: the byte before the pair is saved
                                            // as the prefix, and the run text starts with this
                                            // pair.
                                            String byteStr00 = String.format("%8s", Integer.toBinaryString(src[i - 1] & 0xFF)).replace(' ', '0');
                                            if ((i - 1) >= 0) {
                                                byteStr3 =  "|" + byteStr00;
                                            }
                                            String byteStr4 = "|" + String.format("%8s", Integer.toBinaryString(src[i] & 0xFF)).replace(' ', '0');
                                            String byteStr5 = "|" + String.format("%8s", Integer.toBinaryString(src[i + 1] & 0xFF)).replace(' ', '0');

                                            byteStr2 = byteStr2 + byteStr4;
                                            byteStr2 = byteStr2 + byteStr5;
                                            lastGbkStr = changeStr;
                                        }

                                    }
                                } catch (UnsupportedEncodingException e) {

                                    e.printStackTrace();
                                    Logger.logInfo(" UnsupportedEncoding !!!! ");
                                }
                                // Updated even when decoding threw, so the next pair is measured
                                // from this one.
                                lastGBKIndex = i;

                            } else {
                                // A high-bit byte followed by an ASCII byte is not treated as GBK;
                                // both bytes are copied unchanged.
                                bb.put(src[i]);
                                bb.put(src[i + 1]);
                            }
                            i += 1;
                        } else {
                            bb.put(src[i]);
                        }

                    }
                } else {
                    // An ASCII byte closes any open GBK run: the run is stored with its prefix and
                    // this byte as suffix, and the accumulators are reset before the byte is
                    // copied.
                    if (lastGbkStr != null) {
                        Logger.logInfo("lastGbkStr: " + lastGbkStr);
                        String byteStr6 = "|" + String.format("%8s", Integer.toBinaryString(src[i] & 0xFF)).replace(' ', '0');
                        mGbkOrikeys.add(lastGbkStr);
                        mGBKOriValue.add(new GBKByteStrs(byteStr2,
                                byteStr3 + byteStr2, byteStr2 + byteStr6));
                        Logger.logInfo(" mGBKOriList, keys: " + mGbkOrikeys + " values: " + mGBKOriValue);
                        byteStr2 = "";
                        byteStr3 = "";
                        lastGbkStr = null;
                    }
                    bb.put(src[i]);
                }

            }
            // flip switches the buffer from writing to reading, so limit equals the number of
            // bytes written and the result is sized exactly.
            bb.flip();
            byte[] result =  new byte[bb.limit()];
            bb.get(result);

            return  result;
        } catch (ArrayIndexOutOfBoundsException e){
            return src;
        }
    }


    /**
     * An empty "energy" string is rewritten to an empty object so the JSON maps onto the energy
     * object field. The buffer is cleared first, and only page "Network" with the network_state or
     * connect_result action is acted on.
     */
    private void parseNotificatonInfo(String notication) {
        if (!TextUtils.isEmpty(notication)) {
            notication = notication.replace("\"energy\":\"\"", "\"energy\":{}");
        }
        mWifiBytes = null;
        Logger.logInfoTag(TAG, "parseNotificatonInfo: " + notication);
        bean = JsonUtils.fromJson(notication, FteBleBean.class);
        if (bean != null && bean.getPage().equals("Network")) {
            switch (bean.getAction()) {
                // A Wi-Fi list answer: both list timeouts are cancelled and the raw JSON is
                // forwarded as BaseStringMsg(1083).
                case "network_state": {
                    DialogUtils.dismissDialog();//被动的去掉弹窗
                    if (mHandler.hasMessages(MessageHandler.MSG_GET_WIFI_LIST_TIMEOUT)) {
                        mHandler.removeMessages(MessageHandler.MSG_GET_WIFI_LIST_TIMEOUT);
                    }
                    if (mHandler.hasMessages(MessageHandler.MSG_GET_WIFI_LIST_REFRESH_TIMEOUT)) {
                        mHandler.removeMessages(MessageHandler.MSG_GET_WIFI_LIST_REFRESH_TIMEOUT);
                    }
                    Logger.logInfoTag(TAG, "parseNotificatonInfo: STATE_NETWORK_STATE");
                    EventBus.getDefault().post(new BaseStringMsg(1083, notication));
                    break;
                }
                case "connect_result": {
                    Logger.logInfoTag(TAG, "parseNotificatonInfo: STATE_NETWORK_CONNNECT");
                    // success == 1 means the device joined the network; the pending write timeout
                    // is cancelled in both branches.
                    if (bean.getData().getSuccess() == 1) {// 可能成功或者失败
                        if (mHandler.hasMessages(MessageHandler.MSG_WRITE_TIMEOUT)) {
                            mHandler.removeMessages(MessageHandler.MSG_WRITE_TIMEOUT);
                        }
                        // 需要选择能量模式时通知界面弹窗，否则直接连接 mqtt
                        if ((bean.getData().getEnergy() != null) && (!TextUtils.isEmpty(bean.getData().getEnergy().getTitle()))) {
                            // When an energy title is present, the loading dialog is closed and
                            // BaseIntMsg(1068) lets the UI call showEnergyDialog, which later
                            // connects MQTT; without one, MQTT is connected directly.
                            DialogUtils.dismissDialog();//被动的去掉弹窗
                            EventBus.getDefault().post(new BaseIntMsg(1068));
                        } else {
                            connectMqttDevice();
                        }
                    } else {
                        if (mHandler.hasMessages(MessageHandler.MSG_WRITE_TIMEOUT)) {
                            mHandler.removeMessages(MessageHandler.MSG_WRITE_TIMEOUT);
                        }
                        // On failure, with fteWifiActive set, BaseIntMsg(1077) is posted;
                        // otherwise MSG_WRITE_TIMEOUT is sent at once so the failure reaches the
                        // UI through writeTimeout.
                        if (VidaaApplication.fteWifiActive) {
                            DialogUtils.dismissDialog();//被动的去掉弹窗
                            EventBus.getDefault().post(new BaseIntMsg(1077));
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(MessageHandler.MSG_WRITE_TIMEOUT));
                        }
                    }
                    break;
                }
            }
        } else {
            Logger.logInfoTag(TAG, "parseNotificatonInfo : empty");
        }
    }

    /**
     * Arms the 30 s Wi-Fi list timeout, which a network_state notification cancels.
     */
    private void sendWifiListGet(FteSendWifiListGet fteSendWifiListGet) {
        Logger.logInfoTag(TAG, "sendWriteData sendWifiListGet");
        refreshInfoList(new Gson().toJson(fteSendWifiListGet));
        sendWriteData();
        if (mHandler.hasMessages(MessageHandler.MSG_GET_WIFI_LIST_TIMEOUT)) {
            mHandler.removeMessages(MessageHandler.MSG_GET_WIFI_LIST_TIMEOUT);
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MessageHandler.MSG_GET_WIFI_LIST_TIMEOUT), SBSetupHelper.GET_WIFI_LIST_TIMEOUT);
    }

    /**
     * If a different device object is already picked, compared by reference, the old link is
     * dropped and false is returned, so the caller reconnects to the new device.
     */
    private boolean isBLEConnected(BluetoothDevice device) {
        if (mPickedDevice == null || mPickedDevice == device) {
            return isBLEConnected();

        }
        Logger.logInfoTag(TAG, "isBLEConnected 1");
        disconnectBLE();
        return false;
    }

    /**
     * Asks the system BluetoothManager for the GATT connection state of the picked device; false
     * whenever the GATT client or the device is unset.
     */
    public boolean isBLEConnected() {
        if (mPickedDeviceGatt != null && mPickedDevice != null) {
            BluetoothManager bluetoothManager = (BluetoothManager) mContextRef.get().getSystemService(Context.BLUETOOTH_SERVICE);
            int state = bluetoothManager.getConnectionState(mPickedDevice, BluetoothProfile.GATT);
            Logger.logInfoTag(TAG, "isBLEConnected connect state:" + state);
            return state == BluetoothProfile.STATE_CONNECTED;
        } else {
            return false;
        }
    }

    private void processDescriptorWrite(BluetoothGattDescriptor descriptor) {

    }

    private SBSetupHelper() {
    }

    /**
     * Holder idiom: the instance is created when SingletonHolder is first used, and the JVM's
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static SBSetupHelper instance = new SBSetupHelper();
    }


    /**
     * Replaces infoList, discarding any unsent chunks of an earlier message. The trailer carries
     * the byte count, while the log shows the character count. getBytes uses the platform default
     * charset. Example: 300 bytes give chunks of 128, 128 and 44, then "EOM-300".
     */
    private void refreshInfoList(String sendInfo) {
        Logger.logInfoTag(TAG, "sendInfo length:" + sendInfo.length());
        infoList = new ArrayList<>();
        byte[] infoByte = sendInfo.getBytes();
        int totalLen = infoByte.length;
        byte[] sendByte;
        int infoIndex = 0;
        int sendLen = SEND_BLE_MAX_LEN;
        while (infoIndex < totalLen) {
            int goodsLen = totalLen - infoIndex;
            if (goodsLen < sendLen) {
                sendByte = new byte[goodsLen];
                System.arraycopy(infoByte, infoIndex, sendByte, 0, goodsLen);
                infoList.add(sendByte);
            } else {
                sendByte = new byte[sendLen];
                System.arraycopy(infoByte, infoIndex, sendByte, 0, sendLen);
                infoList.add(sendByte);
            }
            // The index always advances by a full chunk, so after the short last slice it passes
            // totalLen and the loop ends.
            infoIndex += sendLen;
        }
        infoList.add(("EOM-" + totalLen).getBytes());
    }

    /**
     * Head of the list is the chunk in flight; processCharacteristicWrite removes it once its
     * write is acknowledged.
     */
    private List<byte[]> infoList = new ArrayList<>();

    /**
     * Writes only the head chunk; the next one goes out from the write callback. With no GATT or
     * no write characteristic it returns and leaves the list as it is.
     */
    private void sendWriteData() {
        if (CollectionUtils.isListEmpty(infoList)) {
            return;
        }
        byte[] writeByte = infoList.get(0);
        if (mPickedDeviceGatt == null) {
            Logger.logInfoTag(TAG, "mPickedDeviceGatt == null");
            return;
        }
        BluetoothGattCharacteristic characteristic = GattUtils.getCharacteristic(mPickedDeviceGatt, FTEUtils.getInstance().WIFI_SERVICE_UUID, FTEUtils.getInstance().FTE_WRITE_UUID);
        if (characteristic == null) {
            Logger.logInfoTag(TAG, "characteristic == null");
            return;
        }
        characteristic.setValue(writeByte);
        mRequestQueue.addWriteCharacteristic(mPickedDeviceGatt, characteristic);
        mRequestQueue.execute();
    }

    // 是否已发现目标服务
    private boolean onServicesDiscovered = false;


    /**
     * Receives the GATT events: connection changes start service discovery, discovery requests the
     * MTU, the MTU result enables indications, indications feed the receive buffer and write acks
     * drive the chunk list.
     */
    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
            Logger.logInfoTag(TAG, "onConnectionStateChange(): address==" + gatt.getDevice().getAddress() + ", status = " + status + ", state=" + newState);

            // On a successful connect, discovery is attempted up to 5 times, 300 ms apart, until
            // onServicesDiscovered becomes true; success then holds the result of the last
            // discoverServices call.
            boolean isConnecting = (newState == BluetoothGatt.STATE_CONNECTED);
            boolean success = (status == BluetoothGatt.GATT_SUCCESS);
            int mRetryScan = 5;
            if (isConnecting && success) {
                while ((mRetryScan > 0)) {
                    if (!onServicesDiscovered) {
                        mRetryScan--;
                        try {
                            success = gatt.discoverServices();
                            Logger.logInfoTag(TAG, "onConnectionStateChange attempting to start service discovery:" + success);
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
            // A started discovery returns here and waits for onServicesDiscovered. A disconnect
            // reported with status 0 also keeps success true and returns here.
            if (success) {
                Logger.logInfoTag(TAG, "onConnectionStateChange discoverServices ok");
                return;
            } else if (!success) {
                Logger.logInfoTag(TAG, "onConnectionStateChange discoverServices failed");
                // Closes the GATT object; mPickedDeviceGatt still refers to it afterwards.
                gatt.close();
            }
            onServicesDiscovered = false;
            // Status 133 with fewer than 3 attempts schedules a reconnect after 2 s; any other
            // failure is reported through processConnectionStateChanged.
            if (mRetryConnectBle < 3 && status == 133) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MessageHandler.MSG_RETRY_CONNECT_BLE), 2000);
            } else {
                processConnectionStateChanged(false, !success);
            }
        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, final int status) {
            // All services are scanned and compared with the target UUID as strings; the loop logs
            // each one and does not stop at a match.
            boolean isTargetService = false;
            List<BluetoothGattService> gattServices = gatt.getServices();
            if (!CollectionUtils.isListEmpty(gattServices)) {
                for (int i = 0; i < gattServices.size(); i++) {
                    Logger.logInfoTag(TAG, "onServicesDiscovered all list uuid==" +
                            gattServices.get(i).getUuid().toString());

                    if (gattServices.get(i).getUuid().toString().equals(FTEUtils.WIFI_SERVICE_UUID.toString())) {
                        Logger.logInfoTag(TAG, "onServicesDiscovered uuid==" +
                                gattServices.get(i).getUuid().toString());
                        isTargetService = true;
                    }
                }
            }
            // Once the flag is set, later discovery callbacks return here, so the MTU is requested
            // only once per connection.
            if (onServicesDiscovered) {
                return;
            }
            if (isTargetService == true) {
                onServicesDiscovered = true;
                // The setup continues in onMtuChanged; the success event for the UI is posted
                // there, not here.
                gatt.requestMtu(SET_BLE_MAX_LEN);
            }
            // When the target service is missing, nothing is reported here and the 30 s connect
            // timeout ends the attempt.
            if (onServicesDiscovered) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    gatt.close();
                    try {
                        processConnectionStateChanged(false, true);
                    } catch (Throwable e) {
                        Logger.logInfoTag(TAG, "onServicesDiscovered error" + e);
                    }
                } else {
                    try {
                        processConnectionStateChanged(true, false);
                    } catch (Throwable e) {
                        Logger.logInfoTag(TAG, "onServicesDiscovered error" + e);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Logger.logInfoTag(TAG, "onCharacteristicChanged: address==" + gatt.getDevice().getAddress() +
                    " uuid:" + characteristic.getUuid());
            try {
                // Exceptions from buffering and parsing are logged here instead of leaving the
                // callback.
                processCharacteristicNotification(characteristic);
            } catch (Throwable e) {
                Logger.logInfoTag(TAG, "onCharacteristicChangederror" + e);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mRequestQueue.next();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Logger.logInfoTag(TAG, "onCharacteristicWrite: address==" + gatt.getDevice().getAddress() +
                    ", characteristic = " + characteristic.getUuid() + ", status = " + status);

            super.onCharacteristicWrite(gatt, characteristic, status);
            // Status 0 is GATT_SUCCESS; a failed write leaves the chunk at the head and does not
            // resend it.
            if (status == 0) {
                try {
                    processCharacteristicWrite(characteristic);
                } catch (Throwable throwable) {
                    Logger.logInfoException("error", throwable);
                }
            }

            // next() is called for every write outcome so the request queue keeps moving.
            mRequestQueue.next();

        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mRequestQueue.next();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Logger.logInfo("onDescriptorWrite: address==" + gatt.getDevice().getAddress() +
                    ", descriptor = " + descriptor.getUuid() + ", status = " + status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                try {
                    processDescriptorWrite(descriptor);
                } catch (Throwable throwable) {
                    Logger.logInfoException("error", throwable);
                }
            }
            mRequestQueue.next();
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // Only an exact MTU of 131 counts. Any other granted value is logged and leaves
            // mTUSetted false, so the connect timeout later reports failure.
            if (status == BluetoothGatt.GATT_SUCCESS && SET_BLE_MAX_LEN == mtu) {
                Logger.logInfoTag(TAG, "MTU change success = " + mtu);
                mTUSetted = true;
                // Indications are enabled before the timeout is cancelled and the success event is
                // posted, so the subscription is already queued when the UI reacts.
                readEverything();
                if (mHandler.hasMessages(MessageHandler.MSG_SET_BLE_TIMEOUT)) {
                    mHandler.removeMessages(MessageHandler.MSG_SET_BLE_TIMEOUT);
                }
                EventBus.getDefault().post(new EventSBoxBleMsg(EventSBoxBleMsg.TYPE_BLE_SET, EventSBoxBaseMsg.STATUS_SUCCESS));
            } else {
                Logger.logInfoTag(TAG, "MTU change fail!" + mtu);
            }
        }
    }
}
