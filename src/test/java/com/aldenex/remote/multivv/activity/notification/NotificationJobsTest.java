/*
 * Runs notifications from app launch to deletion. Each test starts a PushBackend on localhost,
 * points push.domain at it, launches and signs in, builds MessageService from the intent the app
 * asked for, and waits for a websocket subscriber. push then publishes messages whose content is a
 * MessageBean's JSON. The service stores them through LitePal, and awaitStored polls the store
 * before the UI is checked. The message table is emptied before and after each test, and stop
 * shuts the push, service and backend down and forgets the TV.
 */
package com.aldenex.remote.multivv.activity.notification;

import static com.aldenex.remote.multivv.activity.media.MediaScreensTest.listOf;
import static com.aldenex.remote.multivv.activity.media.MediaScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.CloudTestSupport;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.zalmevik.service.push.service.MessageService;
import com.zalmevik.service.push.service.MessageServiceDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.litepal.LitePal;

import pushbackend.PushBackend;

/** Notifications from the app's start: pushed by the back end stand-in, listed, opened, deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationJobsTest {
    /**
     * A new backend is made for each test, and its domain is put into push.domain before the app
     * launches.
     */
    private PushBackend backend;
    /**
     * This stays null unless startSignedIn ran, and stop uses that to skip a service that was
     * never built.
     */
    private ServiceController<MessageService> service;
    /**
     * Static, so sequence numbers keep rising across the tests of one run instead of restarting at
     * 1.
     */
    private static int seq;

    @Before
    public void backEnd() throws Exception {
        LitePal.deleteAll(MessageBean.class);
        backend = new PushBackend("127.0.0.1", 1);
        System.setProperty("push.domain", backend.getDomain());
    }

    @After
    public void stop() {
        if (service != null) {
            MessageServiceDao.dao.stopOldPush();
            service.destroy();
        }
        backend.stop();
        // Clearing the property keeps later tests from reaching a backend that is already stopped.
        System.clearProperty("push.domain");
        LitePal.deleteAll(MessageBean.class);
        AppStartTest.tvForgotten();
    }

    /** Started and signed in (through the stand-in cloud), a TV connected before; Android starts the service the app asks for. */
    private U6MainActivity startSignedIn() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        CloudTestSupport.signIn("reader@example.com", "secret-1");
        // Robolectric records startService without running it, so the recorded intent is taken and
        // the service is created and started by hand with flags 0 and start id 1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
        // The loop waits up to 500 times 20 ms, about 10 s, for a subscriber. It does not fail on
        // timeout; a missing subscriber shows up later as nothing stored.
        for (int i = 0; i < 500 && backend.websocketSubscribers() == 0; i++) {
            Thread.sleep(20);
        }
        return main;
    }

    /** Posts to the back end a push message whose content is the notification (a MessageBean's JSON). */
    private void push(String... fields) {
        seq++; // the service takes each msgSeq once per run
        JsonObject bean = new JsonObject();
        // Fields come as name and value pairs, so push("title", "Hello") gives {"title":"Hello"}.
        // An odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            bean.addProperty(fields[i], fields[i + 1]);
        }
        JsonObject message = new JsonObject();
        message.addProperty("msgSeq", seq);
        message.addProperty("messageId", "m" + seq);
        // Each push's send time is one millisecond later than the one before, which gives the
        // stored messages a definite time order.
        message.addProperty("messageSendTimeStamp", String.valueOf(1700000000000L + seq));
        message.addProperty("msgContent", bean.toString());
        backend.publish(null, message.toString());
    }

    /** Waits for the app's worker threads to store n messages. */
    private static void awaitStored(int n) throws InterruptedException {
        // This has the same 10 s bound as the subscriber wait, and it returns without failing if n
        // is never reached, leaving the assertions that follow to catch it.
        for (int i = 0; i < 500 && LitePal.order("msgTime").find(MessageBean.class).size() != n; i++) {
            Thread.sleep(20);
        }
    }

    /** Home, search entry, then the account icon (personal centre), then notifications. */
    private static Activity openList(U6MainActivity main) throws Exception {
        Finger.tap(main.findViewById(R.id.ll_home));
        Finger.tap(main.findViewById(R.id.search_entry));
        // Each screen is built by start from the intent the previous one sent, so every tap here
        // must start exactly one activity.
        Activity search = start(shadowOf(main).getNextStartedActivity());
        Finger.tap(search.findViewById(R.id.image_account));
        Activity personal = start(shadowOf(search).getNextStartedActivity());
        AppStartTest.screenshot(personal, "target/notify-personal.png");
        Finger.tap(personal.findViewById(R.id.setting_notify));
        return start(shadowOf(personal).getNextStartedActivity());
    }

    @Test
    public void pushedMessageShowsInListWithUnreadDot() throws Exception {
        U6MainActivity main = startSignedIn();
        push("bizId", "1303001", "title", "Hello", "content", "A text message");
        awaitStored(1);
        // After the profile tab is tapped, the dot's visibility is polled for about 10 s, idling
        // the main looper so posted updates run.
        Finger.tap(main.findViewById(R.id.ll_profile));
        View dot = main.findViewById(R.id.profile_point);
        for (int i = 0; i < 500 && dot.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        AppStartTest.screenshot(main, "target/notify-dot.png");
        assertEquals(View.VISIBLE, dot.getVisibility());

        Activity list = openList(main);
        RecyclerView rows = listOf(list, R.id.notify_recycler_view, 1);
        // The whole decor view is relaid out so the row is bound before the screenshot and the
        // title read.
        list.getWindow().getDecorView().requestLayout();
        ShadowLooper.idleMainLooper();
        AppStartTest.screenshot(list, "target/notify-list.png");
        // getChildAt counts laid-out children, which line up with adapter positions only while the
        // list sits at its top.
        assertEquals("Hello", ((TextView) rows.getChildAt(0).findViewById(R.id.titleView)).getText().toString());
    }

    private static String titleOf(RecyclerView rows, int position) {
        return ((TextView) rows.getChildAt(position).findViewById(R.id.titleView)).getText().toString();
    }

    /** Newest first; a tap marks read and opens by kind; long-press deletes; clear all. */
    @Test
    public void listOpensEachKindThenDeletesAndClears() throws Exception {
        U6MainActivity main = startSignedIn();
        String pics = "[{\"picurl\":\"http://127.0.0.1:9/a.png\",\"desc\":\"First\"},"
                + "{\"picurl\":\"http://127.0.0.1:9/b.png\",\"desc\":\"Second\"}]";
        push("bizId", "1303001", "title", "Text", "content", "Read me");
        push("bizId", "1303002", "title", "Pictures", "picUrls", pics, "displayStyle", "0");
        push("bizId", "1303002", "title", "Banner", "picUrls", pics, "displayStyle", "1");
        push("bizId", "1303003", "title", "Web", "url", "http://127.0.0.1:9/news.html");
        awaitStored(4);
        Activity list = openList(main);
        // Four rows are expected, read below by child index, newest first: Web at 0 and Text at 3.
        RecyclerView rows = listOf(list, R.id.notify_recycler_view, 4);
        rows.requestLayout(); // laid out in the window again, as the screen shows it
        ShadowLooper.idleMainLooper();
        AppStartTest.screenshot(list, "target/notify-list-4.png");
        assertEquals("Web Banner Pictures Text", titleOf(rows, 0) + " " + titleOf(rows, 1) + " "
                + titleOf(rows, 2) + " " + titleOf(rows, 3));

        // Child 3 is the oldest push, the text message, and its tap shows a dialog rather than a
        // new screen.
        Finger.tap(rows.getChildAt(3));
        Dialog text = ShadowDialog.getLatestDialog();
        assertEquals("Read me", ((TextView) text.findViewById(R.id.message)).getText().toString());
        text.dismiss();
        Finger.tap(rows.getChildAt(2));
        // The rows belong to the list screen the test still holds, so later taps and started
        // intents are taken from list while the opened screens stay as they are.
        Activity pictures = start(shadowOf(list).getNextStartedActivity());
        listOf(pictures, R.id.notify_recycler_view, 2);
        AppStartTest.screenshot(pictures, "target/notify-pictures.png");
        Finger.tap(rows.getChildAt(1));
        Activity banner = start(shadowOf(list).getNextStartedActivity());
        assertEquals("First", ((TextView) banner.findViewById(R.id.tv_picdesc)).getText().toString());
        AppStartTest.screenshot(banner, "target/notify-banner.png");
        Finger.tap(rows.getChildAt(0));
        Activity web = start(shadowOf(list).getNextStartedActivity());
        assertEquals("http://127.0.0.1:9/news.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        AppStartTest.screenshot(web, "target/notify-web.png");
        // The web screen shows a hint dialog when it opens; back dismisses it before the read
        // state is checked.
        Dialog hint = ShadowDialog.getLatestDialog();
        AppStartTest.screenshot(hint.getWindow().getDecorView(), "target/notify-web-hint.png");
        assertEquals(web.getString(R.string.hint_link_malicious_website_html),
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        hint.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Opening marked the Web row as read, so its unread icon must be INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.unreadIcon).getVisibility());

        // A long press opens a PopupWindow, not a dialog, so it is fetched from the application's
        // shadow.
        Finger.hold(rows.getChildAt(0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Finger.tap(popup.getContentView().findViewById(R.id.delete_button));
        // After the delete exactly three rows must remain.
        listOf(list, R.id.notify_recycler_view, 3);
        Finger.tap(list.findViewById(R.id.tv_clear));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        ShadowLooper.idleMainLooper();
        // Once everything is cleared, the list container is GONE and the empty view is shown.
        assertEquals(View.GONE, list.findViewById(R.id.rl_message_list).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_data_empty).getVisibility());
    }
}
