/*
 * Drives MessageServiceSDK through the calls a caller makes: creating it with keys,
 * registerToSystem, start, stop and refresh of the push stream, and the diagnosis screens. All of
 * this runs against a local PushBackend. Every MessageInterface callback of interest is recorded
 * as a string in calls, and the tests assert on their presence and order. Robolectric only records
 * startService intents and does not run services, so runStartedService takes the MessageService
 * intent and builds the service from it. await polls a condition for up to about 15 s. tearDown
 * stops the push, destroys any service built and stops the backend.
 */
package com.zalmevik.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.zalmevik.ngxpushstream.R;
import com.zalmevik.service.push.activity.DiagnosisActivity;
import com.zalmevik.service.push.activity.DiagnosisReceiverActivity;
import com.zalmevik.service.push.bean.MessageInfo;
import com.zalmevik.service.push.service.MessageService;
import com.zalmevik.service.push.service.MessageServiceDao;
import com.zalmevik.service.push.util.Const;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import pushbackend.PushBackend;

/** The push SDK's calls, as a caller makes them, against the push back end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, because callbacks may be added from other threads while the test
     * thread reads and indexes it.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private PushBackend backend;
    private MessageServiceSDK sdk;
    private ServiceController<MessageService> service;

    @Before
    public void setUp() throws Exception {
        // Stream type 1, the one PushMessageTest uses for its websocket test.
        backend = new PushBackend("127.0.0.1", 1);
        MessageServiceDao.dao = null;
        MessageServiceSDK.setDao(null);
        // The static SDK instance is cleared along with both DAO references, since statics survive
        // from one test to the next.
        MessageServiceSDK.setSdkInstance(null);
        // Set before getInstance, so a callback made while the SDK is created, such as the
        // "aliInit 0" that registersWithTheSystem checks, is recorded.
        MessageServiceSDK.setMsgInter(new Recorder());
        Map<String, String> keys = new HashMap<>();
        keys.put(MessageServiceSDK.KEY_ALI_APP_KEY, "ali-key");
        keys.put(MessageServiceSDK.KEY_ALI_APP_SECRET, "ali-secret");
        sdk = MessageServiceSDK.getInstance(app, keys);
        // Set after getInstance, so the domain is in place for the tests' own calls and the
        // services they start.
        Const.setDomainName(backend.getDomain());
    }

    @After
    public void tearDown() {
        MessageServiceDao.getInstance(app).stopOldPush();
        if (service != null) {
            service.destroy();
        }
        backend.stop();
    }

    /** Runs the message service the SDK asked Android to start. */
    private void runStartedService() {
        // Skips recorded intents for other services. If no MessageService intent is queued, the
        // loop ends with null.
        Intent intent = shadowOf(app).getNextStartedService();
        while (intent != null && !MessageService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        service = Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
    }

    /**
     * 300 rounds of 50 ms is about 15 s. The condition is checked once more after the loop, so one
     * that turns true during the last sleep still passes.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void registersWithTheSystem() throws Exception {
        // the third-party push stand-in takes the SDK's registration
        assertTrue(calls.toString(), calls.contains("aliInit 0"));
        runStartedService();

        Map<String, String> device = new HashMap<>();
        device.put("deviceId", "phone-1");
        sdk.registerToSystem("http://" + backend.getDomain() + "/register", device);
        // The registration reaches the backend asynchronously. Each entry is the request path, a
        // space, then the JSON body, as the next line shows.
        await(() -> backend.registrations.size() == 1);
        assertEquals("/register {\"deviceId\":\"phone-1\"}", backend.registrations.get(0));
    }

    @Test
    public void stopAndRefreshStopAndRestartTheStream() throws Exception {
        Const.setIsAliPushChannel(false);
        sdk.startPushService("token-1", backend.getDomain());
        runStartedService();
        // Both conditions are needed: the backend seeing the subscriber and the SDK reporting
        // status 1.
        await(() -> backend.websocketSubscribers() == 1 && calls.contains("status 1"));

        sdk.stopPushService();
        // stopPushService only asks Android to stop MessageService, and Robolectric records that
        // request. The service is therefore destroyed by hand two lines below.
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Status 0 must be the last callback made by the time stopPushService returns.
        assertEquals("status 0", calls.get(calls.size() - 1));
        service.destroy();

        sdk.refreshPushService("token-1", backend.getDomain());
        runStartedService();
        await(() -> {
            // Publishing inside the condition repeats the message every 50 ms until it arrives,
            // because the restarted stream may not have subscribed yet.
            backend.publish(null, "{\"msgSeq\":9,\"messageId\":\"m9\",\"msgTitle\":\"Again\",\"msgContent\":\"text\",\"msgType\":1}");
            return calls.contains("message Again");
        });
        // The callback right after the last "status 0" must be "status 1", so the refresh brought
        // the stream back up after stopping it.
        assertEquals("status 1", calls.get(calls.lastIndexOf("status 0") + 1));
    }

    @Test
    public void diagnosisShowsIdentifiersAndThePathCheckAnswer() throws Exception {
        // The push service is started first, so the token appears among the diagnosis items
        // checked below.
        sdk.startPushService("token-1", backend.getDomain());
        Activity main = AppStartTest.launch();
        MessageServiceSDK.startDiagnosisActivity(main);
        Activity grid = MediaScreensTest.start(shadowOf(main).getNextStartedActivity());
        assertEquals(DiagnosisActivity.class, grid.getClass());
        GridView items = grid.findViewById(R.id.gridview);
        StringBuilder shown = new StringBuilder();
        // Collects the texts of every grid item's view so that the token and the key passed in
        // setUp can be found anywhere in the grid.
        for (int i = 0; i < items.getCount(); i++) {
            AppStartTest.printTexts(items.getAdapter().getView(i, null, items), shown);
        }
        assertTrue(shown.toString(), shown.toString().contains("token-1") && shown.toString().contains("ali-key"));
        AppStartTest.screenshot(grid, "target/push-diagnosis.png");

        Finger.tap(grid.findViewById(R.id.button_test_receiver));
        Activity receiver = MediaScreensTest.start(shadowOf(grid).getNextStartedActivity());
        assertEquals(DiagnosisReceiverActivity.class, receiver.getClass());
        TextView log = receiver.findViewById(R.id.tvDiagnosisReceiver);
        // The main looper is idled on each poll so that work posted to the main thread, including
        // updates to the log view, runs before its text is read.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return log.getText().toString().contains("registered");
        });
        // The receiver test is expected to send the path-check request as the first registration
        // the backend saw in this test.
        assertTrue(backend.registrations.get(0).startsWith("/api/message/alipush/device/path/check "));
        AppStartTest.screenshot(receiver, "target/push-diagnosis-receiver.png");
    }

    /**
     * Records "message <title>", "aliInit <ret>" and "status <status>"; the notification callbacks
     * are ignored.
     */
    private class Recorder implements MessageInterface {
        @Override
        public String receiveMessage(MessageInfo info) {
            calls.add("message " + info.getMsgTitle());
            return null;
        }

        @Override
        public void aliInitCallback(int ret, String str, String str1) {
            calls.add("aliInit " + ret);
        }

        @Override
        public void closeNotification(String title) {
        }

        @Override
        public void getMsgServiceStatus(int status) {
            calls.add("status " + status);
        }

        @Override
        public void openNotification(String extraMap, String msg, String title) {
        }

        @Override
        public void receiveNotification(String extraMap, String msg, Map<String, String> title) {
        }
    }
}
