/*
 * Robolectric tests that open each first-time-setup screen from a bare host Activity through a
 * Navigator call, then check the screen's first text and button state. Most calls pass the TV's
 * JSON as a string, the same way the TV would send it. open() is the single path: it grants fine
 * location, runs the call, launches the recorded intent through MediaScreensTest.start and idles
 * the main looper before any assertion. One test then posts config messages on the default
 * EventBus to drive the Location screen.
 */
package com.aldenex.remote.multivv.mfte.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.aldenex.remote.multivv.activity.personal.AccountScreensTest;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each FTE screen opens from its Navigator call and shows its first state; the TV's config
 * messages move the Location screen on.
 */
@RunWith(RobolectricTestRunner.class)
public class FteScreensTest {

    /**
     * A single-method type, so both method references such as Navigator::openFteSet11 and lambdas
     * that add a JSON argument can be passed to open().
     */
    interface Call { void open(Activity host); }

    /**
     * Country-page JSON that two tests share. Its index 1 picks the second entry, so the Location
     * screen is expected to show "Germany", not "France". The JSON has no zone block.
     */
    private static final String COUNTRY = "{\"page\":\"Country\",\"action\":\"country_state\",\"data\":{\"country\":"
            + "{\"index\":1,\"countryList\":[{\"name\":\"France\",\"code\":\"FR\"},{\"name\":\"Germany\",\"code\":\"DE\"}]}}}";

    /**
     * The host must be fully set up before the call, because the Navigator call only records an
     * intent on it; that intent is read back from the host's shadow and started. The permission is
     * granted before anything starts, so the screen already holds it when it is created. Idling
     * runs the work the screen posted during start, so its first state is on screen when the
     * caller asserts. Fails at once if the screen finished itself while starting.
     */
    static Activity open(Call call) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.open(host);
        Activity screen = MediaScreensTest.start(shadowOf(host).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
        return screen;
    }

    static boolean shows(Activity screen, String text) {
        return AccountScreensTest.shows(screen, text);
    }

    /**
     * A view counts as on only when it is both clickable and fully opaque, so a button that is
     * dimmed but still clickable reads as off. Throws NullPointerException if the id is not in the
     * layout.
     */
    static boolean enabled(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view.isClickable() && view.getAlpha() == 1f;
    }

    @Test
    public void setupStartWaitsForAgreement() {
        Activity screen = open(Navigator::openFteSet11);
        assertFalse(enabled(screen, R.id.button_br));
        // Tapping the agree image is the only step between the two checks, so the start button
        // turns on from agreement alone.
        Finger.tap(screen.findViewById(R.id.imageview_agree));
        assertTrue(enabled(screen, R.id.button_br));
    }

    @Test
    public void wifiImportWithoutListAsksForIt() {
        Activity screen = open(Navigator::openFteWifiImport);
        // No Wi-Fi list is passed, so the screen shows the "unselect" prompt text.
        assertTrue(shows(screen, screen.getString(R.string.toast_fte_ble_unselect)));
    }

    @Test
    public void wifiShowsNoChoiceYet() {
        // One network is offered but none is chosen, so the SSID field stays empty and Next stays
        // off.
        Activity screen = open(h -> Navigator.openFteWifi(h,
                "{\"page\":\"Network\",\"data\":{\"wifiList\":[{\"SSID\":\"Home\",\"secType\":2}]}}"));
        assertEquals("", ((TextView) screen.findViewById(R.id.ssid_setup_fte_wifi)).getText().toString());
        assertFalse(enabled(screen, R.id.next_setup_fte_wifi));
    }

    @Test
    public void importSettingsShowsFirstBackup() {
        // A one-item backup list; its TV name and country name are expected on screen, and the
        // zip-code row stays hidden.
        Activity screen = open(h -> Navigator.openFteImportSettings(h,
                "[{\"tvName\":\"Living room\",\"wifiName\":\"Home\",\"countryInfo\":{\"name\":\"Germany\"}}]", "{}"));
        assertTrue(shows(screen, "Living room"));
        assertTrue(shows(screen, "Germany"));
        assertEquals(View.GONE, screen.findViewById(R.id.fte_set_import_zip_code_lin).getVisibility());
    }

