/*
 * Shared base and helpers for tests that drive the app against StandInTv objects on loopback.
 * Before each test, freePorts picks free TCP and UDP ports and publishes them with loopback
 * addresses as system properties. It also resets what earlier tests left in the JVM (app
 * singletons, EventBus state, stored rows) and reports a connected Wi-Fi network. TVs made through
 * tv() are recorded so that stopTvs stops them after the app's connections are dropped. The static
 * helpers script a user's path, with waitFor and next advancing the main looper and started
 * activities between steps.
 */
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

import android.widget.EditText;

import com.aldenex.remote.mqtt.DeviceCapabilityManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.VidaaApplication;
import com.ixsavo.baselibrary.common.AppInfo;
import com.aldenex.remote.multivv.account.AppIconCache;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;
import com.aldenex.remote.multivv.activity.U6SecurityActivity;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.bean.AppBean;
import com.aldenex.remote.multivv.bean.DeviceCapability;
import com.aldenex.remote.multivv.bean.DeviceConnectBean;
import com.aldenex.remote.multivv.bean.SourceInfoDataBean;
import org.litepal.LitePal;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.VoiceConnectManager;
import com.zalmevik.multiscreen.dlna.impl.IDLNA;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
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
    /**
     * Only these three properties are cleared after each test; the loopback addresses are set
     * again instead.
     */
    private static final String[] PORTS = {"mqtt.port", "udp.search.port", "wol.port"};
    protected final List<StandInTv> tvs = new ArrayList<>();

    @Before
    public void freePorts() throws Exception {
        // Port 0 lets the system pick a free TCP port. The socket closes at once, so the port is
        // known to be free only at that moment.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("mqtt.port", String.valueOf(socket.getLocalPort()));
        }
        // discovery and wake-on-LAN listen on UDP: ports free there
        for (String port : new String[]{"udp.search.port", "wol.port"}) {
            try (java.net.DatagramSocket socket = new java.net.DatagramSocket(0)) {
                System.setProperty(port, String.valueOf(socket.getLocalPort()));
            }
        }
        // the TVs on this machine (an earlier test may have cleared the run's settings)
        System.setProperty("udp.search.address", "127.0.0.1");
        System.setProperty("wol.address", "127.0.0.1");
        processEnds(); // and what earlier tests left in this JVM's app classes
        // a main-thread delivery cut off by an earlier test's end leaves EventBus waiting for it
        Object poster = field(EventBus.getDefault(), "mainThreadPoster");
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.set(poster, false);
        // the stored TVs, tokens, apps and sources of earlier tests go (the database stays open)
        for (Class<?> table : new Class<?>[]{DeviceBean.class, DeviceConnectBean.class, AppBean.class, SourceInfoDataBean.class, DeviceCapability.class}) {
            // deleteAll removes every row of each listed table, while the tables and the open
            // database stay.
            LitePal.deleteAll(table);
        }
        // the phone is on the TV's Wi-Fi
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Boolean.getBoolean reads the system property, so running with -Dtv.log=true sends
        // Robolectric's log to standard output.
        if (Boolean.getBoolean("tv.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    @After
    public void stopTvs() {
        // The app's MQTT and voice connections are closed before the TVs they point at stop.
        processEnds();
        for (StandInTv tv : tvs) {
            tv.stop();
        }
        for (String port : PORTS) {
            System.clearProperty(port);
        }
        System.setProperty("udp.search.address", "127.0.0.1");
    }

    /**
     * Looks only at fields declared on the runtime class of owner. A field inherited from a
     * superclass is not found, and getDeclaredField throws.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void dropSubscribers() {
        try {
            // The key set is copied first because unregister removes entries from this same map
            // while the loop runs.
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) field(EventBus.getDefault(), "typesBySubscriber")).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (Exception e) {
            // Reflection failures become unchecked, so processEnds needs no throws clause in setup
            // or teardown.
            throw new IllegalStateException(e);
        }
    }

    /** What the end of the app's process drops: its screens, connections and in-memory state. */
    public static void processEnds() {
        // Subscribers are dropped first, so screens left from the ended test get no further
        // EventBus events.
        dropSubscribers();
        DeviceConnectManager.getInstance().setBoundDevice(null);
        DeviceCapabilityManager.getInstance().getDeviceCapability(); // unbound: forgets the cached one
        DeviceConnectManager.getInstance().clearConnectingDevice();
        MqttConnectManager.getInstance().disconnectSync();
        VoiceConnectManager.getInstance().disconnectSync();
        DeviceConnectManager.getInstance().setClient(null);
        AppIconCache.getInstance().setIconFetchTimes(new java.util.HashMap<>());
        DeviceManager.getInstance().reset();
        DeviceManager.getInstance().release();
        IDLNA.getInstance().stop(); // the native DLNA stack outlives the app's classes in this JVM
        RemoteStateManager.getInstance().setLocked(false);
        RemoteStateManager.getInstance().setEnabled(true);
        AppInfo.getInstance().setEnabled(false);
        VidaaApplication.fteSetupActive = false;
        VidaaApplication.fteSet11Active = false;
    }

    /** A later start of the app (not its first, which connects to the first TV found by itself). */
    public static U6MainActivity laterStart() {
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "auto_con_is_first", false);
        return AppStartTest.launch();
    }

    /** "Add device" on the main screen, its guides tapped away; Help on the guide over it while no TV was ever connected. */
    public static void addDevice(Activity main) {
        AppStartTest.passGuides(main);
        View guide = main.findViewById(R.id.device_guide_view);
        Finger.tap(main.findViewById(guide.isShown() ? R.id.button_help : R.id.add_device_button));
    }

    /** From the main screen: "Add device" opens the device list, where the TV is found. */
    public static U6DeviceActivity openDeviceList(U6MainActivity main, String tvName) throws Exception {
        addDevice(main);
        U6DeviceActivity devices = next(main, U6DeviceActivity.class);
        // Discovery gets 30 seconds, longer than the other waits.
        waitFor(tvName + " in the list", 30000, () -> row(devices, tvName) != null);
        return devices;
    }

    /** The list row that shows the TV's name. */
    public static View row(Activity devices, String tvName) {
        View name = withText(devices.getWindow().getDecorView(), tvName);
        // Assumes the name's TextView sits two levels below the row view. Null comes back while no
        // visible view shows the name, so callers can poll it.
        return name == null ? null : (View) name.getParent().getParent();
    }

    /** Types the PIN into the four boxes in the order the screen reads them (LTR: 1, 3, 2, 4). */
    public static void enterPin(U6SecurityActivity security, String pin) {
        // With pin "1234", digitEdit1 gets 1, digitEdit3 gets 2, digitEdit2 gets 3 and digitEdit4
        // gets 4. The pin needs at least four characters, or substring throws.
        int[] boxes = {R.id.digitEdit1, R.id.digitEdit3, R.id.digitEdit2, R.id.digitEdit4};
        for (int i = 0; i < 4; i++) {
            ((EditText) security.findViewById(boxes[i])).setText(pin.substring(i, i + 1));
        }
    }

    /** A later start; the user adds the TV from the list, taps it and types the PIN it shows. */
    public static U6MainActivity connectFromStart(StandInTv tv) throws Exception {
        U6MainActivity main = laterStart();
        U6DeviceActivity devices = openDeviceList(main, tv.name);
        Finger.tap(row(devices, tv.name).findViewById(R.id.connect_button));
        // The PIN comes from the TV object, so the wait lasts until it has one, and that same
        // value is typed below.
        waitFor("the PIN request", 20000, () -> tv.pin() != null);
        enterPin(next(main, U6SecurityActivity.class), tv.pin());
        waitFor("connected", 20000, () -> DeviceConnectManager.getInstance().getBoundDevice() != null);
        // Being bound is not enough: the wait goes on until the TV has counted an appversion
        // request, so later steps start after the app's first data requests.
        waitFor("the device data asked for", 5000, () -> tv.count("appversion") > 0);
        devices.onBackPressed(); // the list stays after a PIN: Back leaves it, with the PIN message it may show
        return AppStartTest.passGuides(main); // the guides a first connection brings
    }

    protected StandInTv tv(String host, String mac, String name) throws Exception {
        // start() runs before the TV is recorded, so a TV whose start throws is not in tvs and is
        // not stopped afterwards.
        StandInTv tv = new StandInTv(host, mac, name).start();
        tvs.add(tv);
        return tv;
    }

    /** Idles the main looper until the condition holds (fails after ms). */
    public static void waitFor(String what, long ms, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked before each idle, so one already true returns after a single
        // final idle. Otherwise each round runs queued main-thread work, then sleeps 20 ms so
        // background threads and the TVs can progress.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last idle runs what was posted while the condition became true.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that the app started next (waiting up to 10 s for it), as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each start is used once. The
        // application's queue is read before the activity's, and the one-slot array carries the
        // intent out of the lambda.
        waitFor(type.getSimpleName() + " started", 20000, () -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails when the app started another activity first, and the message names that activity.
        assertTrue(intent[0].getComponent().getClassName() + " started", intent[0].getComponent().getClassName().equals(type.getName()));
        // Built with the intent the app sent, so its extras reach the new activity.
        T activity = Robolectric.buildActivity(type, intent[0]).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The first visible view under root that shows the text. */
    public static View withText(View root, String text) {
        // Both INVISIBLE and GONE prune the whole subtree, so text under a hidden parent is never
        // found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches a plain string with the same
        // content.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched depth-first in order, so the first match in layout order wins.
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
