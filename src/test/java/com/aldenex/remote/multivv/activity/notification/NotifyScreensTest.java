/*
 * Robolectric tests that open the notification screens through Navigator and check what they
 * render. One test shows a message from the local store as a row of the list. One shows the HTML
 * screen's title, and one lays the same picture set out as a banner or as a list depending on the
 * last argument of openNotifyPic. Opening a screen and checking its list both go through
 * MediaScreensTest's static helpers.
 */
package com.aldenex.remote.multivv.activity.notification;

import static com.aldenex.remote.multivv.activity.media.MediaScreensTest.listOf;
import static com.aldenex.remote.multivv.activity.media.MediaScreensTest.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.aldenex.remote.multivv.data.LocalDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyScreensTest {

    @Test
    public void messageListShowsStoredMessage() throws Exception {
        MessageBean message = new MessageBean();
        message.setMessageId("m1");
        message.setTitle("Update");
        LocalDataStore.getInstance().addMessage(message);
        // The loop waits until the message has been given a database id by the store, so that the
        // list screen can read the row. It polls at most 300 times every 10 ms, about 3 s. If the
        // id never arrives, the loop simply ends and the list check fails.
        for (int i = 0; i < 300 && message.getBaseObjId() == 0; i++) {
            Thread.sleep(10);
        }
        listOf(open(Navigator::openNotify), R.id.notify_recycler_view, 1);
    }

    @Test
    public void htmlShowsTitle() {
        Activity html = open(a -> Navigator.openNotifyHtml(a, "News", "http://127.0.0.1:9/n.html"));
        assertEquals("News", ((TextView) html.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void picturesAsBannerOrList() throws Exception {
        // Two pictures whose URLs point at a loopback port, so no image loads, while the titles
        // and descriptions still show.
        String pics = "[{\"picurl\":\"http://127.0.0.1:9/a.png\",\"desc\":\"First\"},{\"picurl\":\"http://127.0.0.1:9/b.png\",\"desc\":\"Second\"}]";
        // A last argument of 1 gives the banner layout, whose description view shows the first
        // picture's desc. The 0 below gives the list layout, with one row for each of the two
        // pictures.
        Activity banner = open(a -> Navigator.openNotifyPic(a, "Gallery", pics, 1));
        assertEquals("Gallery", ((TextView) banner.findViewById(R.id.tv_banner_title)).getText().toString());
        assertEquals("First", ((TextView) banner.findViewById(R.id.tv_picdesc)).getText().toString());

        Activity list = open(a -> Navigator.openNotifyPic(a, "Gallery", pics, 0));
        assertEquals("Gallery", ((TextView) list.findViewById(R.id.tv_list_title)).getText().toString());
        listOf(list, R.id.notify_recycler_view, 2);
    }
}
