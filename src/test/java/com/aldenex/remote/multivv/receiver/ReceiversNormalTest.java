/*
 * Robolectric tests that fake the system's connectivity, GPS-provider and Bluetooth-state
 * broadcasts after the main screen is launched through AppStartTest. They then check the int
 * messages the app posts on the default EventBus, and the state held by DeviceManager,
 * DeviceConnectManager, FTEUtils and the Bluetooth adapter. The test instance subscribes in setUp
 * and records every BaseIntMsg type in posted. Assertions test membership only, so order and extra
 * messages never fail a test. The receiver singletons and the device singletons are cleared around
 * each test so that one test's state cannot leak into the next.
 */
package com.aldenex.remote.multivv.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.tv.TvRun;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.BluetoothReceiverManager;
import com.aldenex.remote.multivv.account.GpsReceiverManager;
import com.aldenex.remote.multivv.account.NetworkHelper;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;
import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.aldenex.remote.multivv.activity.remote.RemoteScreensTest;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * NORMAL edition (the BLE scan runs only there): the system's network, GPS and Bluetooth
 * broadcasts reach the main screen and the device list through the app's receivers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiversNormalTest {
    /**
     * Robolectric's application context. Every system service and broadcast in these tests goes
     * through it, so the app's receivers registered on it see the same broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe list, so the subscriber can add from whichever thread posts while the test
     * reads it. Its toString() is used as the failure message, which shows every type that
     * arrived.
     */
    private final List<Integer> posted = new CopyOnWriteArrayList<>();

    /**
     * Subscribed with EventBus's default thread mode, so it runs on the posting thread and keeps
     * only each message's type.
     */
    @Subscribe
    public void onIntMsg(BaseIntMsg msg) {
        posted.add(msg.type);
    }

    @Before
    public void setUp() {
        // Registration needs at least one @Subscribe method on this class; onIntMsg is that
        // method.
        EventBus.getDefault().register(this);
        // the receivers are held once per process; an earlier test's main screen was never destroyed
        NetworkHelper.getInstance().unregisterNetReceiver(app);
        GpsReceiverManager.getInstance().unregisterReceiver(app);
        BluetoothReceiverManager.getInstance().unregisterReceiver(app);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clearing the bound TV keeps a device bound in one test from being seen by the next.
        DeviceConnectManager.getInstance().setBoundDevice(null);
        DeviceManager.getInstance().reset();
        DeviceManager.getInstance().setSearching(false); // the round that reset stops would end 2 s later, inside the next test
    }

    /** Robolectric's connectivity switches Wi-Fi and broadcasts the change, as Android does. */
    private void wifi(boolean connected) {
        // Builds a Wi-Fi NetworkInfo with subtype 0 and marked available; the detailed state and
        // the coarse state both follow the connected flag.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance does not set the type name, so it is set here, and getTypeName() then
        // reports "WIFI".
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the per-type entry and the active network are set, so the receiver gets the same
        // info whichever way it queries ConnectivityManager.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiConnectingStartsDiscoveryAndLosingItDropsTheTv() throws Exception {
        // Wi-Fi is off before launch, so the main screen starts with discovery not running.
        wifi(false);
        U6MainActivity main = AppStartTest.launch();
        assertFalse(DeviceManager.getInstance().isSearching());

        wifi(true);
        // Connecting must post type 1001 and start DeviceManager's search.
        assertTrue(posted.toString(), posted.contains(1001));
        assertTrue(DeviceManager.getInstance().isSearching());

        // A TV is bound with a transport-protocol value set, so losing Wi-Fi has a bound device to
        // clear.
        RemoteScreensTest.bindTv().setTransport_protocol("2160");
        wifi(false);
        // Losing Wi-Fi must post 1002 and clear the bound device.
        assertTrue(posted.toString(), posted.contains(1002));
        assertNull(DeviceConnectManager.getInstance().getBoundDevice());
        AppStartTest.screenshot(main, "target/receivers-wifi-lost.png");
    }

    @Test
    public void gpsAndBluetoothReachTheDeviceListAndItsBleScan() throws Exception {
        // Fine location is granted before launch, so the device list has the permission its BLE
        // scan checks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        U6MainActivity main = AppStartTest.launch();
        TvRun.addDevice(main);
        // addDevice only records an intent on the main screen; it is started here and must be the
        // device list.
        Activity devices = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        assertEquals(U6DeviceActivity.class, devices.getClass());
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        // Bluetooth on reaches the device list, which starts the scan once GPS is on too
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both the adapter's state and its enabled flag are set, so either read reports Bluetooth
        // on.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Bluetooth on must post both 1036 and 1040, and with GPS already on the scan must be
        // running.
        assertTrue(posted.toString(), posted.containsAll(List.of(1036, 1040)));
        assertTrue(adapter.isDiscovering());

        // GPS off, then on again: the scan follows
        adapter.cancelDiscovery();
        // Discovery was cancelled just above, so the later isDiscovering check proves the scan
        // restarted rather than carried over.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The providers-changed broadcast is sent without extras; the only change is the provider
        // state set just above.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.toString(), posted.contains(1039));
        // GPS off must post 1039 and clear FTEUtils' GPS flag.
        assertFalse(FTEUtils.getInstance().mGpsPermEnable);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // GPS back on must post 1038 and 1042 and restart the scan.
        assertTrue(posted.toString(), posted.containsAll(List.of(1038, 1042)));
        assertTrue(adapter.isDiscovering());

        // Bluetooth off reaches the main screen's state
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.toString(), posted.containsAll(List.of(1037, 1041)));
        // Bluetooth off must post 1037 and 1041 and clear FTEUtils' Bluetooth flag.
        assertFalse(FTEUtils.getInstance().mBLEPermEnable);
        AppStartTest.screenshot(devices, "target/receivers-devices.png");
    }

    /** The device list's "set up a new TV" entry scans for TVs in setup mode, asking first for what is off (here Bluetooth). */
    @Test
    public void theSetupEntryAsksToTurnBluetoothOn() throws Exception {
        // Permission, GPS and Wi-Fi are all set up first, with the adapter disabled, so Bluetooth
        // is the only thing off when the entry is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(false);
        wifi(true);
        U6MainActivity main = AppStartTest.launch();
        TvRun.addDevice(main);
        Activity devices = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        AppStartTest.screenshot(devices, "target/home-devices-normal.png");
        Finger.tap(devices.findViewById(R.id.see_code_rl));
        // The entry must ask the system to enable Bluetooth, so the device list's next started
        // intent carries ACTION_REQUEST_ENABLE.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(devices).getNextStartedActivity().getAction());
    }
}
