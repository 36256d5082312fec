/*
 * Drives the app's cold start under Robolectric and supplies helpers that the other tests share.
 * launch() resolves the package's launcher intent and sets up U6MainActivity. tvKnown() and
 * tvForgotten() store and clear the saved TV, and passGuides() taps away the consent dialog and
 * the guide overlays. Tests call tvKnown() before launch(), because the stored flag and device row
 * belong to the start that follows, and they pass the guides before tapping tabs.
 * visibleFragment() and accountEnvironmentLabel() read which tab is showing, and printTexts() and
 * screenshot() record the first screen as text and as a PNG.
 */
package com.aldenex.remote.multivv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.activity.remote.U6RemoteActivity;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.multivv.fragment.AccountFragment;
import com.aldenex.remote.multivv.fragment.HomePagerFragment;

import com.ixsavo.baselibrary.util.SpUtils;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the manifest's application, then its launcher activity, as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Starts the activity the way a launcher would, so the manifest's launcher entry is what gets
     * exercised. setup() runs create, start and resume, and idling the main looper then runs
     * whatever those steps posted, so the returned activity has its first screen in place.
     */
    public static U6MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails here rather than later if the package declares no launcher activity, since
        // getLaunchIntentForPackage then returns null.
        assertNotNull(launcher);
        U6MainActivity activity = Robolectric.buildActivity(U6MainActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * A TV the app connected to on an earlier start (the default device that favourites are kept
     * for), and that start over: the first-start guide over the main screen (taps reach only its
     * Help) stays away from now on.
     */
    public static void tvKnown() {
        // Must run before launch(), as every caller does, so that the start that follows sees both
        // the flag and the saved device.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirstStartApp", false);
        DeviceBean tv = new DeviceBean();
        tv.setMac("00:11:22:33:44:55");
        tv.setConnectedTime(System.currentTimeMillis());
        // save() writes the DeviceBean row through LitePal, and tvForgotten() removes it again
        // with LitePal.deleteAll.
        tv.save();
    }

    @After
    public void forgetTv() {
        // Runs after every test so that the saved TV and the DeviceManager singleton's state do
        // not carry into the next test in the same JVM.
        tvForgotten();
    }

    /** The known TV forgotten again (the database stays open for the next test in this JVM). */
    public static void tvForgotten() {
        // Deletes every DeviceBean row, not only the one tvKnown() saved. reset() and release()
        // are then called on the DeviceManager singleton, whose state otherwise outlives the test.
        LitePal.deleteAll(DeviceBean.class);
        DeviceManager.getInstance().reset();
        DeviceManager.getInstance().release();
    }

    /** Taps away the guides that the main screen shows (the third on the favourites page), each until it is tapped once. */
    public static <T extends android.app.Activity> T passGuides(T main) {
        // Yields null when no HtmlTextDialog is showing, so the same helper serves runs where no
        // consent dialog appears.
        android.app.Dialog consent = AccountJobsTest.newestShowing(shown -> shown instanceof com.aldenex.remote.multivv.view.HtmlTextDialog);
        if (consent != null) {
            Finger.tap(consent.findViewById(R.id.negative)); // the NORMAL edition's log-report consent, declined
        }
        // Each guide is checked only when the loop reaches it, so a guide that an earlier tap
        // brings up is still caught. Each id must exist in the activity's layout, because the
        // result of findViewById is used without a null check.
        for (int guide : new int[] {R.id.u6_main_ll, R.id.app_guide_2, R.id.device_edit_guide}) {
            // isShown() requires the view and every ancestor to be visible and attached, so a
            // guide inside a hidden page is skipped and never tapped.
            if (main.findViewById(guide).isShown()) {
                Finger.tap(main.findViewById(guide));
            }
        }
        return main;
    }

    /**
     * Walks the view tree depth-first and appends each visible TextView's non-empty text on its
     * own line. A view that is INVISIBLE or GONE is skipped along with its whole subtree. Buttons
     * and EditTexts are TextViews, so their labels are included too.
     */
    public static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in index order, so the output follows the layout's child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void mainScreenTabsSwitch() {
        tvKnown();
        U6MainActivity activity = passGuides(launch());
        // The fragment visible right after the start is kept so the last step can check that
        // returning home shows this same instance, not a new one.
        Fragment home = visibleFragment(activity);
        assertTrue(home instanceof HomePagerFragment);

        // Each tap is followed by idling the main looper, so the fragment transaction or activity
        // start it posted has run before the check.
        Finger.tap(activity.findViewById(R.id.ll_profile));
        ShadowLooper.idleMainLooper();
        assertTrue(visibleFragment(activity) instanceof AccountFragment);

        // The remote tab starts another activity instead of switching fragments, so the check
        // reads the shadow's next started intent.
        Finger.tap(activity.findViewById(R.id.ll_remote));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(U6RemoteActivity.class.getName(), next.getComponent().getClassName());

        Finger.tap(activity.findViewById(R.id.ll_home));
        ShadowLooper.idleMainLooper();
        assertSame(home, visibleFragment(activity));
    }

    /** The OEM edition (run.mode unset): the account tab labels the environment as the test one. */
    @Test
    public void oemEditionLabelsTheTestEnvironment() {
        tvKnown();
        assertEquals("Env test", accountEnvironmentLabel(passGuides(launch())));
    }

    /**
     * Switches to the account tab and reads env_label from whichever fragment is visible
     * afterwards. It relies on that tap leaving the account fragment visible, and the cast
     * requires env_label to be a TextView.
     */
    static String accountEnvironmentLabel(U6MainActivity activity) {
        Finger.tap(activity.findViewById(R.id.ll_profile));
        ShadowLooper.idleMainLooper();
        return ((TextView) visibleFragment(activity).getView().findViewById(R.id.env_label)).getText().toString();
    }

    /**
     * Returns the first fragment, in the support FragmentManager's order, for which isVisible() is
     * true, or null when none is. Child fragments are not searched.
     */
    static Fragment visibleFragment(U6MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        // Runs without tvKnown() or passGuides(), so the printed texts and the screenshot record
        // the first screen exactly as a fresh start shows it.
        U6MainActivity activity = launch();
        assertFalse(activity.isFinishing());
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        printTexts(root, texts);
        System.out.println("First screen (" + activity.getClass().getSimpleName() + "):\n" + texts);
        // The relative path resolves against the working directory, so target/ must exist there or
        // the FileOutputStream throws.
        screenshot(activity, "target/start.png");
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE) on the test class). */
    public static void screenshot(android.app.Activity activity, String file) throws java.io.IOException {
        screenshot(activity.getWindow().getDecorView(), file);
    }

    /** Draws a window's root view (an activity's, a dialog's or a popup's) into a PNG. */
    public static void screenshot(View root, String file) throws java.io.IOException {
        // Each side is at least 1 because createBitmap rejects a width or height of 0, which a
        // root that was never laid out reports; such a root gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The quality value 100 has no effect for PNG, which is lossless. Try-with-resources
        // closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
