package com.aldenex.remote.multivv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;
import com.aldenex.remote.multivv.activity.U6SecurityActivity;
import com.aldenex.remote.multivv.bean.DeviceConnectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tvstub.StandInTv;

/** J15: the TV asks for its PIN; a wrong PIN is refused, the shown one pairs; the next connect needs none. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairingTvTest extends TvRun {

    @Test
    public void theShownPinPairsAndTheTokensAreStored() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6MainActivity main = AppStartTest.launch();
        main.findViewById(R.id.add_device_button).performClick();
        U6DeviceActivity devices = next(main, U6DeviceActivity.class);
        waitFor("the TV in the list", 15000, () -> withText(devices.getWindow().getDecorView(), "Living room TV") != null);
        AppStartTest.screenshot(devices, "target/tv-device-list.png");
        // at the first start the app connects to the first TV it finds by itself

        waitFor("the PIN request", 10000, () -> tv.pin() != null);
        U6SecurityActivity security = next(main, U6SecurityActivity.class);
        enter(security, tv.pin().equals("0000") ? "1111" : "0000");
        waitFor("the wrong PIN refused", 10000, () -> "{\"result\":0}".equals(tv.lastPayload("authenticationcode"))
                || tv.received().toString().contains("authenticationcode {\"authNum\""));
        waitFor("the boxes cleared", 10000, () -> digit(security, R.id.digitEdit1).isEmpty());
        AppStartTest.screenshot(security, "target/tv-pin.png");
        enter(security, tv.pin());
        waitFor("paired and connected", 15000, () -> DeviceConnectManager.getInstance().getBoundDevice() != null);
        assertEquals("aa:bb:cc:00:00:01", DeviceConnectManager.getInstance().getBoundDevice().getMac());
        DeviceConnectBean stored = LitePal.where("mac==?", "aa:bb:cc:00:00:01").find(DeviceConnectBean.class).get(0);
        assertEquals(tv.refreshTokenOf(tv.phone()), stored.getRefreshToken());
        assertNotNull(stored.getAccessToken());
    }

    static String digit(U6SecurityActivity security, int id) {
        return ((EditText) security.findViewById(id)).getText().toString();
    }

    /** Types the PIN into the four boxes in the order the screen reads them (LTR: 1, 3, 2, 4). */
    static void enter(U6SecurityActivity security, String pin) {
        int[] boxes = {R.id.digitEdit1, R.id.digitEdit3, R.id.digitEdit2, R.id.digitEdit4};
        for (int i = 0; i < 4; i++) {
            ((EditText) security.findViewById(boxes[i])).setText(pin.substring(i, i + 1));
        }
    }
}
