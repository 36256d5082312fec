/*
 * Connects to one TV, pairs a second one through the device list and its PIN, then switches back
 * to the first through the remote's title popup. Both TVs are started by TvRun's tv(...) on
 * different loopback addresses and MACs. remote, deviceList, popup, bound and tap are static
 * helpers. deviceList relies on the popup that the title tap opens. tap climbs to the nearest
 * clickable ancestor, because a popup row is found by its text rather than by its own view.
 */
package com.aldenex.remote.multivv.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;
import com.aldenex.remote.multivv.activity.U6SecurityActivity;
import com.aldenex.remote.multivv.activity.remote.U6RemoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import tvstub.StandInTv;

/** The remote's device popup switches between two TVs, each with its own broker and address. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSwitchTvTest extends TvRun {

    @Test
    public void thePopupSwitchesBetweenTwoTvs() throws Exception {
        System.setProperty("udp.search.address", "127.255.255.255");
        StandInTv living = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        StandInTv bedroom = tv("127.0.0.2", "aa:bb:cc:00:00:02", "Bedroom TV");
        U6MainActivity main = connectFromStart(living);

        U6RemoteActivity remote = remote(main);
        U6DeviceActivity devices = deviceList(remote);
        waitFor("the second TV listed", 15000, () -> row(devices, "Bedroom TV") != null);
        Finger.tap(row(devices, "Bedroom TV").findViewById(R.id.connect_button));
        // The second TV's PIN exists once the connect tap has reached it. It is typed into the
        // security screen that the remote opens next.
        waitFor("the second TV's PIN", 10000, () -> bedroom.pin() != null);
        enterPin(next(remote, U6SecurityActivity.class), bedroom.pin());
        waitFor("connected to the second TV", 15000, () -> bound("aa:bb:cc:00:00:02"));
        // Closing the list is needed before the remote's title can open its popup again.
        devices.onBackPressed(); // Back leaves the list, with the PIN message it may show

        Finger.tap(remote.findViewById(R.id.image_remote_title_mic));
        View popup = popup();
        waitFor("both TVs in the popup", 5000, () -> withText(popup, "Living room TV") != null && withText(popup, "Bedroom TV") != null);
        // The count is taken before the switch, so the wait below needs a new connection to the
        // first TV, not the one made at the start.
        int connects = living.count("getdeviceinfo");
        tap(withText(popup, "Living room TV"));
        waitFor("switched back to the first TV", 15000, () -> bound("aa:bb:cc:00:00:01") && living.count("getdeviceinfo") > connects);
        // Switching back to a TV that was paired before must not make it show a PIN.
        assertEquals(null, living.pin());
    }

    /** The remote screen, from its tab. */
    static U6RemoteActivity remote(U6MainActivity main) throws Exception {
        Finger.tap(main.findViewById(R.id.ll_remote));
        return next(main, U6RemoteActivity.class);
    }

    /** The remote's title opens the TV popup, whose last row opens the device list. */
    static U6DeviceActivity deviceList(U6RemoteActivity remote) throws Exception {
        Finger.tap(remote.findViewById(R.id.image_remote_title_mic));
        // The popup row with the scan_tv_for_vidaa text opens the device list.
        tap(withText(popup(), remote.getString(R.string.scan_tv_for_vidaa)));
        return next(remote, U6DeviceActivity.class);
    }

    static View popup() {
        // This is the content of the application's most recently shown popup window, which is the
        // one the last title tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static boolean bound(String mac) {
        // This is false whenever no device is bound, whatever the MAC.
        return DeviceConnectManager.getInstance().getBoundDevice() != null && mac.equals(DeviceConnectManager.getInstance().getBoundDevice().getMac());
    }

    /** Taps the nearest view that listens for taps. */
    static void tap(View view) {
        // The view or one of its ancestors must have a click listener. Above the top view the
        // parent is not a View, and the cast fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Finger.tap(view);
    }
}
