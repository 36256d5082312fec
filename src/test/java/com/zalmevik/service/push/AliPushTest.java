/*
 * Runs the push SDK integration through the whole app: launch and sign in with CloudTestSupport,
 * then act as the push server through PushCloud and check what the app does. Each test starts from
 * a fresh MessageServiceSDK and an empty MessageBean table; @After destroys any MessageService
 * that was built, clears sticky EventBus events and closes the cloud support. Robolectric does not
 * run activities or services the app asks to start, so the tests read those requests from the
 * shadows and start them by hand. The cases cover the device ID in the diagnosis screen, binding
 * the account at sign-in and sign-out, a message reaching the notification list, and the reports
 * on a notification.
 */
package com.zalmevik.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.PushCloud;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.aldenex.remote.multivv.AccountJobsTest;
import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.CloudTestSupport;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.aldenex.remote.multivv.data.PushMessageStore;
import com.zalmevik.service.push.activity.DiagnosisActivity;
import com.zalmevik.service.push.service.MessageService;
import com.zalmevik.service.push.service.MessageServiceDao;
import com.zalmevik.service.push.util.Const;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import reportendpoint.ReportEndpoint;

/** The third-party push, from the app's start signed in, against the push SDK's stand-in (PushCloud). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AliPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the message test; close destroys it when set.
     */
    private ServiceController<MessageService> service;
    /**
     * The signed-in customer ID as a string, the target PushCloud messages are sent to.
     */
    private String account;

    @Before
    public void newProcess() {
        // a new process makes the push SDK as the application starts; this JVM made it for an earlier one
        MessageServiceDao.dao = null;
        MessageServiceSDK.setDao(null);
        MessageServiceSDK.setSdkInstance(null);
        // The new instance hands received messages to PushMessageStore.
        MessageServiceSDK.getInstance(app, new HashMap<String, String>()).setMessageInterface(new PushMessageStore());
        // Starts each test with no stored messages, so the count the message test waits for begins
        // at zero.
        LitePal.deleteAll(MessageBean.class);
    }

    @After
    public void close() {
        if (service != null) {
            service.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        LitePal.deleteAll(MessageBean.class);
        CloudTestSupport.close();
    }

    private U6MainActivity startSignedIn() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        account = String.valueOf(CloudTestSupport.signIn("pia@example.com", "Secret123").customerId);
        return main;
    }

    /** The next start of this service that the app asked Android for, or null. */
    private Intent started(Class<?> type) {
        // Consumes queued start requests in order until one names the given class; the requests
        // before it are lost, and null comes back if none matches.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void registeredDeviceIdShowsInDiagnosis() throws Exception {
        U6MainActivity main = startSignedIn();
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        assertNotNull(deviceId);
        MessageServiceSDK.startDiagnosisActivity(main);
        Activity grid = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        assertEquals(DiagnosisActivity.class, grid.getClass());
        GridView items = grid.findViewById(com.zalmevik.ngxpushstream.R.id.gridview);
        StringBuilder shown = new StringBuilder();
        // Builds each grid item's view from the adapter and collects its texts, so the check
        // covers what the screen would show.
        for (int i = 0; i < items.getCount(); i++) {
            AppStartTest.printTexts(items.getAdapter().getView(i, null, items), shown);
        }
        assertTrue(shown.toString(), shown.toString().contains(deviceId));
        AppStartTest.screenshot(grid, "target/alipush-diagnosis.png");
    }

    @Test
    public void accountIsBoundAtSignInAndUnboundAtSignOut() throws Exception {
        U6MainActivity main = startSignedIn();
        // sendMessage returns non-null while the target is bound: after sign-out the account gets
        // null, while the device ID still receives.
        assertNotNull(PushCloud.sendMessage(account, "Bound", "-"));

        AccountJobsTest.signOut(main);
        assertNull(PushCloud.sendMessage(account, "Unbound", "-"));
        assertNotNull(PushCloud.sendMessage(Const.getAliDeviceId(), "To the device", "-"));
    }

    @Test
    public void messageToTheAccountLandsInTheNotificationList() throws Exception {
        U6MainActivity main = startSignedIn();
        // Empties the queue of service starts so that started below finds the one this message
        // causes.
        while (shadowOf(app).getNextStartedService() != null) {
            // the starts asked for so far
        }
        JSONObject bean = new JSONObject().put("bizId", "1303001").put("title", "Hello").put("content", "A pushed text");
        JSONObject message = new JSONObject().put("msgSeq", 1).put("messageId", "a1").put("msgContent", bean.toString());
        // The message is the JSON envelope Base64-encoded with NO_WRAP, and its msgContent holds
        // the bean JSON as a string.
        assertNotNull(PushCloud.sendMessage(account, "Hello", Base64.encodeToString(message.toString().getBytes("UTF-8"), Base64.NO_WRAP)));
        // Runs the SDK's callback, which was posted to the main looper.
        ShadowLooper.idleMainLooper();
        // onMessage found no message service running and started it; it takes the posted message
        service = Robolectric.buildService(MessageService.class, started(MessageService.class)).create().startCommand(0, 1);
        // The service stores the message in the background; this waits for the single row.
        CloudTestSupport.waitFor(() -> LitePal.order("msgTime").find(MessageBean.class).size() == 1);

        // The notification list is reached through the search entry, the account image and the
        // notify setting, each requested activity started by hand.
        Finger.tap(main.findViewById(R.id.search_entry));
        Activity search = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        Finger.tap(search.findViewById(R.id.image_account));
        Activity personal = MediaScreensTest.start(shadowOf(search).getNextStartedActivity());
        Finger.tap(personal.findViewById(R.id.setting_notify));
        Activity list = MediaScreensTest.start(shadowOf(personal).getNextStartedActivity());
        RecyclerView rows = MediaScreensTest.listOf(list, R.id.notify_recycler_view, 1);
        // A fresh layout pass and an idle looper make the RecyclerView lay out its rows before
        // child 0 is read.
        list.getWindow().getDecorView().requestLayout();
        ShadowLooper.idleMainLooper();
        AppStartTest.screenshot(list, "target/alipush-notify-list.png");
        assertEquals("Hello", ((TextView) rows.getChildAt(0).findViewById(R.id.titleView)).getText().toString());
    }

    @Test
    public void notificationItsOpeningAndRemovalAreReported() throws Exception {
        ReportEndpoint reports = new ReportEndpoint("127.0.0.1", 0);
        // Set before the app starts so its reports go to this endpoint; the finally block clears
        // it again.
        System.setProperty("datareport.domain", reports.getBaseUrl());
        try {
            startSignedIn();
            // the app names no device to the push SDK's reports; a caller that does gets them sent
            MessageServiceSDK.getSdkInstance().setHsDeviceId("phone-1");
            Map<String, String> extras = new HashMap<>();
            // The juId extra carries the message ID n1 and a business tag as a JSON string.
            extras.put("juId", new JSONObject().put("messageId", "n1").put("businessTag", "news").toString());
            String id = PushCloud.sendNotification(account, "News", "Read this", extras, PushCloud.OPEN_APP, null, false);
            ShadowLooper.idleMainLooper();
            assertTrue(PushCloud.openNotification(id));
            ShadowLooper.idleMainLooper();
            assertTrue(PushCloud.removeNotification(id));
            ShadowLooper.idleMainLooper();
            Map<String, String> reported = new HashMap<>();
            // Events may be split across uploads, so each poll reads every upload again and keys
            // events by eventType plus eventPos, stopping once three distinct keys are seen.
            CloudTestSupport.waitFor(() -> {
                for (ReportEndpoint.Upload upload : reports.getUploads()) {
                    try {
                        JSONArray events = new JSONArray(upload.body);
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject event = events.getJSONObject(i);
                            reported.put(event.getString("eventType") + event.getString("eventPos"), event.optString("messageId"));
                        }
                    } catch (org.json.JSONException e) {
                        throw new AssertionError(e);
                    }
                }
                return reported.size() >= 3;
            });
            // 201001 and 201002 carry the juId message ID n1, while 201003, sent after the
            // removal, carries the ID PushCloud gave the notification.
            assertEquals("n1", reported.get("201001"));
            assertEquals("n1", reported.get("201002"));
            assertEquals(id, reported.get("201003"));
        } finally {
            reports.stop();
            System.clearProperty("datareport.domain");
        }
    }
}