    @Test
    public void locationShowsTheTvCountry() {
        Activity screen = open(h -> Navigator.openFteLocation(h, COUNTRY));
        assertTrue(shows(screen, "Germany"));
        // COUNTRY carries no zone block, and the zone row is expected to stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.zone_layout).getVisibility());
    }

    @Test
    public void ulaListsTermsWithConfirmOff() {
        Activity screen = open(h -> Navigator.openFteUla(h, "{\"page\":\"EULA\",\"data\":{\"eulaList\":"
                + "[{\"id\":\"a\",\"name\":\"Terms\"},{\"id\":\"b\",\"name\":\"Privacy\"}]}}"));
        assertTrue(shows(screen, "Privacy"));
        assertFalse(enabled(screen, R.id.btn_confirm));
    }

    @Test
    public void linkShowsSignedInName() {
        // The login name is stored under "loginName" before the screen opens, so the screen can
        // read it when it starts.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "loginName", "ann@example.org");
        Activity screen = open(Navigator::openFteLink);
        assertTrue(shows(screen, "ann@example.org"));
    }

    @Test
    public void voicePreselectsTvChoice() {
        // Index 0 selects the only voice entry, so Next is on without a tap.
        Activity screen = open(h -> Navigator.openFteVoice(h,
                "{\"page\":\"Voice\",\"data\":{\"index\":0,\"voiceList\":[{\"name\":\"Assistant\"}]}}"));
        assertTrue(shows(screen, "Assistant"));
        assertTrue(enabled(screen, R.id.fte_btn_next));
    }

    @Test
    public void nameListsTvNames() {
        Activity screen = open(h -> Navigator.openFteName(h,
                "{\"page\":\"TvName\",\"data\":{\"index\":0,\"nameList\":[{\"name\":\"Kitchen\",\"select\":1}]}}"));
        assertTrue(shows(screen, "Kitchen"));
        assertTrue(enabled(screen, R.id.confirmButton));
    }

    @Test
    public void nameCreateStartsEmpty() {
        // An empty argument leaves the name field blank, and Confirm stays off.
        Activity screen = open(h -> Navigator.openFteNameCreate(h, ""));
        assertEquals("", ((TextView) screen.findViewById(R.id.nameEditText)).getText().toString());
        assertFalse(enabled(screen, R.id.confirmButton));
    }

    @Test
    public void finishClosesTheEarlierSteps() {
        // Location is opened first and kept, so the later check can see that opening Finish ends
        // it.
        Activity location = open(h -> Navigator.openFteLocation(h, COUNTRY));
        Activity screen = open(h -> Navigator.openFteFinish(h, ""));
        assertTrue(shows(screen, "Finish"));
        assertTrue(location.isFinishing());
    }

    @Test
    public void guideShowsTvActions() {
        Activity screen = open(h -> Navigator.openFteGuide(h,
                "{\"page\":\"NetflixGuide\",\"data\":{\"actionList\":[{\"id\":\"1\",\"name\":\"Start watching\"}]}}"));
        assertTrue(shows(screen, "Start watching"));
    }

    @Test
    public void tvConfigMovesLocationOn() {
        Activity screen = open(h -> Navigator.openFteLocation(h, COUNTRY));
        // Type 1050 carries the TV's config. This ZipCode page holds zip code 10115, country index
        // 1 (Germany) and zone index 0 (Berlin), so both "Berlin" and "10115" are expected on the
        // open Location screen.
        EventBus.getDefault().post(new BaseStringMsg(1050, "{\"page\":\"ZipCode\",\"action\":\"country_state\",\"data\":"
                + "{\"zipCode\":\"10115\",\"country\":{\"index\":1,\"countryList\":[{\"name\":\"France\"},{\"name\":\"Germany\"}]},"
                + "\"zone\":{\"index\":0,\"zoneList\":[{\"name\":\"Berlin\"}]}}}"));
        // Idling lets the screen handle the message before the checks run.
        ShadowLooper.idleMainLooper();
        assertTrue(shows(screen, "Berlin"));
        assertTrue(shows(screen, "10115"));
        // A Finish-page message of the same type makes the Location screen finish itself.
        EventBus.getDefault().post(new BaseStringMsg(1050, "{\"page\":\"Finish\",\"action\":\"show\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
