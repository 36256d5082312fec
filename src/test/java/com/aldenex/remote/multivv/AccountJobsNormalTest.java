/*
 * Starts the main screen with a device id set in the telephony shadow, accepts the log-report
 * consent, and grants the phone-state permission through the activity's own result callback. It
 * then checks that the report parameters carry that id. A second launch, once the anonymous token
 * is stored, must add no dialog, and no shown dialog may carry the update text.
 * CloudTestSupport.close tears the app down after each test.
 */
package com.aldenex.remote.multivv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixsavo.baselibrary.bean.LogReportParam;
import com.ixsavo.baselibrary.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The NORMAL edition's jobs on the main screen (run.mode=NORMAL), against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsNormalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeApp() {
        CloudTestSupport.close();
    }

    /** The log-report consent shows once, accepting it (1032) sets the report's device id; the store has no update, so no prompt. */
    @Test
    public void logReportConsentOnceThenNoUpdatePrompt() throws Exception {
        // Set before launch, so the id is already there when the app reads it after the permission
        // is granted.
        shadowOf(context.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("356938035643809");
        U6MainActivity main = CloudTestSupport.launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNotNull(AccountJobsTest.find(consent.getWindow().getDecorView(), main.getString(R.string.log_product)));
        AccountJobsTest.shoot(consent, "account-log-consent");
        Finger.tap(consent.findViewById(R.id.positive));
        ShadowLooper.idleMainLooper();
        assertTrue(SpUtils.getBoolean2(context, "log_report", false));
        // Accepting the consent asks for READ_PHONE_STATE. No system dialog runs, so the test
        // grants the permission in the shadow and then delivers the result by hand with request
        // code 1002.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(1002, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("356938035643809", LogReportParam.getInstance().getMdeviceid());

        // Counts the dialogs shown so far; the second launch must add none.
        int shown = ShadowDialog.getShownDialogs().size();
        U6MainActivity again = CloudTestSupport.launch();
        // The anonymous token marks that the second launch's cloud calls have returned, so the
        // count is compared only after it is stored.
        CloudTestSupport.waitFor(() -> !SpUtils.getString2(context, "account_token_annoymous", "").isEmpty());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // No dialog shown so far, old or new, may carry the update text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(AccountJobsTest.find(dialog.getWindow().getDecorView(), again.getString(R.string.u6_version_content)));
        }
        AppStartTest.screenshot(again, "target/account-normal-start.png");
    }
}
