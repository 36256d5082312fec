/*
 * Checks pairing with a TV through the app's PIN screen, run under Robolectric against StandInTv
 * objects that record the messages the app sends them. The first test enters a wrong PIN and then
 * the TV's own PIN. It then checks the bound device and the tokens saved through LitePal, and
 * restarts the app to show that no new PIN is asked for. The second test closes a second TV's PIN
 * screen and taps that TV's list row again until the PIN is requested once more. The third test
 * ages the stored access token and sends a time tick broadcast, then checks that the refresh token
 * is exchanged and the new tokens are stored.
 */
package com.aldenex.remote.multivv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import android.widget.EditText;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;
import com.aldenex.remote.multivv.activity.U6SecurityActivity;
import com.aldenex.remote.multivv.activity.remote.U6RemoteActivity;
import com.aldenex.remote.multivv.bean.DeviceConnectBean;
import com.aldenex.remote.multivv.data.LocalDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tvstub.StandInTv;

/** The TV asks for its PIN; a wrong PIN is refused, the shown one pairs; the next connect needs none. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairingTvTest extends TvRun {

    @Test
    public void theShownPinPairsAndTheTokensAreStored() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6MainActivity main = AppStartTest.launch();
        // at the first start the app connects to the first TV it finds by itself: its PIN screen opens
        waitFor("the PIN request", 10000, () -> tv.pin() != null);
        U6SecurityActivity security = next(main, U6SecurityActivity.class);
        // The wrong PIN always differs from the TV's PIN: if the TV shows "0000" the test sends
        // "1111", otherwise "0000". This makes the refusal certain whatever PIN the TV picked.
        String wrong = tv.pin().equals("0000") ? "1111" : "0000";
        enterPin(security, wrong);
        // The whole JSON payload last seen on the authenticationcode topic is compared as a
        // string, so a PIN sent with extra fields or different formatting never matches.
        waitFor("the wrong PIN sent", 10000, () -> ("{\"authNum\":\"" + wrong + "\"}").equals(tv.lastPayload("authenticationcode")));
        // An empty first digit box is the visible sign of the refusal; digit() reads its text.
        waitFor("the wrong PIN refused: the boxes cleared", 10000, () -> digit(security, R.id.digitEdit1).isEmpty());
        AppStartTest.screenshot(security, "target/home-pin-wrong.png");
        enterPin(security, tv.pin());
        waitFor("paired and connected", 15000, () -> DeviceConnectManager.getInstance().getBoundDevice() != null);
        // The bound device must be the TV that showed the PIN, identified by its MAC.
        assertEquals("aa:bb:cc:00:00:01", DeviceConnectManager.getInstance().getBoundDevice().getMac());
        // get(0) needs at least one saved row for this MAC; an empty result throws
        // IndexOutOfBoundsException and fails the test.
        DeviceConnectBean stored = LitePal.where("mac==?", "aa:bb:cc:00:00:01").find(DeviceConnectBean.class).get(0);
        // The stored refresh token must equal the one the TV issued for this phone, which shows
        // the app saved the TV's reply.
        assertEquals(tv.refreshTokenOf(tv.phone()), stored.getRefreshToken());
        assertNotNull(stored.getAccessToken());

        // the next start connects to the paired TV without a PIN
        processEnds();
        // The count of vidaa_app_connect messages is taken before the restart. An equal count
        // afterwards, together with a null pin, shows the second start asked for no PIN.
        int pins = tv.count("vidaa_app_connect");
        laterStart();
        waitFor("connected again", 20000, () -> DeviceConnectManager.getInstance().getBoundDevice() != null);
        assertEquals(pins, tv.count("vidaa_app_connect"));
        assertNull(tv.pin());
    }

    /** The second TV's PIN screen closed, the TV got the close, and a tap in the list connects it with its PIN. */
    @Test
    public void aClosedPinScreenLeavesTheListConnecting() throws Exception {
        System.setProperty("udp.search.address", "127.255.255.255");
        StandInTv kitchen = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Kitchen Screen");
        StandInTv attic = tv("127.0.0.2", "aa:bb:cc:00:00:02", "Attic Panel");
        U6MainActivity main = connectFromStart(kitchen);
        U6RemoteActivity remote = DeviceSwitchTvTest.remote(main);
        U6DeviceActivity devices = DeviceSwitchTvTest.deviceList(remote);
        waitFor("the second TV listed", 15000, () -> row(devices, "Attic Panel") != null);
        Finger.tap(row(devices, "Attic Panel").findViewById(R.id.connect_button));
        waitFor("the second TV's PIN", 10000, () -> attic.pin() != null);
        // The PIN screen opened over the remote screen is closed instead of answered. The next
        // wait needs both a counted authenticationcodeclose message and a cleared pin on that TV.
        Finger.tap(next(remote, U6SecurityActivity.class).findViewById(R.id.closeButton));
        waitFor("the close reached the TV", 10000, () -> attic.count("authenticationcodeclose") > 0 && attic.pin() == null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a second on the list: the first tap's countdown ticks
        // the list's countdown may cut a tap (the close marks the list as connecting) and the row
        // shows "Connect" again: a user taps once more; a row stuck at "Connecting" fails
        waitFor("the second TV's PIN again", 30000, () -> {
            android.widget.TextView status = row(devices, "Attic Panel").findViewById(R.id.status_text);
            if (attic.pin() == null && devices.getString(R.string.multivv_connect).contentEquals(status.getText())
                    && DeviceConnectManager.getInstance().getConnectingDevice() == null) {
                Finger.tap(row(devices, "Attic Panel").findViewById(R.id.connect_button));
            }
            return attic.pin() != null;
        });
        AppStartTest.screenshot(devices, "target/pin-closed-list.png");
        // The PIN screen is looked up from the remote screen, the activity that was current when
        // the list opened it.
        enterPin(next(remote, U6SecurityActivity.class), attic.pin());
        waitFor("connected to the second TV", 20000, () -> DeviceSwitchTvTest.bound("aa:bb:cc:00:00:02"));
        AppStartTest.screenshot(devices, "target/pin-second-tv.png");
    }

    /** With the access token within a day of its end, the time tick renews the tokens. */
    @Test
    public void theTimeTickRenewsTokensNearTheirEnd() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6MainActivity main = connectFromStart(tv);
        DeviceConnectBean stored = LitePal.where("mac==?", "aa:bb:cc:00:00:01").find(DeviceConnectBean.class).get(0);
        String oldRefresh = stored.getRefreshToken();
        // The time is in seconds since the epoch: 6 * 86400 + 60 = 518460 seconds, so the token is
        // dated six days and one minute ago.
        stored.setAccessToken_Time(System.currentTimeMillis() / 1000 - 6 * 86400 - 60);
        LocalDataStore.getInstance().updateTokens(stored);
        // The wait compares the row read back from the database with the aged value, so the tick
        // below runs only once the stored time has changed.
        waitFor("the token six days old", 5000, () -> LitePal.where("mac==?", "aa:bb:cc:00:00:01").find(DeviceConnectBean.class).get(0)
                .getAccessToken_Time() == stored.getAccessToken_Time());

        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The == check needs the gettoken count to be exactly two at the moment it is polled. A
        // count that jumps past two makes the wait run until it times out.
        waitFor("gettoken sent", 10000, () -> tv.count("gettoken") == 2);
        // The request must carry the refresh token that was read before the tick.
        assertEquals("{\"refreshtoken\":\"" + oldRefresh + "\"}", tv.lastPayload("gettoken"));
        waitFor("the new tokens stored", 10000, () -> !oldRefresh.equals(
                LitePal.where("mac==?", "aa:bb:cc:00:00:01").find(DeviceConnectBean.class).get(0).getRefreshToken()));
        // After the exchange, the stored refresh token must equal the one the TV now holds for the
        // phone.
        assertEquals(tv.refreshTokenOf(tv.phone()), LitePal.where("mac==?", "aa:bb:cc:00:00:01").find(DeviceConnectBean.class).get(0).getRefreshToken());
    }

    /**
     * Returns the text of the EditText with the given id on the PIN screen; an empty box gives "".
     * The cast fails if the id belongs to another kind of view.
     */
    static String digit(U6SecurityActivity security, int id) {
        return ((EditText) security.findViewById(id)).getText().toString();
    }
}
