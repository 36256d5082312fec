/*
 * Checks the NORMAL edition's rating prompt. A package manager entry is registered so that the
 * store page intent resolves, and then the app connects to one TV over three starts. After each
 * connection the test waits for the saved connect_device_num counter to reach that connection's
 * number before looking for a prompt. No prompt may show after the first two connections. After
 * the third, the prompt's positive button must start an activity that views the store URL.
 */
package com.aldenex.remote.multivv.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.U6MainActivity;
import com.ixsavo.baselibrary.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tvstub.StandInTv;

/** NORMAL edition: after the 3rd connection to a TV the app asks for a rating and offers the store page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatePromptTvNormalTest extends TvRun {

    /**
     * Goes through every dialog Robolectric recorded as shown and returns the first one that is
     * still showing and whose title reads "Rate title". It returns null when there is none, so a
     * dismissed prompt counts as absent.
     */
    static Dialog ratePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.title);
            if (dialog.isShowing() && title != null && "Rate title".contentEquals(title.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the main screen to have handled the connection's 1006 (it is posted after the TV is bound). */
    private static void counted(int connections) throws InterruptedException {
        // The counter is read with a default of 0. Because the check uses ==, connections must be
        // counted one at a time and in order.
        waitFor("connection " + connections + " counted", 20000,
                () -> SpUtils.getInt2(RuntimeEnvironment.getApplication(), "connect_device_num", 0) == connections);
    }

    @Test
    public void theThirdConnectionOffersTheStorePage() throws Exception {
        // The store URL is built from the app's own package name, so the final check does not
        // depend on a fixed id.
        String store = "market://details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        // The resolve entry matches only an ACTION_VIEW intent for this URL aimed at that package,
        // so the package manager can resolve it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)).setPackage("com.android.vending"), storeApp);

        StandInTv tv = tv("127.0.0.1", "aa:bb:cc:00:00:01", "Living room TV");
        connectFromStart(tv);
        U6MainActivity main = null;
        // Loop trace: with connection = 2 the test waits for a count of 1, then restarts; with
        // connection = 3 it waits for 2, then restarts. That makes three starts in all, and main
        // holds the last started activity.
        for (int connection = 2; connection <= 3; connection++) {
            counted(connection - 1);
            assertNull("no prompt before the 3rd connection", ratePrompt());
            processEnds();
            main = laterStart();
        }
        counted(3);
        Dialog prompt = ratePrompt();
        // If ratePrompt() returned null, this line throws NullPointerException and the test fails.
        Finger.tap(prompt.findViewById(R.id.positive));
        // Reads the intent recorded as started from the last main activity, the one whose dialog
        // was tapped.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(store, opened.getDataString());
    }
}
