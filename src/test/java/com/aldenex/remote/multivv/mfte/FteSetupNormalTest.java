/*
 * Drives the first-time setup of a new TV through the app's own screens. The test starts from the
 * device list and taps the TV advertised over BLE, then passes Wi-Fi credentials over BLE. After
 * that it walks the TV's pages over MQTT: country, EULA, account link, voice, name, then guide or
 * finish. An FteSetup serves those pages once the TV joins Wi-Fi, and it records what the app
 * sent. The private helpers each build on the one before: terms, wifi, location, eula, link,
 * voice, lastPage. This lets each test enter at the page it needs. next waits for the app's next
 * started intent, builds and screenshots that screen, and records it for the finishing checks.
 * Static app flags, the EventBus default instance and the BLE helper's context are reset around
 * every test.
 */
package com.aldenex.remote.multivv.mfte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.CloudTestSupport;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.activity.U6SecurityActivity;
import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.aldenex.remote.multivv.activity.personal.AccountScreensTest;
import com.aldenex.remote.multivv.activity.personal.U6LoginActivity;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet11Activity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet12ImportSettingsActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet12WifiActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet21LocationActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet22UlaActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet23LinkActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet24VoiceActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet25NameActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet262GuideActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet26FinishActivity;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.tv.TvRun;
import com.aldenex.remote.multivv.view.ButtonDialog;
import com.aldenex.remote.multivv.view.IconButtonsDialog;
import com.aldenex.remote.multivv.view.U6EditInputView;
import com.aldenex.remote.multivv.widget.MqttInfoDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsavo.baselibrary.base.BasePopup;
import com.ixsavo.baselibrary.util.SpUtils;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.Accounts;
import net.http.lib.client.core.api.sign.SignUtil;
import tvstub.FteSetup;
import tvstub.NewTvBle;

