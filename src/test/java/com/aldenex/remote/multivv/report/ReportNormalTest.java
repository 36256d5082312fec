/*
 * Drives the app through its consent dialog, the remote screen with its number pad and a search,
 * then reads back every upload the local report endpoint received. The endpoint is built before
 * each test, and its base URL is placed in the datareport.domain system property for the app's
 * reports to use. The shared helper useScreens returns the event codes it collected, and each test
 * checks them against the consent choice. Teardown stops the endpoint, clears the property and the
 * singleton's bound device, and forgets the known TV, so later tests start clean.
 */
package com.aldenex.remote.multivv.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.aldenex.remote.multivv.activity.remote.RemoteScreensTest;
import com.aldenex.remote.multivv.tv.TvRun;
import com.ixsavo.baselibrary.config.EncodedStrings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import reportendpoint.ReportEndpoint;

/**
 * NORMAL edition: with the log-report consent given on the main screen, the events of the screens
 * a user passes reach the report endpoint stand-in (datareport.domain); without it nothing does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportNormalTest {
    private ReportEndpoint endpoint;

    @Before
    public void setUp() throws Exception {
        // A new endpoint is made for each test, so uploads from one test are never counted in
        // another.
        endpoint = new ReportEndpoint("127.0.0.1", 0);
        System.setProperty("datareport.domain", endpoint.getBaseUrl());
    }

    @After
    public void tearDown() {
        endpoint.stop();
        // DeviceConnectManager is a process-wide singleton, so the TV bound here would otherwise
        // stay bound into the next test.
        DeviceConnectManager.getInstance().setBoundDevice(null);
        System.clearProperty("datareport.domain");
        AppStartTest.tvForgotten();
    }

    /** Answers the consent dialog, opens the remote from its tab and its number pad, then searches. */
    private List<String> useScreens(int consentButton) throws Exception {
        AppStartTest.tvKnown();
        U6MainActivity main = AppStartTest.launch();
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(consentButton));
        // Runs the work the consent tap posted to the main thread, so the choice is applied before
        // the guides are passed.
        shadowOf(Looper.getMainLooper()).idle();
        AppStartTest.passGuides(main);
        RemoteScreensTest.bindTv().setTransport_protocol("2160");
        Finger.tap(main.findViewById(R.id.ll_remote));
        Activity remote = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        Finger.tap(remote.findViewById(R.id.a_u6_remote_top_layout));
        AppStartTest.screenshot(remote, "target/report-remote.png");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss(); // Back closes the number pad
        remote.onBackPressed(); // and the remote: the main screen again
        Finger.tap(main.findViewById(R.id.search_entry));
        Activity search = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        EditText words = search.findViewById(R.id.edit_search);
        words.setText("news");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStartTest.screenshot(search, "target/report-search.png");
        List<String> codes = new ArrayList<>();
        // Polls up to 100 times at 50 ms, about five seconds, and stops early once the number pad
        // and search codes both appear. Without consent the loop runs to its end and returns an
        // empty list.
        for (int i = 0; i < 100 && !codes.containsAll(List.of("202000", "205000")); i++) {
            Thread.sleep(50);
            // Every pass rebuilds the list from all uploads so far, so an event never appears
            // twice because it was read on two passes.
            codes.clear();
            for (ReportEndpoint.Upload upload : endpoint.getUploads()) {
                JSONArray events = new JSONArray(upload.body);
                for (int j = 0; j < events.length(); j++) {
                    JSONObject event = events.getJSONObject(j);
                    // Every uploaded event must carry this app key, whichever test is running.
                    assertEquals(EncodedStrings.firstValue, event.getString("appKey"));
                    // Each code is the event's type string followed by its position string, which
                    // gives codes such as 202000.
                    codes.add(event.getString("eventType") + event.getString("eventPos"));
                }
            }
        }
        return codes;
    }

    @Test
    public void consentedEventsReachTheEndpointWithCodeAndAppKey() throws Exception {
        List<String> codes = useScreens(R.id.positive);
        // the start's result, the remote tab and the search entry, the number pad, the search
        assertTrue(codes.toString(), codes.containsAll(List.of("200000", "201000", "202000", "205000")));
        // a search result tile's touch, as TileAdapter reports it: its bean's event code is empty
        ReportLogger.reportSearchTouch(org.robolectric.RuntimeEnvironment.getApplication(), "news", 1, "3", "Films", "0", "42", "vod", -1, "7", 0);
        // The direct report call is checked by waiting up to five seconds for any upload whose
        // body contains the search key.
        TvRun.waitFor("the tile's report", 5000, () -> endpoint.getUploads().stream().anyMatch(u -> u.body.contains("\"searchkey\":\"news\"")));
    }

    @Test
    public void withoutConsentNothingIsSent() throws Exception {
        assertTrue(useScreens(R.id.negative).isEmpty());
    }
}
