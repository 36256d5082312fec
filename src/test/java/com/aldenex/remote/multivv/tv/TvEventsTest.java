/*
 * Connects the app to a local TV from the start screen, then changes the TV's state and waits for
 * the app's reaction. A TV that sleeps, or a broker that stops, must bring up the disconnect
 * dialog and end with the TV bound again, and the hotel mode event must lock the app on the hotel
 * screen. Waiting is done by polling conditions with deadlines, because the TV's events reach the
 * app from other threads.
 */
package com.aldenex.remote.multivv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.HotelActivity;
import com.aldenex.remote.multivv.view.UnderlinedLinkSecondDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tvstub.StandInTv;
import tvstub.TvEvents;

/** A sleeping TV or a stopped broker shows the disconnect dialog, then the app connects again (its confirm, or the reconnect on 1008); the hotel lock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvEventsTest extends TvRun {

    /**
     * Checks only the type of the newest dialog, not whether it is showing; callers that need a
     * visible dialog test isShowing as well.
     */
    static boolean disconnectDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof UnderlinedLinkSecondDialog;
    }

    @Test
    public void aSleepingTvShowsTheDisconnectDialogAndReconnectsWhenItIsBack() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6MainActivity main = connectFromStart(tv);
        tv.sleep();
        waitFor("the disconnect dialog", 10000, () -> disconnectDialogShown() && ShadowDialog.getLatestDialog().isShowing());
        tv.wake();
        // The count is read before waiting, so only a search answered after the wake counts as the
        // TV being found again.
        int searches = tv.searchesAnswered;
        waitFor("the TV found again", 15000, () -> tv.searchesAnswered > searches);
        // Tapping confirm in the disconnect dialog is what starts the new connection in this path.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor("connected again", 15000, () -> DeviceConnectManager.getInstance().getBoundDevice() != null);
    }

    @Test
    public void aStoppedBrokerShowsTheDisconnectDialogAndTheAppReconnects() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        connectFromStart(tv);
        tv.stopBroker();
        // the loss reaches the app off the main thread; the TV's broker is back before the main screen handles it
        for (long end = System.currentTimeMillis() + 20000; DeviceConnectManager.getInstance().getBoundDevice() != null; ) {
            assertTrue("the loss noticed", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        tv.restartBroker();
        waitFor("the disconnect dialog", 5000, TvEventsTest::disconnectDialogShown);
        // Holds on to this dialog, so its closing can still be checked if a newer dialog appears
        // afterwards.
        Dialog lost = ShadowDialog.getLatestDialog();
        // the connected event (1006) that closes the dialog reaches the main thread after the binding
        waitFor("connected again, the dialog closed", 15000, () -> DeviceConnectManager.getInstance().getBoundDevice() != null && !lost.isShowing());
    }

    @Test
    public void hotelModeLocksTheApp() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6MainActivity main = connectFromStart(tv);
        TvEvents.hotelMode(tv, true);
        HotelActivity hotel = next(main, HotelActivity.class);
        AppStartTest.screenshot(hotel, "target/home-hotel.png");
        // In hotel mode, Back must leave the hotel screen open rather than finish it.
        hotel.onBackPressed();
        assertTrue(!hotel.isFinishing());
        assertEquals(false, hotel.isFinishing());
    }
}