/**
 * First-time setup of a new TV, NORMAL edition: from the device list's BLE section, over BLE to
 * the TV's Wi-Fi, then its setup pages over MQTT, against the stand-in TV.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FteSetupNormalTest extends TvRun {
    /**
     * The MAC that the BLE TV advertises and that the MQTT side reports. The finish test looks for
     * it in the LAN device list and on the bound device.
     */
    private static final String MAC = "A4:C1:38:00:00:01";
    private NewTvBle tv;
    /**
     * Created only in onWifiConnected, so it stays null in a test that stops before the TV joins a
     * network.
     */
    private FteSetup setup;
    /**
     * Guide actions the TV offers, id to label, copied into setup when it is made. The insertion
     * order kept by LinkedHashMap is the order of the guide's buttons, so the entry put second is
     * the one behind layoutButton2.
     */
    private final Map<String, String> tvGuide = new LinkedHashMap<>();
    /**
     * Every screen that next opened, in order, so the end of the flow can check which of them are
     * finishing.
     */
    private final List<Activity> screens = new ArrayList<>();
    /** The app's start: plain, or against the stand-in cloud with an account signed in. */
    private Callable<Activity> start = AppStartTest::launch;
    /**
     * The screen opened last. It is set by deviceList from the start call and by next for every
     * later screen.
     */
    private Activity current;

    /** A new start of the app's process: no setup screen open, the BLE helper not yet made. */
    @After
    public void setupScreensClosed() throws Exception {
        // Reflection finds every public boolean of VidaaApplication named fte… or loginActive and
        // sets it false. Setting a field with a null target only works on a static field, so every
        // matching flag must be static.
        for (Field flag : VidaaApplication.class.getFields()) {
            if (flag.getType() == boolean.class && (flag.getName().startsWith("fte") || flag.getName().equals("loginActive"))) {
                flag.setBoolean(null, false);
            }
        }
    }

    @Before
    public void phoneAndTv() throws Exception {
        // The same reset also runs before the test, so the first test of the class starts with the
        // flags false too.
        setupScreensClosed();
        // Nulls EventBus's lazily created default instance, so the next EventBus.getDefault()
        // builds a new bus without the subscribers of screens from an earlier test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Drops the context the singleton holds, so the helper takes the new test's context on its
        // next use, as in a new process.
        Field helper = SBSetupHelper.class.getDeclaredField("mContextRef");
        helper.setAccessible(true);
        helper.set(SBSetupHelper.getInstance(null), null);
        Application app = RuntimeEnvironment.getApplication();
        // Location permission is granted and GPS is enabled before any screen opens, as the device
        // list's BLE scan will find them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tv = new NewTvBle(app, "Living Room TV", MAC);
        // The TV's Wi-Fi list in insertion order: HomeNet with its password first, then an open
        // Guest network. An index of 0 in join therefore picks HomeNet.
        tv.networks.put("HomeNet", "secret123");
        tv.networks.put("Guest", "");
        // on the home network it comes up on its MQTT broker, its setup pages waiting
        tv.onWifiConnected = () -> {
            try {
                setup = new FteSetup(tv("127.0.0.1", MAC, "Living Room TV"), "SN-0001");
                // A name that is already taken; picking it brings up the same-name question.
                setup.namesInUse.add("Kitchen");
                // putAll copies the guide at this moment, so entries a test adds after the TV
                // joined Wi-Fi never reach setup.
                setup.guide.putAll(tvGuide);
            } catch (Exception e) {
                // Rethrown unchecked, so a failure to build the setup surfaces from the callback.
                throw new AssertionError(e);
            }
        };
    }

    /** Opens the next screen the app started (waiting up to 20 s for the TV), as Android does, and screenshots it. */
    private Activity next(String shot) throws Exception {
        // A one-element array lets the lambda hand the intent out, and the lambda's assignment
        // doubles as the condition.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns. Each started screen is therefore
        // built once, and a later call waits for a new start.
        waitFor("the next screen",
                () -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        current = MediaScreensTest.start(intent[0]);
        screens.add(current);
        // One simulated second for the screen's posted work before the screenshot is taken.
        idle(1);
        AppStartTest.screenshot(current, "target/fte-" + shot + ".png");
        return current;
    }

    /** Main screen → "Add device" → device list, where the BLE scan shows the new TV. */
    private Activity deviceList() throws Exception {
        // Either the plain launch or the signed-in launch that signedIn put in place.
        current = start.call();
        TvRun.addDevice(current);
        return next("1-device-list");
    }

    /** Lets the app's threads and the TV work, the clock running with them, until the condition holds (20 s at most). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round checks the condition and fails once 20 s of wall time have passed. It then
        // advances the main looper's clock by 20 ms and sleeps 20 ms so the app's threads and the
        // TV can run. A condition that already holds returns without idling.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Device list → tap the new TV → terms screen. */
    private Activity terms() throws Exception {
        Activity list = deviceList();
        ListView ble = list.findViewById(R.id.device_list);
        // Exactly one entry in the BLE section: the TV that NewTvBle advertises.
        assertEquals(1, ble.getAdapter().getCount());
        assertTrue(AccountScreensTest.shows(list, "Living Room TV"));
        Finger.tapItem(ble, 0);
        return next("2-terms");
    }

    /** Terms → agree → set up: BLE connect, the TV's Wi-Fi list, the Wi-Fi screen. */
    private U6FTESet12WifiActivity wifi() throws Exception {
        Activity terms = terms();
        // The agree box is ticked first, so the setup button starts the connection.
        Finger.tap(terms.findViewById(R.id.imageview_agree));
        Finger.tap(terms.findViewById(R.id.button_br));
        // Gives the BLE connect and the Wi-Fi list read a simulated second before the wait for the
        // next screen begins.
        idle(1);
        return (U6FTESet12WifiActivity) next("3-wifi");
    }

    /** Taps the anchor, then the index-th row of the list popup it opened (the screen's field). */
    private static void pick(Activity screen, int anchor, String field, int index) throws Exception {
        Finger.tap(screen.findViewById(anchor));
        // The list lives in the popup window, not in the activity's view tree, so it is reached
        // through the screen's popup field by reflection. A renamed field fails here with
        // NoSuchFieldException.
        Field popup = screen.getClass().getDeclaredField(field);
        popup.setAccessible(true);
        RecyclerView list = ((BasePopup) popup.get(screen)).popupWindow.getContentView().findViewById(R.id.list);
        // Idles so the recycler lays its rows out. findViewHolderForAdapterPosition returns null
        // for a row that has not been laid out, and the tap would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(list.findViewHolderForAdapterPosition(index).itemView);
        // Runs the selection's posted work before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the TV to have received the app's answer (up to 20 s). */
    private void tvReceived(String text) throws Exception {
        // Matches a substring of any message the TV has received, so the text must be specific
        // enough to point to one answer.
        waitFor("the TV to receive " + text, () -> setup.received.stream().anyMatch(m -> m.contains(text)));
    }

    /** Picks a network in the popup of the TV's list and enters the password, then Next. */
    private void join(U6FTESet12WifiActivity screen, int index, String password) throws Exception {
        pick(screen, R.id.ssid_setup_fte_wifi, "popup", index);
        ((U6EditInputView) screen.findViewById(R.id.et_wifi_password)).getEditView().setText(password);
        AppStartTest.screenshot(screen, "target/fte-4-wifi-" + index + ".png");
        Finger.tap(screen.findViewById(R.id.next_setup_fte_wifi));
        // A simulated second for the BLE write and the TV's reply.
        idle(1);
    }

    @Test
    public void bleSectionShowsTheNewTvAndOpensTheTerms() throws Exception {
        assertTrue(terms() instanceof U6FTESet11Activity);
    }

    @Test
    public void tvGetsItsWifiOverBle() throws Exception {
        U6FTESet12WifiActivity screen = wifi();
        // A wrong password first. The TV stays off Wi-Fi and the screen shows the BLE error, and
        // the same screen is then used again with the right password.
        join(screen, 0, "wrong-pass");
        assertNull(tv.joinedSsid);
        assertTrue(AccountScreensTest.shows(screen, screen.getString(R.string.toast_fte_ble_error)));
        // From now on the TV asks the energy question after joining. The positive button is
        // expected to arrive at the TV as choice 1.
        tv.asksEnergy = true;
        join(screen, 0, "secret123");
        assertEquals("HomeNet", tv.joinedSsid);
        waitFor("the TV's energy question", () -> showing() instanceof IconButtonsDialog);
        AppStartTest.screenshot(screen, "target/fte-4-energy.png");
        Finger.tap(showing().findViewById(R.id.positive));
        assertTrue(next("5-location") instanceof U6FTESet21LocationActivity);
        assertEquals(Integer.valueOf(1), tv.energyChoice);
        // Once on Wi-Fi, the TV's setup has moved to its Country page.
        assertEquals("Country", setup.page);
    }

    /** Wi-Fi given: the TV's Country page. */
    private Activity location() throws Exception {
        U6FTESet12WifiActivity wifi = wifi();
        join(wifi, 0, "secret123");
        return next("5-location");
    }

    @Test
    public void countryZoneAndZipArePickedFromTheTvsLists() throws Exception {
        Activity location = location();
        // Third row of the TV's country list, which the TV must receive as countryIndex 2.
        pick(location, R.id.country_input, "pickerPopup", 2);
        tvReceived("{\"countryIndex\":2}}");
        // The zones come from the TV only after a country has been sent, so the zone popup is
        // filled later and is waited for.
        waitFor("the TV's zones", () -> AccountScreensTest.shows(location, "America/New_York"));
        pick(location, R.id.zone_input, "pickerPopup", 2);
        Finger.tap(location.findViewById(R.id.fte_set2_save));
        // Saving the zone moves the TV to its ZipCode page, and the same screen then shows its ZIP
        // field instead of opening a new one.
        waitFor("the ZIP code page", () -> "ZipCode".equals(setup.page)
                && location.findViewById(R.id.zip_code_layout).getVisibility() == View.VISIBLE);
        ((TextView) location.findViewById(R.id.zip_code_input)).setText("10001");
        AppStartTest.screenshot(location, "target/fte-6-zip.png");
        Finger.tap(location.findViewById(R.id.fte_set2_save));
        assertTrue(next("7-eula") instanceof U6FTESet22UlaActivity);
        assertEquals(2, setup.country);
        assertEquals(2, setup.zone);
        assertEquals("10001", setup.zipCode);
    }

    /** Country page answered with the TV's first country: its EULA page. */
    private Activity eula() throws Exception {
        Activity location = location();
        // Saves without picking anything, so the TV keeps its first country.
        Finger.tap(location.findViewById(R.id.fte_set2_save));
        return next("7-eula");
    }

    private static boolean enabled(Activity screen, int id) {
        // Both must hold: the view is clickable and its alpha is exactly 1.
        return screen.findViewById(id).isClickable() && screen.findViewById(id).getAlpha() == 1f;
    }

    private static View row(Activity screen, int index, int view) {
        return row(screen, R.id.recyclerview, index, view);
    }

    private static View row(Activity screen, int listId, int index, int view) {
        RecyclerView list = screen.findViewById(listId);
        // Idles so the rows exist before the view holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(index).itemView;
        // View.NO_ID returns the whole row; any other id returns that view inside the row.
        return view == View.NO_ID ? item : item.findViewById(view);
    }

    @Test
    public void eulaConfirmNeedsTheFirstTwoItemsAndTheChoicesReachTheTv() throws Exception {
        Activity eula = eula();
        // Ticking only the first item leaves confirm disabled, and ticking the second enables it.
        // The first two items are therefore both required.
        Finger.tap(row(eula, 0, R.id.icon));
        assertFalse(enabled(eula, R.id.btn_confirm));
        Finger.tap(row(eula, 1, R.id.icon));
        assertTrue(enabled(eula, R.id.btn_confirm));
        // Tapping an item's text asks the TV for its detail, which shows in an MqttInfoDialog.
        Finger.tap(row(eula, 0, R.id.text));
        waitFor("the TV's detail", () -> ShadowDialog.getLatestDialog() instanceof MqttInfoDialog);
        AppStartTest.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "target/fte-8-eula-detail.png");
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_message_mqtt)).getText()
                .toString().startsWith("End user licence agreement: "));
        // Closed with cancel first, then opened again to accept with confirm, so both ways of
        // leaving the dialog are used.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_cancel_iv));
        Finger.tap(row(eula, 0, R.id.text));
        waitFor("the detail again", () -> ShadowDialog.getLatestDialog() instanceof MqttInfoDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE); // asked for on consent
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm_mqtt));
        // Accepting that detail turns on the log_report preference.
        assertTrue(SpUtils.getBoolean2(eula, "log_report", false));
        Finger.tap(eula.findViewById(R.id.btn_confirm));
        assertTrue(next("9-account") instanceof U6LoginActivity);
        // The TV's record of the choices: the two ticked items as 1 and the rest as 0, in the TV's
        // key order.
        assertEquals("{pn1_eula=1, pn2_privacy=1, pn3_viewing=0, pn8_advertisement=0}", setup.eula.toString());
    }

    /** The app starts against the stand-in cloud, an account of the country given signed in. */
    private void signedIn(String country, Callable<Void> thenOnTheCloud) {
        // Replaces start, so the next deviceList call runs this sign-in launch instead of the
        // plain one.
        start = () -> {
            CloudTestSupport.launchAgain();
            // nanoTime in the address gives every call its own new account on the shared cloud.
            String email = "ana." + country.toLowerCase() + System.nanoTime() + "@example.com";
            Accounts.Account account = CloudTestSupport.cloud().accounts().create(email);
            account.email = email;
            // The cloud keeps the password as MD5 in Base64, and the plain password given to
            // signIn must match it.
            account.passwordMd5 = Accounts.md5Base64("Passw0rd!");
            account.firstName = "Ana";
            account.stateCode = country;
            CloudTestSupport.signIn(email, "Passw0rd!");
            // Cloud work for this account, done after sign-in and before the app starts again.
            thenOnTheCloud.call();
            // the app started again, signed in
            Activity main = CloudTestSupport.launch();
            // The signed-in start is treated as done once registState is stored.
            CloudTestSupport.waitFor(() -> !SpUtils.getString2(main, "registState", "").isEmpty());
            return main;
        };
    }

    /** Signed in with an account of the country given: the TV's Account page opens the link screen. */
    private Activity link(String country) throws Exception {
        signedIn(country, () -> null);
        Activity eula = eula();
        // Ticks the EULA's last item before confirming. The index comes from the adapter's count,
        // so it follows the TV's list.
        Finger.tap(row(eula, eulaRows(eula) - 1, R.id.icon));
        Finger.tap(eula.findViewById(R.id.btn_confirm));
        return next("9-link");
    }

    private static int eulaRows(Activity eula) {
        return ((RecyclerView) eula.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    /** A TV set up before backs its settings up to the signed-in account: the cloud's upload, signed as the HTTP library signs. */
    private static Void backUp(String name, JsonObject settings) throws Exception {
        JsonObject passback = new JsonObject();
        passback.addProperty("backupName", name);
        passback.addProperty("fteJson", settings.toString());
        JsonObject record = new JsonObject();
        record.addProperty("contentType", "backup");
        record.addProperty("program_id", "1");
        record.add("passback", passback);
        JsonArray records = new JsonArray();
        records.add(record);
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", SpUtils.getString2(RuntimeEnvironment.getApplication(), "account_token", ""));
        body.add("records", records);
        // An empty sign is put first so the key is already in the body when it is signed. The
        // second put replaces the value in place, and the header then signs the final body,
        // signature included.
        body.addProperty("sign", "");
        body.addProperty("sign", SignUtil.signJson(body.toString(), SignUtil.getSignKey()));
        HttpURLConnection upload = (HttpURLConnection) new URL(CloudTestSupport.cloud().getBaseUrl() + "vipcloud/favorite/upload").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "application/json");
        upload.setRequestProperty("X-Sign-For", SignUtil.signJson(body.toString(), SignUtil.getSignKey()));
        upload.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The cloud's answer must contain a resultCode of 0.
        assertTrue(new String(upload.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"resultCode\":0"));
        return null;
    }

    @Test
    public void importShowsTheAccountsBackupAndSendsIt() throws Exception {
        JsonObject settings = JsonParser.parseString("{\"countryInfo\":{\"code\":\"FRA\",\"name\":\"France\",\"number\":250},"
                + "\"timeZone\":{\"name\":\"Europe/Paris\",\"value\":0},\"voiceAssistant\":\"Alexa\",\"wifiName\":\"HomeNet\","
                + "\"wifiPassword\":\"secret123\",\"deviceName\":\"Bedroom TV\"}").getAsJsonObject();
        // The backup is uploaded after the account exists and before the app starts again, so the
        // import screen can find it.
        signedIn("FRA", () -> backUp("Bedroom TV,2026-11-02", settings));
        Activity terms = terms();
        Finger.tap(terms.findViewById(R.id.imageview_agree));
        Finger.tap(terms.findViewById(R.id.button_br));
        // With a backup on the account, agreeing opens the import screen instead of the Wi-Fi
        // screen.
        Activity backup = next("3-import");
        assertTrue(backup instanceof U6FTESet12ImportSettingsActivity);
        assertTrue(AccountScreensTest.shows(backup, "Bedroom TV") && AccountScreensTest.shows(backup, "France"));
        Finger.tap(backup.findViewById(R.id.btn_confirm));
        // The import goes straight to the EULA, and the TV is already on HomeNet from the backup.
        assertTrue(next("4-import-eula") instanceof U6FTESet22UlaActivity);
        assertEquals("HomeNet", tv.joinedSsid);
        // setup stores indexes. Through the TV's tables, column 1 of a country row is its name and
        // zones start at column 4, so zone 0 is column 4.
        assertEquals("France Europe/Paris Alexa", FteSetup.COUNTRIES[setup.country][1] + " "
                + FteSetup.COUNTRIES[setup.country][4 + setup.zone] + " " + FteSetup.VOICES[setup.voice]);
    }

    @Test
    public void linkSignsInForTheTvAtTheCloudAndSendsTheSignature() throws Exception {
        Activity link = link("DEU");
        assertTrue(link instanceof U6FTESet23LinkActivity);
        // The account's first name appears on the link screen.
        assertTrue(AccountScreensTest.shows(link, "Ana"));
        Finger.tap(link.findViewById(R.id.fte_btn_next));
        assertTrue(next("10-voice") instanceof U6FTESet24VoiceActivity);
        // The TV received a signature from the link step.
        assertFalse(setup.signature.isEmpty());
    }

    @Test
    public void linkOfAnAccountFromAnotherCountryOffersAnotherAccountAndSkipMovesOn() throws Exception {
        // With this account, next does not move on but shows an offer of another account in an
        // IconButtonsDialog.
        Activity link = link("FRA");
        Finger.tap(link.findViewById(R.id.fte_btn_next));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof IconButtonsDialog && offer.isShowing());
        offer.dismiss();
        // The right title button skips linking after a confirmation. The TV then gets skip 1 and
        // no signature.
        Finger.tap(link.findViewById(R.id.text_right_title));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button));
        assertTrue(next("10-voice") instanceof U6FTESet24VoiceActivity);
        assertTrue(setup.signature.isEmpty());
        tvReceived("{\"page\":\"Account\",\"action\":\"select\",\"data\":{\"skip\":1}}");
    }

    /** Signed in, linked: the TV's Voice page. */
    private Activity voice() throws Exception {
        Finger.tap(link("DEU").findViewById(R.id.fte_btn_next));
        return next("10-voice");
    }

    @Test
    public void voiceAndANameInUseReachTheTvAfterTheSameNameQuestion() throws Exception {
        Activity voice = voice();
        // The whole second row of the voice list is tapped.
        Finger.tap(row(voice, R.id.fte_recycler, 1, View.NO_ID));
        Finger.tap(voice.findViewById(R.id.fte_btn_next));
        Activity name = next("11-name");
        assertTrue(name instanceof U6FTESet25NameActivity);
        // Third name row, which must be the name in use, so the same-name question follows.
        Finger.tap(row(name, R.id.nameRecyclerView, 2, R.id.layout_row));
        Finger.tap(name.findViewById(R.id.confirmButton));
        waitFor("the same-name question", () -> ShadowDialog.getLatestDialog() instanceof IconButtonsDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Agreeing to the question keeps the taken name.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(next("12-finish") instanceof U6FTESet26FinishActivity);
        assertEquals("Alexa Kitchen", FteSetup.VOICES[setup.voice] + " " + setup.name);
    }

    @Test
    public void voiceSkippedAndANewNameCreated() throws Exception {
        Activity voice = voice();
        // Skip asks for confirmation first. The TV then records voice -1.
        Finger.tap(voice.findViewById(R.id.fte_btn_skip));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button));
        Activity name = next("11-name");
        // clearButton opens a screen to type a new name instead of picking one from the list.
        Finger.tap(name.findViewById(R.id.clearButton));
        Activity create = next("11-name-create");
        ((TextView) create.findViewById(R.id.nameEditText)).setText("Den");
        Finger.tap(create.findViewById(R.id.confirmButton));
        assertTrue(next("12-finish") instanceof U6FTESet26FinishActivity);
        assertEquals(-1, setup.voice);
        assertEquals("Den", setup.name);
    }

    /** Voice skipped, a name picked that no other TV has: the TV's last page. */
    private Activity lastPage(String shot) throws Exception {
        Activity voice = voice();
        Finger.tap(voice.findViewById(R.id.fte_btn_skip));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button));
        Activity name = next("11-name");
        // Second name row, a name nobody uses, so no question comes and the next screen opens at
        // once.
        Finger.tap(row(name, R.id.nameRecyclerView, 1, R.id.layout_row));
        Finger.tap(name.findViewById(R.id.confirmButton));
        return next(shot);
    }

    @Test
    public void guideShowsTheTvsActionsAndTheChosenOneEndsTheSetup() throws Exception {
        // Put before the flow starts, so onWifiConnected copies them into setup.
        tvGuide.put("netflix", "Open Netflix");
        tvGuide.put("later", "Maybe later");
        Activity guide = lastPage("13-guide");
        assertTrue(guide instanceof U6FTESet262GuideActivity);
        assertTrue(AccountScreensTest.shows(guide, "Maybe later"));
        // The second button, backed by the entry put second.
        Finger.tap(guide.findViewById(R.id.layoutButton2));
        tvReceived("{\"page\":\"NetflixGuide\",\"action\":\"select\",\"data\":{\"id\":\"later\"}}");
        // Choosing a guide action ends the setup on the TV, and every screen opened so far is
        // finishing.
        assertTrue(setup.setUp);
        assertTrue(screens.stream().allMatch(Activity::isFinishing));
    }

    @Test
    public void finishClosesTheFlowAndTheTvIsThenInTheListAndConnected() throws Exception {
        Activity finish = lastPage("12-finish");
        assertTrue(finish instanceof U6FTESet26FinishActivity);
        // Every screen but the finish one is closed; the finish screen stays for the next step.
        assertTrue(screens.stream().filter(s -> s != finish).allMatch(Activity::isFinishing));
        // a moment later, the TV found on the LAN by the app's search, its user confirms the end of the setup
        waitFor("the TV on the LAN", () -> DeviceManager.getInstance().getAllDevices().stream().anyMatch(d -> MAC.equals(d.getMac())));
        // The TV side confirms the end of the setup, which leads the app to ask for a PIN.
        setup.finishOnTv();
        // tvs comes from TvRun. The first TV's pin is waited for until it is set.
        waitFor("the PIN request", () -> tvs.get(0).pin() != null);
        U6SecurityActivity security = (U6SecurityActivity) next("14-pin");
        // Boxes are filled in the order 1, 3, 2, 4 while the PIN is read in order. The screen must
        // therefore assemble the PIN by box, not by the order of typing.
        int[] boxes = {R.id.digitEdit1, R.id.digitEdit3, R.id.digitEdit2, R.id.digitEdit4};
        for (int i = 0; i < 4; i++) {
            ((TextView) security.findViewById(boxes[i])).setText(tvs.get(0).pin().substring(i, i + 1));
        }
        // No button is tapped: filling the boxes alone has to lead to the bound device.
        waitFor("connected", () -> DeviceConnectManager.getInstance().getBoundDevice() != null);
        assertEquals(MAC, DeviceConnectManager.getInstance().getBoundDevice().getMac());
    }

    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the latest one was dismissed, so instanceof
        // checks on the result are false rather than throwing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void gattConnectFailingWithStatus133IsTriedThreeTimes() throws Exception {
        // Five failures: the first three attempts fail and the error dialog shows. The retry makes
        // three more; attempts four and five fail and the sixth connects.
        tv.failedConnects = 5;
        Activity terms = terms();
        Finger.tap(terms.findViewById(R.id.imageview_agree));
        Finger.tap(terms.findViewById(R.id.button_br));
        waitFor("the setup error", () -> showing() instanceof ButtonDialog);
        assertEquals(3, tv.connectAttempts);
        assertNotNull(TvRun.withText(showing().getWindow().getDecorView(), terms.getString(R.string.D_04_Set_Up_error)));
        Finger.tap(showing().findViewById(R.id.poditive_btn));
        assertTrue(next("3-wifi-after-retries") instanceof U6FTESet12WifiActivity);
        assertEquals(6, tv.connectAttempts);
    }

    @Test
    public void aWriteTheTvNeverAnswersTimesOutWithTheRetryDialog() throws Exception {
        U6FTESet12WifiActivity wifi = wifi();
        // From here the TV ignores writes, so the join waits for an answer that never comes.
        tv.silent = true;
        join(wifi, 0, "secret123");
        // No retry dialog right after the tap, because the write's timeout has not yet passed.
        assertNull(showing() instanceof ButtonDialog ? showing() : null);
        // Thirty simulated seconds, which must be past the write timeout for the dialog to appear.
        idle(30);
        assertTrue(showing() instanceof ButtonDialog);
        assertNotNull(TvRun.withText(showing().getWindow().getDecorView(), wifi.getString(R.string.fte_dialog_ble_retry_title)));
        // Nothing was written to the TV, so it never joined a network.
        assertNull(tv.joinedSsid);
    }

    @Test
    public void closingTheCountryPageTellsTheTv() throws Exception {
        Activity location = location();
        // Closing the page sends vidaa_app_fte_close to the TV and finishes the screen. The TV is
        // expected back on its Network page.
        Finger.tap(location.findViewById(R.id.set2_close));
        tvReceived("vidaa_app_fte_close");
        assertTrue(location.isFinishing());
        assertEquals("Network", setup.page);
    }
}
