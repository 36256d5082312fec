package com.aldenex.remote.multivv.activity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import android.view.ViewGroup;

import com.aldenex.remote.multivv.AppStartTest;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.aldenex.remote.multivv.activity.U6DeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Music, photos and videos from the home tab's media menu, pushed to the stand-in TV's render. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPushTest {

    /** Home tab → media menu page (the pager's third tab). */
    static View mediaMenu(U6MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        AppStartTest.screenshot(main, "target/media-menu.png");
        return main.findViewById(R.id.layout_one).getRootView();
    }

    @Test
    public void withoutTvEachEntryLeadsToTheDeviceList() throws Exception {
        U6MainActivity main = AppStartTest.launch();
        mediaMenu(main);
        for (int id : new int[]{R.id.layout_one, R.id.layout_two, R.id.layout_three}) {
            main.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            StringBuilder texts = new StringBuilder();
            AppStartTest.printTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog: " + texts);
            dialog.findViewById(R.id.dialog_confirm_button).performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(U6DeviceActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
