package com.aldenex.remote.multivv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.aldenex.remote.multivv.activity.personal.AccountScreensTest;
import com.aldenex.remote.multivv.activity.personal.PasswordLoginFragment;
import com.aldenex.remote.multivv.activity.personal.PhoneLoginFragment;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.util.SpUtils;

import cloudstub.Accounts;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The account jobs, each run from the app's start against the stand-in cloud, as a user taps through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** The intent each screen was started with, to hand its result back. */
    private static final Map<Activity, Intent> startedWith = new HashMap<>();

    /** Builds the screen the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        T next = (T) MediaScreensTest.start(intent);
        startedWith.put(next, intent);
        ShadowLooper.idleMainLooper();
        return next;
    }

    /** The finished screen's result goes back to the one that started it. */
    static void back(Activity finished, Activity to) throws InterruptedException {
        CloudTestSupport.waitFor(finished::isFinishing);
        shadowOf(to).receiveResult(startedWith.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static void type(View input, String text) {
        ((EditText) input.findViewById(R.id.edit_field)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the visible view that shows this text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void shoot(Activity activity, String name) throws Exception {
        AppStartTest.screenshot(activity, "target/" + name + ".png");
    }

    /** The account tab of the main screen. */
    static View accountTab(U6MainActivity main) {
        main.findViewById(R.id.ll_profile).performClick();
        ShadowLooper.idleMainLooper();
        return AppStartTest.visibleFragment(main).getView();
    }

    /** The sign-in screen, from the account tab's sign-in button. */
    static Activity openSignIn(U6MainActivity main) {
        accountTab(main).findViewById(R.id.primary_button).performClick();
        return next(main);
    }

    /** The view of the sign-in screen's page of this kind, after tapping its tab. */
    static View page(Activity signIn, Class<? extends Fragment> kind, int tab) {
        tap(signIn.getWindow().getDecorView(), signIn.getString(tab));
        for (Fragment f : ((FragmentActivity) signIn).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.isVisible() && f.getParentFragment() == null && f.getTag() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    /** J2: the first start retrieves the domain; the next one signs in anonymously and loads the state list. */
    @Test
    public void startRetrievesDomainThenAnonymousTokenAndStateList() throws Exception {
        String base = CloudTestSupport.cloud().getBaseUrl();
        CloudTestSupport.launch();
        CloudTestSupport.waitFor(() -> DomainConfig.getInstance(context).getLoginUrl().startsWith(base));
        assertEquals(base + "aaa/sign_out", DomainConfig.getInstance(context).getUnbindDeviceUrl());

        SmsCountryHolder.getInstance().smsList = null;
        U6MainActivity activity = CloudTestSupport.launch();
        CloudTestSupport.waitFor(() -> SmsCountryHolder.getInstance().getSmsList() != null);
        assertFalse(SpUtils.getString2(context, "account_token_annoymous", "").isEmpty());
        assertTrue(SpUtils.getBoolean2(context, "state_list", false));
        assertEquals("United States", SmsCountryHolder.getInstance().getSmsList().get(0).getStateName());
        shoot(activity, "account-start");
    }

    /** J44: register with email, password, names and both consents; the same email again gets the cloud's error. */
    @Test
    public void registerThenSameEmailAgainIsRefused() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        for (int round = 0; round < 2; round++) {
            Activity signIn = openSignIn(main);
            page(signIn, PasswordLoginFragment.class, R.string.login_password).findViewById(R.id.register).performClick();
            Activity register = next(signIn);
            type(register.findViewById(R.id.input_email), "cy@example.com");
            type(register.findViewById(R.id.input_password), "Secret123");
            type(register.findViewById(R.id.input_confirm_password), "Secret123");
            type(register.findViewById(R.id.input_first_name), "Cy");
            type(register.findViewById(R.id.input_last_name), "Dee");
            register.findViewById(R.id.check_terms).performClick();
            register.findViewById(R.id.check_newsletter).performClick();
            shoot(register, "account-register-" + round);
            register.findViewById(R.id.btn_register).performClick();
            if (round == 1) {
                CloudTestSupport.waitFor(() -> AccountScreensTest.shows(register, register.getString(R.string.account_exist)));
                shoot(register, "account-register-again");
                return;
            }
            back(register, signIn);
            back(signIn, main);
            assertEquals("Cy Dee", ((TextView) accountTab(main).findViewById(R.id.tv_profile_name)).getText().toString());
            assertEquals("Cy", CloudTestSupport.cloud().accounts().find("cy@example.com").firstName);
            shoot(main, "account-registered");
            com.aldenex.remote.multivv.account.AccountManager.clearLocalAccount(context);
        }
    }

    /** J43: a wrong password shows the error, the right one signs in; then, signed out, the phone tab signs in with the code sent. */
    @Test
    public void signInWithPasswordThenWithSmsCode() throws Exception {
        Accounts accounts = CloudTestSupport.cloud().accounts();
        accounts.create("dee@example.com").passwordMd5 = Accounts.md5Base64("Secret123");
        Accounts.Account phone = accounts.create("15551234");
        phone.mobile = "15551234";
        U6MainActivity main = CloudTestSupport.launchAgain();

        Activity signIn = openSignIn(main);
        View password = page(signIn, PasswordLoginFragment.class, R.string.login_password);
        type(password.findViewById(R.id.phone_input_view), "dee@example.com");
        type(password.findViewById(R.id.password_input_view), "Wrong1234");
        password.findViewById(R.id.enter).performClick();
        CloudTestSupport.waitFor(() -> AccountScreensTest.shows(signIn, signIn.getString(R.string.err_general)));
        shoot(signIn, "account-signin-wrong");
        type(password.findViewById(R.id.password_input_view), "Secret123");
        password.findViewById(R.id.enter).performClick();
        back(signIn, main);
        assertEquals("dee@example.com", ((TextView) accountTab(main).findViewById(R.id.tv_profile_name)).getText().toString());
        com.aldenex.remote.multivv.account.AccountManager.clearLocalAccount(context);

        Activity smsSignIn = openSignIn(main);
        View sms = page(smsSignIn, PhoneLoginFragment.class, R.string.login_phone);
        type(sms.findViewById(R.id.phone_input_view), "5551234");
        sms.findViewById(R.id.getcode).performClick();
        CloudTestSupport.waitFor(() -> accounts.code("15551234") != null);
        type(sms.findViewById(R.id.verify_input_view), accounts.code("15551234"));
        shoot(smsSignIn, "account-signin-sms");
        sms.findViewById(R.id.enter).performClick();
        back(smsSignIn, main);
        assertEquals("15551234", SpUtils.getString2(context, "account_mobile", ""));
        assertFalse(SpUtils.getString2(context, "account_token", "").isEmpty());
    }

    /** The account information screen, from the account tab of a signed-in main screen. */
    static Activity openAccountInfo(U6MainActivity main) throws Exception {
        accountTab(main).findViewById(R.id.profile_account_info).performClick();
        Activity info = next(main);
        CloudTestSupport.waitFor(() -> !AccountScreensTest.shows(info, info.getString(R.string.loading)));
        return info;
    }

    /** J46/J47: account information shows the account; a new name is saved and comes back from the cloud. */
    @Test
    public void accountInfoThenChangeName() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        CloudTestSupport.signIn("eve@example.com", "Secret123");
        Activity info = openAccountInfo(main);
        assertTrue(AccountScreensTest.shows(info, "eve@example.com"));
        info.findViewById(R.id.info_header_name).performClick();
        Activity name = next(info);
        type(name.findViewById(R.id.edit_first_name), "Eva");
        type(name.findViewById(R.id.edit_last_name), "Stone");
        name.findViewById(R.id.name_save).performClick();
        back(name, info);
        assertTrue(AccountScreensTest.shows(info, "Eva Stone"));
        shoot(info, "account-info-renamed");
        SpUtils.putString(context, "first_name", "");
        Activity again = openAccountInfo(main);
        assertTrue(AccountScreensTest.shows(again, "Eva Stone"));
    }

    /** J45: change the email, then bind a mobile number, each with the code sent to it. */
    @Test
    public void changeEmailThenBindMobileWithCodes() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        Accounts.Account account = CloudTestSupport.signIn("fay@example.com", "Secret123");
        account.emailChecked = true;
        Activity info = openAccountInfo(main);
        Accounts accounts = CloudTestSupport.cloud().accounts();

        info.findViewById(R.id.info_header_email).performClick();
        Activity email = next(info);
        type(email.findViewById(R.id.inpuiv_login_u6), "fay@example.org");
        email.findViewById(R.id.button_get_code).performClick();
        CloudTestSupport.waitFor(() -> accounts.code("fay@example.org") != null);
        type(email.findViewById(R.id.u6_edit_code_input), accounts.code("fay@example.org"));
        email.findViewById(R.id.btn_submit_verify_u6).performClick();
        back(email, info);
        assertTrue(AccountScreensTest.shows(info, "fay@example.org"));
        assertEquals("fay@example.org", account.email);

        info.findViewById(R.id.info_header_mobile_layout).performClick();
        Activity mobile = next(info);
        type(mobile.findViewById(R.id.inpuiv_login_u6), "5550000");
        type(mobile.findViewById(R.id.u6_edit_code_email), "5550000");
        mobile.findViewById(R.id.button_get_code).performClick();
        CloudTestSupport.waitFor(() -> accounts.code("15550000") != null);
        type(mobile.findViewById(R.id.u6_edit_code_input), accounts.code("15550000"));
        shoot(mobile, "account-bind-mobile");
        mobile.findViewById(R.id.btn_submit_verify_u6).performClick();
        back(mobile, info);
        assertEquals("15550000", account.mobile);
        assertTrue(AccountScreensTest.shows(info, "15550000"));
        shoot(info, "account-info-bound");
    }

    /** ForgetActivity: from the sign-in screen, reset the password with the code sent, then sign in with the new one. */
    @Test
    public void resetPasswordWithCodeThenSignInWithIt() throws Exception {
        Accounts accounts = CloudTestSupport.cloud().accounts();
        accounts.create("gus@example.com").passwordMd5 = Accounts.md5Base64("Secret123");
        U6MainActivity main = CloudTestSupport.launchAgain();
        Activity signIn = openSignIn(main);
        page(signIn, PasswordLoginFragment.class, R.string.login_password).findViewById(R.id.forget_link).performClick();
        Activity forget = next(signIn);
        ((EditText) forget.findViewById(R.id.et_forget_email)).setText("gus@example.com");
        forget.findViewById(R.id.btn_forget_send_code).performClick();
        CloudTestSupport.waitFor(() -> accounts.code("gus@example.com") != null);
        ((EditText) forget.findViewById(R.id.et_forget_code)).setText(accounts.code("gus@example.com"));
        ((EditText) forget.findViewById(R.id.et_forget_password)).setText("Newpass123");
        shoot(forget, "account-forget");
        forget.findViewById(R.id.btn_forget_reset).performClick();
        back(forget, signIn);
        back(signIn, main);

        Activity again = openSignIn(main);
        View password = page(again, PasswordLoginFragment.class, R.string.login_password);
        type(password.findViewById(R.id.phone_input_view), "gus@example.com");
        type(password.findViewById(R.id.password_input_view), "Newpass123");
        password.findViewById(R.id.enter).performClick();
        back(again, main);
        assertEquals("gus@example.com", SpUtils.getString2(context, "loginName", ""));
    }

    /** J6/J7: sign out through the confirmation; signed in again, the cloud's expiry code brings the token-expired dialog, which clears the account. */
    @Test
    public void signOutThenTokenExpiredDialogClearsAccount() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        CloudTestSupport.signIn("hal@example.com", "Secret123");
        String token = SpUtils.getString2(context, "account_token", "");
        accountTab(main).findViewById(R.id.sign_out_button).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), main.getString(R.string.vidaa_sign_out_content)));
        confirm.findViewById(R.id.positive).performClick();
        CloudTestSupport.waitFor(() -> SpUtils.getString2(context, "account_token", "").isEmpty());
        assertEquals(null, CloudTestSupport.cloud().accounts().token(token));
        assertEquals(View.VISIBLE, accountTab(main).findViewById(R.id.guest_container).getVisibility());
        shoot(main, "account-signed-out");

        CloudTestSupport.signIn("hal@example.com", "Secret123");
        CloudTestSupport.cloud().accounts().expireTokens();
        main.findViewById(R.id.ll_home).performClick();
        accountTab(main);
        CloudTestSupport.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog expired = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shoot(main, "account-token-expired");
        expired.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SpUtils.getString2(context, "account_token", "").isEmpty());
        assertEquals(-1, SpUtils.getInt2(context, "customer_id", 0));
    }
}
