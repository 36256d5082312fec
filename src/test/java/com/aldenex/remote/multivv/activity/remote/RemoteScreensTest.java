/*
 * Robolectric tests of the remote control screens, with and without a bound TV. bindTv writes a
 * device, one source and one app to the local store, waits until LitePal finds all three rows for
 * the device's MAC, then marks the device bound in DeviceConnectManager. unbind clears the bound
 * and the default device after each test, so the next test starts with no TV. The tests check the
 * remote's title and panel, the step from the input key to the source list, and the text input
 * screen.
 */
package com.aldenex.remote.multivv.activity.remote;

import static com.aldenex.remote.multivv.activity.media.MediaScreensTest.listOf;
import static com.aldenex.remote.multivv.activity.media.MediaScreensTest.open;
import static com.aldenex.remote.multivv.activity.media.MediaScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.bean.AppBean;
import com.aldenex.remote.multivv.bean.SourceInfoDataBean;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.dlna.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {

    /** The state that the app keeps for a TV it is bound to: the device, its sources and apps. */
    public static DeviceBean bindTv() throws InterruptedException {
        DeviceBean tv = new DeviceBean();
        tv.setMac("00:11:22:33:44:55");
        tv.setIp("127.0.0.1");
        tv.setTv_name("Living room");
        LocalDataStore store = LocalDataStore.getInstance();
        // The three saves are asynchronous, so their rows may land in any order and after these
        // calls return.
        store.saveConnectedDeviceAsync(tv);
        store.saveSourceInfoAsync(tv.getMac(), "[{\"sourceid\":\"hdmi1\",\"displayname\":\"HDMI 1\"}]");
        AppBean app = new AppBean();
        app.setName("Films");
        store.replaceAppListAsync(tv.getMac(), new ArrayList<>(List.of(app)));
        // Polls at most 300 times every 10 ms, about 3 s, until all three tables hold a row with
        // this MAC. On timeout the loop just ends, and the screens show whatever was stored by
        // then.
        for (int i = 0; i < 300 && (missing(DeviceBean.class, tv) || missing(SourceInfoDataBean.class, tv) || missing(AppBean.class, tv)); i++) {
            Thread.sleep(10);
        }
        // The device is bound only after its rows exist, so a screen opened next finds the device
        // and its data together.
        DeviceConnectManager.getInstance().setBoundDevice(tv);
        return tv;
    }

    private static boolean missing(Class<?> table, DeviceBean tv) {
        // The lookup is by MAC only, so rows left with the same MAC by an earlier test also count
        // as present.
        return LitePal.where("mac=?", tv.getMac()).find(table).isEmpty();
    }

    @After
    public void unbind() {
        DeviceConnectManager.getInstance().setBoundDevice(null);
        // Both references are cleared, so tests that never call bindTv see no TV.
        DeviceManager.getInstance().setDefaultDevice(null);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void remoteWithoutTvOffersDevices() {
        Activity remote = open(Navigator::openRemote);
        assertEquals("No device", text(remote, R.id.text_remote_title_tv_name));
        assertEquals(View.VISIBLE, remote.findViewById(R.id.a_u6_remote_no_device).getVisibility());
    }

    @Test
    public void remoteOfBoundTvThenSources() throws Exception {
        bindTv();

        Activity remote = open(Navigator::openRemote);
        assertEquals("Living room", text(remote, R.id.text_remote_title_tv_name));
        assertEquals(View.VISIBLE, remote.findViewById(R.id.a_u6_remote_connected).getVisibility());

        // The input key starts the source screen through an intent. Robolectric records that
        // intent, and start builds the activity from it.
        Finger.tap(remote.findViewById(R.id.layout_remote_menu_input));
        Activity sources = start(shadowOf(remote).getNextStartedActivity());
        assertEquals(U6SourceActivity.class, sources.getClass());
        // One row: the single HDMI source that bindTv stored.
        listOf(sources, R.id.a_u6_source_list, 1);
    }

    @Test
    public void inputShowsTvText() {
        assertEquals("abc", text(open(a -> Navigator.openInput(a, "abc")), R.id.a_u6_remote_input_et));
    }
}
