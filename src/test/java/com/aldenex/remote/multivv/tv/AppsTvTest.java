/*
 * Exercises the home tab's app grid against a TV started by TvRun's tv(...). After connecting, the
 * grid lists the TV's four apps and a tap makes the TV run one. On the edit screen, a drag, a
 * delete and a save change the TV's own app list, and the grid then shows that list. grid reads
 * names off the RecyclerView's laid-out children and iconsStored checks the LitePal rows stored
 * for the TV's MAC. connectedWithApps waits on both before a test touches the grid, because a
 * later icon refresh would rebind the rows. urls renders the TV's list for comparison.
 */
package com.aldenex.remote.multivv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.apps.AppEditActivity;
import com.aldenex.remote.multivv.bean.AppBean;
import com.aldenex.remote.multivv.data.LocalDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tvstub.StandInTv;

/** The home tab's grid shows the TV's apps with their icons, a tap launches one; edits reach the TV. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsTvTest extends TvRun {

    /**
     * Only laid-out children are read, in child order, so a row outside the view would not appear
     * in the result.
     */
    static List<String> grid(U6MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.app_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(String.valueOf(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText()));
        }
        return names;
    }

    static boolean iconsStored() {
        // The MAC is the one both tests give tv(...); with another MAC the query finds no rows and
        // the check stays false.
        List<AppBean> apps = LitePal.where("mac=?", "aa:bb:cc:00:00:01").find(AppBean.class);
        // No stored app counts as not stored; otherwise every app needs an icon path pointing to a
        // non-empty file.
        return !apps.isEmpty() && apps.stream().allMatch(app -> app.getIcon() != null && new File(app.getIcon()).length() > 0);
    }

    /** Connected from the start: the grid shows the TV's four apps and their icons are stored (no icon refresh rebinds rows later). */
    private U6MainActivity connectedWithApps(StandInTv tv) throws Exception {
        U6MainActivity main = connectFromStart(tv);
        waitFor("the TV's apps in the grid", 10000, () -> grid(main).size() == 4);
        waitFor("their icons downloaded and stored", 15000, AppsTvTest::iconsStored);
        return main;
    }

    @Test
    public void theGridShowsTheTvsAppsAndATapLaunchesOne() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6MainActivity main = connectedWithApps(tv);
        AppStartTest.screenshot(main, "target/home-apps.png");
        // Child 1, the second laid-out cell, is expected to be the TV's "Music" app.
        Finger.tap(((RecyclerView) main.findViewById(R.id.app_list)).getChildAt(1));
        waitFor("the app running on the TV", 5000, () -> "Music".equals(tv.functions.runningApp));
        // Besides the running app's name, the TV must report its state as "app".
        assertEquals("app", tv.functions.state);
    }

    @Test
    public void reorderAndDeleteReachTheTvAndTheGridShowsItsNewList() throws Exception {
        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        U6MainActivity main = connectedWithApps(tv);
        Finger.tap(main.findViewById(R.id.tv_manage));
        AppEditActivity edit = next(main, AppEditActivity.class);
        RecyclerView rows = edit.findViewById(R.id.recycler_view);
        // The edit list is expected to hold five rows, one more than the grid's four. Row 4 is
        // "Games", which is deleted below.
        waitFor("the apps to edit", 5000, () -> rows.getChildCount() == 5);
        AppStartTest.screenshot(edit, "target/home-app-edit.png");

        // hold "News" (row 3), then drag it above "Films" (row 1)
        View news = rows.getChildAt(3), films = rows.getChildAt(1);
        // x is the row's horizontal middle and from is the vertical middle of "News". to lies 2 px
        // below the top of "Films", so the finger ends inside that row.
        float x = news.getWidth() / 2f, from = news.getY() + news.getHeight() / 2f, to = films.getY() + 2;
        // The down has down time 0. Idling the looper past the long-press timeout makes the list
        // take it as a long press, which starts the drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, from, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        // The finger moves up in 10 px steps, starting 30 px above where it went down. After each
        // step 20 ms of looper time lets the list follow the move.
        for (float y = from - 30; y > to; y -= 10) {
            rows.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 10; i++) { // held over "Films" while the rows move
            rows.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, to, 0));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The up lands at the same point as the hold; idling with no limit runs everything the
        // drop posts.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        ShadowLooper.idleMainLooper();

        // "Games" is no longer installed on the TV: its mark offers the delete
        Finger.tap(rows.getChildAt(4).findViewById(R.id.is_installed_img));
        ShadowLooper.idleMainLooper();
        // The delete is confirmed in the dialog that the tap on the mark opens.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        ShadowLooper.idleMainLooper();
        // The save sends the reordered and reduced list to the TV.
        Finger.tap(edit.findViewById(R.id.btn_help_save));

        // Four apps minus the deleted "Games" leaves three on the TV.
        waitFor("the TV's new list", 10000, () -> tv.functions.apps.size() == 3);
        // The TV's entries carry lowercase url values, so the expected order is written in those,
        // with "news" now first.
        assertEquals("[news, films, music]", urls(tv));
        // The grid shows display names, so the same order is expected as "News", "Films", "Music".
        waitFor("the grid shows it", 10000, () -> grid(main).equals(List.of("News", "Films", "Music")));
    }

    static String urls(StandInTv tv) {
        List<String> urls = new ArrayList<>();
        tv.functions.apps.forEach(app -> urls.add(app.optString("url")));
        return urls.toString();
    }
}
