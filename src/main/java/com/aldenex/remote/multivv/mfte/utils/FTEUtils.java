/*
 * Holds the state of a setup session for the whole process: the selected Bluetooth device, its id
 * and state strings, the import beans and the permission flags. All of it is shared through the
 * one instance that getInstance returns. The class also checks whether the phone's Bluetooth
 * adapter is enabled and whether the GPS location provider is on. The fields use plain getters and
 * setters with no validation, so any caller can overwrite what another caller stored.
 */
package com.aldenex.remote.multivv.mfte.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;

import com.aldenex.remote.multivv.mfte.bean.ImportBackupBean;
import com.aldenex.remote.multivv.mfte.bean.ImportFteBean;

import java.util.UUID;

public class FTEUtils {

    /**
     * Created lazily under the class lock in getInstance, so at most one instance is made even
     * when the first calls run concurrently.
     */
    private volatile static FTEUtils instance;
    private ImportBackupBean mImportBackupBean;
    private BluetoothDevice mBluetoothDevice;
    private ImportFteBean mImportFteBean;

    /**
     * Both start as empty strings rather than null until a setter replaces them.
     */
    private String deviceId = "";
    private String deviceState = "";

    //WiFi服务的UUID
    public static final UUID WIFI_SERVICE_UUID = UUID.fromString("1B7E8251-2877-41C3-B46E-CF057C562023");
    //向FTE写的协议的uuid
    public static final UUID FTE_WRITE_UUID = UUID.fromString("ACA0EF7C-EEAA-48AD-9508-19A6CEF6B356");
    //接收FTE协议的uuid
    public static final UUID FTE_READ_UUID = UUID.fromString("8AC32D3f-5CB9-4D44-BEC2-EE689169F627");
    //开启或关闭监听
    public static final UUID DESCRIPTION_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");


    /**
     * These flags are public and false by default; nothing in this class sets them, so callers
     * write and read them directly.
     */
    public boolean mLocationPermEnable = false;
    public boolean mBLEPermEnable = false;
    public boolean mGpsPermEnable = false;

    /**
     * Only the FTE import bean is created up front; the backup bean and the Bluetooth device stay
     * null until they are set.
     */
    private FTEUtils() {
        mImportFteBean = new ImportFteBean();
    }


    public static FTEUtils getInstance() {
        synchronized (FTEUtils.class) {
            if (null == instance) {
                instance = new FTEUtils();
            }
            return instance;
        }
    }

    /**
     * 检测手机蓝牙是否打开
     *
     * @param context 上下文
     * @return true表示打开，否则false.
     */
    public boolean checkBluetoothIsOpen(Context context) {
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        return adapter.isEnabled();
    }

    /**
     * 检测手机GPS是否打开
     * @param activity 用于获取定位服务
     * @return true表示打开，否则false.
     */
    public boolean checkGPSIsOpen(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service is reported as GPS off rather than as a failure.
        if (locationManager == null)
            return false;
        // Only the GPS provider counts, so network-based location being on still yields false.
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }



    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public ImportBackupBean getImportBackupBean() {
        return mImportBackupBean;
    }

    public ImportFteBean getImportFteBean() {
        return mImportFteBean;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        mBluetoothDevice = bluetoothDevice;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public void setImportBackupBean(ImportBackupBean importBackupBean) {
        mImportBackupBean = importBackupBean;
    }

    public void setImportFteBean(ImportFteBean importFteBean) {
        mImportFteBean = importFteBean;
    }
}
