/*
 * Runs a device-finding screen that shows the network-discovered device list held by DeviceManager
 * and, alongside it, a Bluetooth LE scan for advertisers whose manufacturer data contains the text
 * "MFTE". initView wires the views, starts a network search when the list is empty, registers the
 * discovery receiver and then calls refreshPermissionState. That method writes three permission
 * flags into the FTEUtils singleton and starts a scan only when all three are true. A scan ends in
 * one of three ways: the 20 second timeout, an EventSBoxBleMsg stop event, or onDestroy. Integer
 * event-bus messages drive the rest of the screen, including Wi-Fi layout switching, list
 * refreshes, the PIN dialog flow and closing the screen, using the shared fields deviceFound and
 * pinRequested.
 */
package com.aldenex.remote.multivv.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.bean.BaseEventMsg;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.NetworkHelper;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.multivv.dlna.DlnaService;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.mfte.utils.ScanRecordUtil;
import com.aldenex.remote.multivv.view.TextItemDialog;
import com.aldenex.remote.multivv.view.U6DeviceSearchView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own legacy LeScanCallback. leScanCallback points at it and is used below API
 * 21, or when the adapter returns no LE scanner.
 */
public class U6DeviceActivity extends BaseActivity implements BluetoothAdapter.LeScanCallback {

    ImageView backButton;
    ImageView scanButton;
    U6DeviceSearchView searchView;
    AlertDialog gpsDialog;
    TextItemDialog pinDialog;
    LinearLayout searchEntry;
    /**
     * Holds the pin_message format string. showPinDialog fills its single placeholder with the
     * bound TV's name.
     */
    private String pinMessage;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private Handler handler;
    private RelativeLayout modeLayout;
    private RelativeLayout noWifiLayout;
    private Animation spinAnimation;
    /**
     * Set by message 1028 and consumed by message 10002, which shows the PIN dialog once and
     * clears the flag. Message 1006 reads it to decide whether to close the screen.
     */
    private boolean pinRequested = false;

    /**
     * Read as seconds since the epoch by reportScanDuration. A report is sent only while the value
     * is above 1, and the value is reset to 0 afterwards, so each start is reported at most once.
     */
    long scanStartTime = 0;

