/*
 * Tests the device list against a TV started by TvRun's tv(...). The first test has the list
 * refresh a search, and a swipe reveals the row's delete. The second connects from the start and
 * checks that the app asked the TV for its data. The third puts the connected TV to sleep, ends
 * the process, starts again and wakes the TV from its offline row. The helpers used here come from
 * TvRun. The third test shows the order they need: a connection, then processEnds, then
 * laterStart.
 */
package com.aldenex.remote.multivv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aldenex.remote.mqtt.DeviceCapabilityManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tvstub.StandInTv;

/** The device list finds, refreshes and deletes the TV; a tap connects; a sleeping TV is woken. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceListTvTest extends TvRun {

    @Test
    public void theListFindsRefreshesAndDeletesTheTv() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6DeviceActivity devices = openDeviceList(laterStart(), "Living room TV");

        // The count is taken before the tap, so the wait only passes on a search that the refresh
        // caused.
        int searches = tv.searchesAnswered;
        Finger.tap(devices.findViewById(R.id.update_btn));
        waitFor("a new search answered", 10000, () -> tv.searchesAnswered > searches);
        waitFor("the TV listed again", 5000, () -> row(devices, "Living room TV") != null);

        AppStartTest.screenshot(devices, "target/home-devices.png");

        // a swipe to the left reveals the row's delete, which deletes on touch
        View row = row(devices, "Living room TV");
        // The touch goes down 10 px inside the row's right edge, at half its height.
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        // The finger moves left in 20 px steps down to just past the middle. For a 1000 px row x
        // runs 970, 950 and on down to 510.
        for (int x = row.getWidth() - 30; x > row.getWidth() / 2; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The event times 0, 10 and 20 are fixed. The 300 ms of looper time let the row settle in
        // its revealed state before the screenshot.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, row.getWidth() / 2f, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppStartTest.screenshot(devices, "target/home-devices-delete.png");
        // A down alone is sent, with no up or click after it; the row must still disappear.
        Finger.touch(row.findViewById(R.id.delete_button), MotionEvent.ACTION_DOWN);
        waitFor("the row gone", 5000, () -> row(devices, "Living room TV") == null);
    }

    @Test
    public void aTapConnectsAndTheTvsDataIsFetched() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6MainActivity main = connectFromStart(tv);
        // The capability is stored once the TV answers, so the test waits for it before reading
        // app_edit, which must be 1.
        waitFor("the TV's capability stored", 5000, () -> DeviceCapabilityManager.getInstance().getUiCapability() != null);
        assertEquals(1, DeviceCapabilityManager.getInstance().getUiCapability().getApp_edit());
        // Each name is spelled as the TV counts it, and each must have been asked at least once.
        for (String asked : new String[]{"getdeviceinfo", "getplatformcapbility", "gettvinfo", "capability", "sourcelist", "appversion"}) {
            assertTrue(asked, tv.count(asked) > 0);
        }
        // Once connected, no view in the main window may show the text "Add device".
        assertNull(withText(main.getWindow().getDecorView(), "Add device"));
    }

    @Test
    public void aSleepingTvIsWokenByATapAndConnected() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        connectFromStart(tv);
        tv.sleep();
        // A null client shows that the app has noticed the sleeping TV is gone. Only then does the
        // process end, so the next start is cold.
        waitFor("the app told", 10000, () -> DeviceConnectManager.getInstance().getClient() == null);
        processEnds();

        U6MainActivity main = laterStart();
        TvRun.addDevice(main);
        U6DeviceActivity devices = next(main, U6DeviceActivity.class);
        waitFor("the TV listed offline", 10000, () -> row(devices, "Living room TV") != null);
        // The row is listed while the TV sleeps, and its connect button has to wake the TV first.
        Finger.tap(row(devices, "Living room TV").findViewById(R.id.connect_button));
        waitFor("woken", 5000, () -> !tv.isAsleep());
        // The longer wait allows for the TV to be found again after waking before the connection
        // is made.
        waitFor("found and connected", 20000, () -> DeviceConnectManager.getInstance().getBoundDevice() != null);
    }
}
