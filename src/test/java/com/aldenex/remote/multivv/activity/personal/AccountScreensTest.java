/*
 * Shared helpers and tests for the account screens. signIn writes the preferences that a sign-in
 * leaves. open points every service domain at an address that does not answer, has
 * MediaScreensTest build the launched activity, and runs its posted work. shows walks the view
 * tree for a visible text. The payment, subscription and setup tests reuse all three. Each test
 * here opens one screen through its Navigator call and asserts its first state; the tests that
 * call signIn first read the stored names and email back on screen.
 */
package com.aldenex.remote.multivv.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.ixsavo.baselibrary.common.DomainConfig;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Each account screen opens from its Navigator call and shows its first state.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** Stores what a sign-in leaves in the app's preferences. */
    public static void signIn() {
        // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the values can be read
        // as soon as signIn returns. The validity is in seconds: the current epoch second plus
        // 3600, one hour ahead.
        RuntimeEnvironment.getApplication().getSharedPreferences("SP_UNIVERSAL_VIDAA", 0).edit()
                .putString("account_token", "token-1").putString("loginName", "ann@example.com")
                .putString("account_email", "ann@example.com").putString("first_name", "Ann")
                .putString("last_name", "Lee")
                .putLong("account_token_valid", System.currentTimeMillis() / 1000 + 3600).commit();
    }

    /** Runs the call from a started activity and builds the activity that it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Consumer<Activity> call) throws Exception {
        // The services' addresses, as an accepted domain answer sets them: nothing answers there.
        DomainConfig.getInstance(RuntimeEnvironment.getApplication()).saveDomainDetail("{\"status\":\"SUCCESS\",\"payload\":{"
                + "\"auth\":{\"vidaa-base\":\"http://127.0.0.1:9\"},\"bas\":{\"bas\":\"http://127.0.0.1:9\"},"
                + "\"ecom\":{\"device\":\"http://127.0.0.1:9\"},\"ui\":{\"layout\":\"http://127.0.0.1:9\"}}}");
        // MediaScreensTest starts the call and builds the activity. The cast is unchecked, so a
        // wrong T fails only where the caller uses the result.
        T activity = (T) MediaScreensTest.open(call);
        // Runs the tasks the activity posted while it was created, so its first state is in place
        // before the checks.
        ShadowLooper.idleMainLooper();
        // A screen that finishes itself while starting fails here, rather than later in a view
        // lookup.
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** Whether a visible text view under the window shows this text. */
    public static boolean shows(Activity activity, CharSequence text) {
        // The search starts at the decor view, so title bars are covered as well as the content.
        return shows(activity.getWindow().getDecorView(), text.toString());
    }

    private static boolean shows(View view, String text) {
        // A view that is invisible or gone hides its whole subtree, so the walk stops there. A
        // visible child of a hidden parent never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Only a match of the whole text counts. contentEquals compares the full CharSequence, so
        // "V1" does not match a view that shows "V1.0".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Depth first, over the children in order, returning on the first match. A view that
            // matches nowhere in its subtree ends that branch with false.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void personalCenterShowsNameAndVersion() throws Exception {
        signIn();
        Activity activity = open(Navigator::openPersonalCenter);
        assertTrue(shows(activity, "Ann Lee"));
        assertTrue(shows(activity, "V1.0"));
    }

    @Test
    public void privacyShowsPolicyOrTerms() throws Exception {
        // true opens the privacy policy and false the terms of service; each is recognised by its
        // string resource.
        Activity policy = open(a -> Navigator.openPrivacy(a, true));
        assertTrue(shows(policy, policy.getString(R.string.vidaa_privacy_policy)));
        Activity terms = open(a -> Navigator.openPrivacy(a, false));
        assertTrue(shows(terms, terms.getString(R.string.terms_of_service)));
    }

    @Test
    public void switchProfileShowsRoleList() throws Exception {
        Activity activity = open(Navigator::openSwitchProfile);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_profile).getVisibility());
    }

    @Test
    public void forgetPasswordShowsGivenEmail() throws Exception {
        Activity activity = open(a -> Navigator.openForgetPassword(a, true, false, "bo@example.com"));
        assertTrue(shows(activity, "bo@example.com"));
    }

    @Test
    public void sourceLicenseListsLibraries() throws Exception {
        Activity activity = open(Navigator::openSourceLicense);
        assertTrue(shows(activity, "Gson - Apache License 2.0"));
    }

    @Test
    public void supportShowsHelpText() throws Exception {
        Activity activity = open(Navigator::openSupport);
        // startsWith, because the support text goes on past its first string resource.
        assertTrue(((TextView) activity.findViewById(R.id.tv_support_content)).getText().toString()
                .startsWith(activity.getString(R.string.u6_support_1)));
    }

    @Test
    public void changeNameShowsStoredName() throws Exception {
        signIn();
        Activity activity = open(Navigator::openChangeName);
        assertTrue(shows(activity, "Ann"));
        assertTrue(shows(activity, "Lee"));
    }

    @Test
    public void registerShowsForm() throws Exception {
        Activity activity = open(a -> Navigator.openRegister(a, null));
        assertTrue(shows(activity, activity.getString(R.string.register)));
    }

    @Test
    public void verifyEmailShowsStoredEmail() throws Exception {
        signIn();
        // The three flags choose the variant. With the middle one true, the screen shows the
        // stored email for verification. With it false, as in the next test, it offers to change
        // the mobile number.
        Activity activity = open(a -> Navigator.openVerify(a, true, true, false));
        assertTrue(shows(activity, activity.getString(R.string.ir_remotc_verify_for_s)));
        assertTrue(shows(activity, "ann@example.com"));
    }

    @Test
    public void verifyMobileShowsChangeMobile() throws Exception {
        Activity activity = open(a -> Navigator.openVerify(a, true, false, false));
        assertTrue(shows(activity, activity.getString(R.string.vidaa_change_mobile)));
    }

    @Test
    public void accountInfoShowsNameAndEmail() throws Exception {
        signIn();
        Activity activity = open(Navigator::openAccountInfo);
        assertTrue(shows(activity, "Ann Lee"));
        assertTrue(shows(activity, "ann@example.com"));
    }

    @Test
    public void deleteStartsWithSubmitDisabled() throws Exception {
        Activity activity = open(Navigator::openDelete);
        // The disabled state is read through isClickable, not isEnabled.
        assertFalse(activity.findViewById(R.id.bt_submit).isClickable());
    }

    @Test
    public void editProfileShowsProfileList() throws Exception {
        Activity activity = open(Navigator::openEditProfile);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_profile).getVisibility());
    }

    @Test
    public void deleteEmailShowsStoredEmail() throws Exception {
        signIn();
        Activity activity = open(Navigator::openDeleteEmail);
        assertTrue(shows(activity, "ann@example.com"));
    }

    @Test
    public void logReportShowsHelp() throws Exception {
        Activity activity = open(Navigator::openLogReport);
        // Like the support text, the log help only has to begin with its first string resource.
        assertTrue(((TextView) activity.findViewById(R.id.tv_log_content)).getText().toString()
                .startsWith(activity.getString(R.string.log_help_1)));
    }

    @Test
    public void loginShowsPasswordForm() throws Exception {
        // false selects the form with the password field, which must be visible.
        Activity activity = open(a -> Navigator.openLoginWithPassInfo(a, false));
        assertTrue(shows(activity, activity.getString(R.string.tips_sign_in)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_password).getVisibility());
    }
}