    /**
     * Posted 20 seconds after a scan starts. It always stops the scan. If an advertiser was found,
     * the search entry stays disabled; otherwise the entry is re-enabled, the spinner is reset and
     * the list is redrawn.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.logInfoTag("MFTE_INFO_BLUE",
                "ble scan timeout, has devices?: " + deviceFound);

            stopBleScan();

            if (deviceFound) {
                setSearchEnabled(false);
            } else {
                deviceFound = false;
                setSearchEnabled(true);
                scanButton.clearAnimation();
                scanButton.setImageResource(R.drawable.update_icon);
                searchView.updateDevices(DeviceManager.getInstance().getDeviceList(), deviceFound);
            }
        }
    };

    /**
     * Set to true by onMfteDeviceFound and reset to false at the start of each startBleScan. It is
     * passed to every updateDevices call so the view knows whether a BLE match exists.
     */
    private Boolean deviceFound = false;
    /**
     * Left empty, so startScan reports every advertiser. The MFTE filtering happens afterwards in
     * handleScanResult.
     */
    private ArrayList<ScanFilter> scanFilters = new ArrayList<>();
    private ScanSettings scanSettings;
    private BluetoothLeScanner leScanner;
    /**
     * Used only on API 21 and above when getBluetoothLeScanner returned a scanner. Single and
     * batched results are both forwarded to handleScanResult with the raw advertisement bytes.
     */
    private ScanCallback bleScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handleScanResult(result.getDevice(), result.getScanRecord().getBytes());
            super.onScanResult(callbackType, result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            Logger.logInfoTag("MFTE_INFO_BLUE", "###############onBatchScanResults");
            for (ScanResult result : results) {
                handleScanResult(result.getDevice(), result.getScanRecord().getBytes());
            }
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.logInfoTag("MFTE_INFO_BLUE", " on ble scanner failed: " + errorCode);
            super.onScanFailed(errorCode);
        }
    };
    /**
     * Registered for the discovery-started, device-found and discovery-finished actions. Only
     * device-found does anything, and it only logs devices with one specific name; nothing is
     * added to the list here.
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // The emptiness check runs first so that equals is never called on a null name.
                if (!TextUtils.isEmpty(device.getName()) && device.getName().equals("VIDAA")) {
                    Logger.logInfoTag("MFTE_INFO_BLUE",
                        "###############onReceive" + device.getName());
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_u6_device);
        registerEventBus();
        backButton = findViewById(R.id.back_iv);
        scanButton = findViewById(R.id.update_btn);

        searchView = findViewById(R.id.dls);
        // The search entry lives inside the search view, so it is looked up from there. Tapping it
        // starts the startFte permission chain, which ends in a BLE scan.
        searchEntry = searchView.findViewById(R.id.see_code_rl);

        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFte();
            }
        });

        modeLayout = findViewById(R.id.rl_mode);
        // Outside NORMAL run mode the mode layout is hidden, and startBleScan also returns at once
        // in that mode.
        if (BaseApplication.mode != BaseApplication.RunMode.NORMAL) {
            modeLayout.setVisibility(View.GONE);
        }

        noWifiLayout = findViewById(R.id.rl_no_wifi);
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWifiSettings(v.getContext());
            }
        });

        TextView setupText = findViewById(R.id.tv_setup);

        backButton.setImageResource(LocaleUtils.isRightToLeft() ? R.drawable.ic_back_right_arrow_btn : R.drawable.ic_back_left_arrow_btn);

        // The network receiver registered here is unregistered in onDestroy. Without Wi-Fi, the
        // no-Wi-Fi layout replaces the device list.
        NetworkHelper.getInstance().registerNetReceiver(this);
        if (!NetworkHelper.getInstance().isWifiConnected(this)) {
            noWifiLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A network search is started only when the cached list is empty, so an existing list is
        // shown as it is, without restarting the search.
        ArrayList<DeviceBean> deviceList = DeviceManager.getInstance().getDeviceList();
        if (CollectionUtils.isListEmpty(deviceList)) {
            ensureSearchReady();
        }
        searchView.updateDevices(deviceList, deviceFound);

        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                scanButton.setImageResource(R.drawable.update_btn_no_focus);

                if (spinAnimation == null) {
                    spinAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                }
                scanButton.setAnimation(spinAnimation);
                scanButton.startAnimation(spinAnimation);

                // The refresh button restarts the network search if it is idle, recomputes the
                // permission flags (which rescans when all are true), and tells the view that a
                // dialog is open.
                ensureSearchReady();
                refreshPermissionState();
                searchView.setIsDialogOpen(true);
            }
        });
        // This has to run before any scan can start, because it creates the handler that
        // startBleScan uses to post the timeout. It also makes the first refreshPermissionState
        // call itself.
        registerScanReceivers();
        setSearchEnabled(true);
    }

    private void registerScanReceivers() {

        leScanCallback = this;
        // The handler must exist before startBleScan posts scanTimeoutTask. stopBleScan checks it
        // for null because it can run before this point.
        handler = new Handler();

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered three times with separate filters. The single
        // unregisterReceiver call in onDestroy removes all three registrations.
        registerReceiver(discoveryReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        registerReceiver(discoveryReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter);

        refreshPermissionState();
    }

    /**
     * On API 23 and above, location comes from the runtime permission, GPS from the location
     * provider check and BLE from the adapter check. Below API 23, location and GPS are taken as
     * granted. Nothing is requested from the user here; the flags are only recomputed, and a scan
     * follows when all three are true.
     */
    private void refreshPermissionState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //定位权限请求是否开启
            //判断是否是动态权限，配置6.0以上和6.0以下的
            FTEUtils.getInstance().mLocationPermEnable =
                PermissionUtils.hasPermissions(this, new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION });
            FTEUtils.getInstance().mGpsPermEnable = FTEUtils.getInstance().checkGPSIsOpen(this);
            FTEUtils.getInstance().mBLEPermEnable =
                FTEUtils.getInstance().checkBluetoothIsOpen(this);
        } else {
            FTEUtils.getInstance().mLocationPermEnable = true;
            FTEUtils.getInstance().mGpsPermEnable = true;
            FTEUtils.getInstance().mBLEPermEnable =
                FTEUtils.getInstance().checkBluetoothIsOpen(this);
        }
        if (FTEUtils.getInstance().mLocationPermEnable
            && FTEUtils.getInstance().mGpsPermEnable
            && FTEUtils.getInstance().mBLEPermEnable) {
            startBleScan();
        }
    }

    private void ensureSearchReady() {
        // Leaves a search that is already running alone instead of starting a second one.
        if (DeviceManager.getInstance().isSearching()) {
        } else {
            DeviceManager.getInstance().startSearch();
        }
    }

    private void setSearchEnabled(boolean enabled) {
        // A disabled entry is dimmed to 30% opacity so it reads as unavailable, and it is fully
        // opaque again once re-enabled.
        if (!enabled) {
            searchEntry.setEnabled(false);
            searchEntry.setAlpha(0.3f);
        } else {
            searchEntry.setEnabled(true);
            searchEntry.setAlpha(1f);
        }
    }

    /**
     * deviceBean must be non-null because its TV name is read right away. Tapping the pin_list
     * item posts message 1073, which onIntMsg handles by closing the screen.
     */
    private void showPinDialog(DeviceBean deviceBean) {
        pinDialog = new TextItemDialog(context);
        pinMessage = context.getResources().getString(R.string.pin_message);
        String message = String.format(pinMessage, deviceBean.getTv_name());
        pinDialog.setText(message);
        pinDialog.setItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.pin_list) {
                    EventBus.getDefault().post(new BaseIntMsg(1073));
                }
            }
        });
        pinDialog.show();
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        switch (msg.type) {
            case 1001://wifi connect
                // As in initView, a network search starts only when the list is empty. The list is
                // shown and the spinner is reset either way.
                ArrayList<DeviceBean> deviceList = DeviceManager.getInstance().getDeviceList();
                if (CollectionUtils.isListEmpty(deviceList)) {
                    ensureSearchReady();
                }
                searchView.setVisibility(View.VISIBLE);
                searchView.updateDevices(deviceList, deviceFound);
                scanButton.clearAnimation();
                scanButton.setImageResource(R.drawable.update_icon);
                noWifiLayout.setVisibility(View.GONE);
                Logger.logInfo("wifi is connect ");

                break;
            case 1002://wifi not connected
                searchView.setVisibility(View.GONE);
                scanButton.clearAnimation();
                scanButton.setImageResource(R.drawable.update_icon);
                noWifiLayout.setVisibility(View.VISIBLE);
                Logger.logInfo("wifi is not connect");
                break;

            // Redraws the list with the current deviceFound and stops the refresh spinner.
            case 1004:
                searchView.updateDevices(DeviceManager.getInstance().getDeviceList(), deviceFound);
                scanButton.clearAnimation();
                scanButton.setImageResource(R.drawable.update_icon);
                break;
            // After initialising the device through the MQTT sender and reporting, the screen
            // closes unless a PIN request is pending. In that case it stays open so that message
            // 10002 can show the PIN dialog.
            case 1006:
                MqttCommandSender.getInstance().initDevice();
                ReportLogger.reportNetLog(this, -1L, 0);
                if (!pinRequested) {
                    pinRequested = false;
                    finish();
                }
                break;
            case 1025:
                // Clears the adapter's keepCurrent flag.
                searchView.recyclerAdapter.keepCurrent = false;
                Logger.logInfo("Pin code is pop ===>" + searchView.recyclerAdapter.keepCurrent);
                break;
            case 1073:
                finish();
                break;
            case 1028:
                // Marks a PIN request as pending, which changes how both 1006 and 10002 behave.
                pinRequested = true;
                break;
            case 10002:

                Logger.logInfo("Pin is correct, Connect success ==>");
                // The PIN dialog is shown for the bound device only when 1028 came first, and the
                // flag is cleared so the dialog appears once.
                if (pinRequested) {
                    showPinDialog(DeviceConnectManager.getInstance().getBoundDevice());
                    pinRequested = false;
                }
                break;
            case 10013:

                // The adapter is marked as connecting only while its timeoutElapsed flag is still
                // false.
                if (!searchView.recyclerAdapter.timeoutElapsed) {
                    searchView.recyclerAdapter.connecting = true;
                }
                Logger.logInfo("Pin code is close ===>" + searchView.recyclerAdapter.connecting);
                break;
            case 10001:
                // Shows the same spinner and dialog-open state as the refresh button, but starts
                // no search or scan.
                scanButton.setImageResource(R.drawable.update_btn_no_focus);
                if (spinAnimation == null) {
                    spinAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                }
                scanButton.setAnimation(spinAnimation);
                scanButton.startAnimation(spinAnimation);

                searchView.setIsDialogOpen(true);
                break;
            case 1064:
                Logger.logErrorTag("TEST_LOG", "device VIDAA_APP_FTE_SET_OVER" + FTEUtils.getInstance().mLocationPermEnable + !PermissionUtils.hasPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }));
                finish();
                break;
            // 1008 and 1009 report the scan duration and drop the connecting device; 1010 only
            // reports the duration.
            case 1008:
            case 1009:
                reportScanDuration();
                DeviceConnectManager.getInstance().clearConnectingDevice();
                break;
            case 1010:
                reportScanDuration();
                break;
            case 1042:
                // On API 23 and above a scan needs the location flag. Below that it goes straight
                // to the Bluetooth check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (FTEUtils.getInstance().mLocationPermEnable) {
                        startBleScanOrEnable();
                    }
                } else {
                    startBleScanOrEnable();
                }
                break;

            case 1040:
                // Recomputes all three flags and scans if they are now all true.
                refreshPermissionState();
                break;
        }
    }

    /**
     * Decides from the cached mBLEPermEnable flag, not the live adapter state. When the flag is
     * false, the system dialog asking to turn Bluetooth on is shown instead.
     */
    private void startBleScanOrEnable() {
        if (FTEUtils.getInstance().mBLEPermEnable) {
            startBleScan();
        } else {
            requestEnableBluetooth();
        }
    }

    /**
     * Request code for the system dialog that turns Bluetooth on.
     */
    private static final int REQUEST_CODE_ENABLE_BLUETOOTH = 1007;

    private void requestEnableBluetooth() {
        Intent requestBL = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(requestBL, REQUEST_CODE_ENABLE_BLUETOOTH);
    }

    /**
     * Runs the permission chain in order: location permission, then GPS, then Bluetooth, then the
     * scan. A missing permission is requested with code 1004, and onRequestPermissionsResult
     * resumes the chain from there. Below API 23 the location and GPS steps are skipped.
     */
    private void startFte() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //定位权限请求是否开启
            //判断是否是动态权限，配置6.0以上和6.0以下的
            if (!FTEUtils.getInstance().mLocationPermEnable) {
                Logger.logInfoTag("MFTE_INFO_BLUE", "startFTE():no permission");
                PermissionUtils.requestPermissions(this, 1004,
                    new String[] { Manifest.permission.ACCESS_FINE_LOCATION });
            } else {
                checkGpsThenBle();
            }
        } else {
            startBleScanOrEnable();
        }
    }

    private void checkGpsThenBle() {
        // When GPS is off, the user is sent to the location settings dialog instead of scanning.
        if (FTEUtils.getInstance().mGpsPermEnable) {
            startBleScanOrEnable();
        } else {
            showGpsDisabledDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1004, the location request from startFte, continues the chain.
        if (requestCode == 1004) {
            Logger.logInfoTag("MFTE_INFO_BLUE", "onRequestPermissionsResult():1004");
            onLocationPermissionResult(permissions, grantResults);
        }
    }

    private void onLocationPermissionResult(String[] permissions, int[] grantResults) {
        // The permission is checked again directly rather than read from grantResults. When it is
        // denied, nothing follows and the flag stays false.
        if (PermissionUtils.hasPermissions(this, new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION})) {
            FTEUtils.getInstance().mLocationPermEnable = true;
            checkGpsThenBle();
        }
    }

    /**
     * The positive button opens the system location settings with request code 1006; either button
     * dismisses the dialog. The GPS flag is refreshed only by refreshPermissionState, not when the
     * user returns from settings.
     */
    private void showGpsDisabledDialog() {
        Logger.logInfo("onPermissionGranted: gps is not ok");
        AlertDialog.Builder builder = DialogUtils.createMessageBuilder(context,
            R.string.dialog_open_gps_message);
        builder.setPositiveButton(R.string.positive_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 1006);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.negative_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        gpsDialog = builder.create();
        gpsDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        switch (msg.type) {
            // MQTT FTE command: close when the TV reports the Finish or NetflixGuide page
            case 1049:
            case 1050:
                // A malformed payload or a missing page name leaves the screen open. Only the two
                // named pages close it.
                FteMqttBean cmdBean = JsonUtils.fromJson(msg.getT(), FteMqttBean.class);
                if (cmdBean != null && !TextUtils.isEmpty(cmdBean.getPage())) {
                    if (cmdBean.getPage().equals("Finish")
                            || cmdBean.getPage().equals("NetflixGuide")) {
                        finish();
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(EventSBoxBleMsg eventSBoxBleMsg) {
        if (eventSBoxBleMsg.getMsgType().equals(EventSBoxBleMsg.TYPE_BLE_SCAN)
                && !eventSBoxBleMsg.getResult().equals(EventSBoxBaseMsg.STATUS_START)
                && eventSBoxBleMsg.getResult().equals(EventSBoxBaseMsg.STATUS_STOP)) {
            scanButton.clearAnimation();
            scanButton.setImageResource(R.drawable.update_icon);
            stopBleScan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopBleScan();
        unregisterEventBus();
        NetworkHelper.getInstance().unregisterNetReceiver(this);
        unregisterReceiver(discoveryReceiver);
        reportScanDuration();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg instanceof BaseIntMsg) {
            onIntMsg((BaseIntMsg) msg);
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Logger.logInfoTag("MFTE_INFO_BLUE", "###############onLeScan");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (NetworkHelper.getInstance().isWifiConnected(context)) {
            DlnaService.getInstance().sendSearchMsg();
        }
    }

    /**
     * Devices without a name are dropped before the advertisement is parsed. A match needs a
     * parsed record whose manufacturer data, read as a string, contains "MFTE"; anything else is
     * ignored without a log entry.
     */
    private void handleScanResult(BluetoothDevice device, byte[] scanRecord) {
        if (device == null || TextUtils.isEmpty(device.getName())) {
            return;
        }
        Logger.logInfoTag("MFTE_INFO_BLUE", " on ble scanner result: " + device.getName());

        ScanRecordUtil scanRecordUtil;
        scanRecordUtil = ScanRecordUtil.parseFromBytes(scanRecord);
        if (scanRecordUtil != null) {
            String manuStr =
                ScanRecordUtil.getString(scanRecordUtil.getManufacturerSpecificData());
            if (!TextUtils.isEmpty(manuStr) && manuStr.contains("MFTE")) {
                if (!TextUtils.isEmpty(device.getName())) {
                    Logger.logInfoTag("MFTE_INFO_BLUE",
                        "###############==========MFTE: " + device.getName());
                    onMfteDeviceFound(device);
                }
            }
        }
    }

    /**
     * Returns at once outside NORMAL run mode or while fteSet11Active is set. Otherwise it resets
     * the state of any earlier scan and starts both classic discovery and an LE scan. Only the
     * location and BLE flags are required here, not the GPS flag.
     */
    public void startBleScan() {
        if (BaseApplication.mode != BaseApplication.RunMode.NORMAL) {
            return;
        }

        Logger.logInfoTag("MFTE_INFO_BLUE", " location enable ?  "
            + FTEUtils.getInstance().mLocationPermEnable
            + " gps enable ?  "
            + FTEUtils.getInstance().mGpsPermEnable
            + " ble enable ? "
            + FTEUtils.getInstance().mBLEPermEnable
            + " VidaaApplication.isFTESetUpActive:"
            + VidaaApplication.fteSet11Active);

        if (VidaaApplication.fteSet11Active) {
            return;
        }

        // Stopping first keeps the LE callback from being registered twice and clears the old
        // timeout. Disconnecting the SBSetupHelper BLE link frees the radio for the new scan.
        stopBleScan();
        SBSetupHelper.getInstance(this).disconnectBLE();
        deviceFound = false;
        searchView.updateDevices(DeviceManager.getInstance().getDeviceList(), deviceFound);
        scanButton.setImageResource(R.drawable.update_btn_no_focus);
        if (spinAnimation == null) {
            spinAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        }
        scanButton.setAnimation(spinAnimation);
        scanButton.startAnimation(spinAnimation);
        if (FTEUtils.getInstance().mLocationPermEnable
            && FTEUtils.getInstance().mBLEPermEnable) {
            // The adapter is fetched lazily once and kept; stopBleScan treats a null adapter as
            // "never scanned".
            if (bluetoothAdapter == null) {
                bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE))
                    .getAdapter();
            }
            Logger.logInfoTag("MFTE_INFO_BLUE", "start ble scan >>>>> ");
            try {
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.startDiscovery();
                    Logger.logInfoTag("MFTE_INFO_BLUE", "ble scanning .... ");
                    // Below API 21 only the legacy LE scan exists. From API 21,
                    // getBluetoothLeScanner can return null, and the legacy call is used as a
                    // fallback in that case.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        boolean scannedLe = bluetoothAdapter.startLeScan(leScanCallback);
                        Logger.logInfoTag("MFTE_INFO_BLUE",
                            "leScan >>>>> started? :" + scannedLe);
                    } else {
                        leScanner = bluetoothAdapter.getBluetoothLeScanner();
                        if (leScanner != null) {
                            Logger.logInfoTag("MFTE_INFO_BLUE",
                                "leScanner  start scan >>>>>  ");
                            // Low-latency mode is used so advertisers show up quickly within the
                            // 20 second window.
                            scanSettings = new ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                            leScanner.startScan(scanFilters, scanSettings, bleScanCallback);
                        } else {
                            boolean scannedLe = bluetoothAdapter.startLeScan(leScanCallback);
                            Logger.logInfoTag("MFTE_INFO_BLUE",
                                "leScanner null, leScan >>>>> started? :" + scannedLe);
                        }
                    }

                    // Removing before posting keeps at most one timeout pending, so repeated scans
                    // each get a full 20000 ms (20 s).
                    handler.removeCallbacks(scanTimeoutTask);
                    handler.postDelayed(scanTimeoutTask, 20000);
                } else {
                    // With the adapter off, no scan starts, so the list and refresh icon are
                    // restored straight away.
                    searchView.updateDevices(DeviceManager.getInstance().getDeviceList(), deviceFound);
                    scanButton.clearAnimation();
                    scanButton.setImageResource(R.drawable.update_icon);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Reports the elapsed seconds and clears the field. For example, a stored 1000 with the clock
     * at 1030 s reports 30, and a call right after that reports nothing because the field is now
     * 0.
     */
    private void reportScanDuration() {
        if (scanStartTime > 1) {
            scanStartTime = System.currentTimeMillis() / 1000 - scanStartTime;
            ReportLogger.reportNetLog(this, scanStartTime, 1);
            scanStartTime = 0;
        }
    }

    /**
     * Marks a match, disables the search entry and adds the device with zero values and its name
     * to the adapter. runOnUiThread runs the view updates immediately when already on the UI
     * thread and posts them otherwise.
     */
    private void onMfteDeviceFound(final BluetoothDevice device) {
        if (device == null) {
            return;
        }

        final String deviceName = device.getName();

        deviceFound = true;
        setSearchEnabled(false);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanButton.clearAnimation();
                scanButton.setImageResource(R.drawable.update_icon);
                searchView.updateDevices(DeviceManager.getInstance().getDeviceList(), deviceFound);
                searchView.deviceAdapter.addOrUpdateDevice(device, 0, 0, deviceName);
            }
        });//界面刷新
    }

    /**
     * Does nothing before startBleScan has obtained the adapter. Stopping is attempted only while
     * the adapter is in STATE_ON. It takes the same path startBleScan chose: legacy below API 21
     * or when no LE scanner was obtained, the LE scanner otherwise. Classic discovery started by
     * startBleScan is then cancelled.
     */
    private void stopBleScan() {
        if (bluetoothAdapter == null) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(scanTimeoutTask);
        }
        try {
            if (bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    bluetoothAdapter.stopLeScan(leScanCallback);
                } else {
                    if (leScanner != null) {
                        leScanner.stopScan(bleScanCallback);
                    } else {
                        bluetoothAdapter.stopLeScan(leScanCallback);
                    }
                }
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
            }
        } catch (Exception e) {

        }
    }
}
