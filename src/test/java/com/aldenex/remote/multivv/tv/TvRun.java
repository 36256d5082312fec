package com.aldenex.remote.multivv.tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.VoiceConnectManager;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import tvstub.StandInTv;

/**
 * Runs of the TV jobs: each test gets free loopback ports for the TV's broker, discovery and
 * wake-on-LAN, starts stand-in TVs on them and leaves no connection behind.
 */
public abstract class TvRun {
    private static final String[] PORTS = {"mqtt.port", "udp.search.port", "wol.port"};
    protected final List<StandInTv> tvs = new ArrayList<>();

    @Before
    public void freePorts() throws Exception {
        for (String port : PORTS) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty(port, String.valueOf(socket.getLocalPort()));
            }
        }
        DeviceManager.getInstance().release();
        // the phone is on the TV's Wi-Fi
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        if (Boolean.getBoolean("tv.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    @After
    public void stopTvs() {
        DeviceConnectManager.getInstance().setBoundDevice(null);
        DeviceConnectManager.getInstance().clearConnectingDevice();
        MqttConnectManager.getInstance().disconnectSync();
        VoiceConnectManager.getInstance().disconnectSync();
        DeviceManager.getInstance().reset();
        DeviceManager.getInstance().release();
        for (StandInTv tv : tvs) {
            tv.stop();
        }
        for (String port : PORTS) {
            System.clearProperty(port);
        }
    }

    protected StandInTv tv(String host, String mac, String name) throws Exception {
        StandInTv tv = new StandInTv(host, mac, name).start();
        tvs.add(tv);
        return tv;
    }

    /** Idles the main looper until the condition holds (fails after ms). */
    public static void waitFor(String what, long ms, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the last tap started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("no " + type.getSimpleName() + " started", intent != null && intent.getComponent().getClassName().equals(type.getName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The first visible view under root that shows the text. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
