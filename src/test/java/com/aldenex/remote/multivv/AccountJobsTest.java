/*
 * Runs the app's account flows end to end under Robolectric, tapping and typing into real views as
 * a user would, then checking what the screens show, what SpUtils stored and what the cloud's
 * Accounts store holds. Each test launches the main screen through CloudTestSupport. Every screen
 * a tap starts is built by next from the intent the previous screen fired, and is recorded in
 * built and startedWith so that back can return its result and closeApp can destroy it. Most
 * helpers idle the main looper after acting so posted UI work runs before the next step. Replies
 * from the cloud arrive asynchronously and are awaited with CloudTestSupport.waitFor, and
 * screenshots are written under target/.
 */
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
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.activity.personal.AccountScreensTest;
import com.aldenex.remote.multivv.activity.personal.PasswordLoginFragment;
import com.aldenex.remote.multivv.activity.personal.PhoneLoginFragment;
import com.aldenex.remote.multivv.activity.personal.U6RegisterActivity;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.util.SpUtils;

import cloudstub.Accounts;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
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
    /**
     * The application context, used to read and write the same preferences the screens use, so
     * assertions see what the app stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, whether it passed or failed, so each test begins with no screens left
     * over from the previous one.
     */
    @After
    public void closeApp() {
        // Walks from the last built screen to the first, so a screen is finished and destroyed
        // before the screen that started it.
        for (int i = built.size() - 1; i >= 0; i--) {
            // finish is called before the lifecycle is driven down, so isFinishing holds while
            // pause, stop and destroy run.
            built.get(i).get().finish();
            built.get(i).pause().stop().destroy();
        }
        // Both collections are static, so clearing them keeps one test's activities and intents
        // out of the next test.
        built.clear();
        startedWith.clear();
        // Runs only after every screen has been destroyed.
        CloudTestSupport.close();
    }
    /** The intent each screen was started with, to hand its result back. */
    private static final Map<Activity, Intent> startedWith = new HashMap<>();

    /** The screens the test built, closed after it. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> built = new java.util.ArrayList<>();

    /** Builds the screen the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // Robolectric removes the intent it returns from its record of started activities, so each
        // started screen can be built at most once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails here if the preceding tap started no screen.
        assertNotNull(intent);
        // The class is taken from the intent's component and the same intent is passed in, so the
        // new screen reads the extras it was started with; setup drives it through create, start
        // and resume.
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = org.robolectric.Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        // Recorded so closeApp can destroy it.
        built.add(controller);
        T next = (T) controller.get();
        // Keyed by the activity instance, so back can find the request this screen answers.
        startedWith.put(next, intent);
        // Lets work posted during setup run before the caller looks at the views.
        ShadowLooper.idleMainLooper();
        return next;
    }

    /** The finished screen's result goes back to the one that started it. */
    static void back(Activity finished, Activity to) throws InterruptedException {
        // The screen usually finishes only after a cloud reply, so this waits instead of checking
        // once.
        CloudTestSupport.waitFor(finished::isFinishing);
        // ShadowActivity.receiveResult matches the original intent to the startActivityForResult
        // call that launched it, then delivers the finished screen's result code and data to
        // onActivityResult.
        shadowOf(to).receiveResult(startedWith.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the screen, as a finger does, until the view shows. */
    static View scrolledTo(View view) {
        // The rectangle is in the view's own coordinates, and immediate=true makes enclosing
        // scroll views jump without animation, so the view is on screen when the next tap lands.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /**
     * Types into an input composite by its inner edit_field; the caller passes the composite, not
     * the EditText.
     */
    static void type(View input, String text) {
        input.findViewById(R.id.edit_field).requestFocus(); // the field a finger picks takes the focus from the one before
        ((EditText) input.findViewById(R.id.edit_field)).setText(text);
        // Lets text watchers and focus listeners finish their posted work, so validation marks are
        // current when the caller checks them.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the visible view that shows this text. */
    static void tap(View root, String text) {
        // Matching is by exact displayed text, not by id, so a tap follows the label a user would
        // read.
        View view = find(root, text);
        // The text is the failure message, so a missing label is named in the report.
        assertNotNull(text, view);
        Finger.tap(view);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A depth-first search that returns the first visible TextView, in child order, whose text
     * equals the given text.
     */
    static View find(View view, String text) {
        // A view that is INVISIBLE or GONE prunes its whole subtree, so a matching label inside a
        // hidden container is not found and the result is null.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled or spanned text
        // still matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop runs only for ViewGroups; for a leaf the condition fails at once and the method
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Writes the activity's screen to target/<name>.png using AppStartTest's screenshot helper.
     */
    static void shoot(Activity activity, String name) throws Exception {
        AppStartTest.screenshot(activity, "target/" + name + ".png");
    }

    /** The last dialog shown that is showing this text. */
    static android.app.Dialog dialogShowing(String text) {
        // Searches from the newest dialog backwards, so when several dialogs show the same text,
        // the one on top wins.
        android.app.Dialog dialog = newestShowing(shown -> find(shown.getWindow().getDecorView(), text) != null);
        if (dialog == null) {
            throw new AssertionError("no dialog shows " + text);
        }
        return dialog;
    }

    /** The last dialog shown that is still showing and is such a one, or null. */
    static android.app.Dialog newestShowing(java.util.function.Predicate<android.app.Dialog> which) {
        // The shadow lists every dialog shown during the test, including ones already dismissed,
        // so isShowing is checked for each.
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Goes from the end of the list so the most recently shown match is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && which.test(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Draws a dialog's window into target/name.png. */
    static void shoot(android.app.Dialog dialog, String name) throws Exception {
        // Draws the dialog's decor view, which covers only the dialog's own window and not the
        // activity behind it.
        AppStartTest.screenshot(dialog.getWindow().getDecorView(), "target/" + name + ".png");
    }

    /** The account tab of the main screen. */
    static View accountTab(U6MainActivity main) {
        // Tapping the profile button again while the tab is open re-selects it; tests rely on this
        // to make the tab load its data again.
        Finger.tap(main.findViewById(R.id.ll_profile));
        ShadowLooper.idleMainLooper();
        // Returns the root view of whichever fragment is visible after the tap.
        return AppStartTest.visibleFragment(main).getView();
    }

    /** Signs out as a user does: the account tab's sign-out, then the confirmation. */
    public static void signOut(U6MainActivity main) throws Exception {
        // The sign-out button can sit below the fold, so it is scrolled into view before the tap.
        Finger.tap(scrolledTo(accountTab(main).findViewById(R.id.sign_out_button)));
        // The confirmation is located by its message text, then its positive button is pressed.
        Finger.tap(dialogShowing(main.getString(R.string.vidaa_sign_out_content)).findViewById(R.id.positive));
        // Sign-out is complete only once the stored account token is empty; the empty-string
        // default also covers a missing key.
        CloudTestSupport.waitFor(() -> SpUtils.getString2(main, "account_token", "").isEmpty());
    }

    /** The sign-in screen, from the account tab's sign-in button. */
    static Activity openSignIn(U6MainActivity main) throws Exception {
        // primary_button is the tab's sign-in button when signed out.
        Finger.tap(accountTab(main).findViewById(R.id.primary_button));
        return next(main);
    }

    /** The view of the sign-in screen's page of this kind, after tapping its tab. */
    static View page(Activity signIn, Class<? extends Fragment> kind, int tab) {
        // The page tab is tapped by its label, taken from the string resource passed in as tab.
        tap(signIn.getWindow().getDecorView(), signIn.getString(tab));
        for (Fragment f : ((FragmentActivity) signIn).getSupportFragmentManager().getFragments()) {
            // Picks a visible top-level fragment of the requested class that has a tag, so a
            // nested fragment of the same class, or one without a tag, is skipped.
            if (kind.isInstance(f) && f.isVisible() && f.getParentFragment() == null && f.getTag() != null) {
                return f.getView();
            }
        }
        // Reached when the tab tap did not bring up a page of that class.
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    /** The first start retrieves the domain; the next one signs in anonymously and loads the state list. */
    @Test
    public void startRetrievesDomainThenAnonymousTokenAndStateList() throws Exception {
        // The cloud's base URL, with its trailing slash, used to check that the app's endpoints
        // point at it.
        String base = CloudTestSupport.cloud().getBaseUrl();
        // The first launch; domain retrieval finishes asynchronously, so the next line waits for
        // it.
        CloudTestSupport.launch();
        CloudTestSupport.waitFor(() -> DomainConfig.getInstance(context).getLoginUrl().startsWith(base));
        assertEquals(base + "aaa/sign_out", DomainConfig.getInstance(context).getUnbindDeviceUrl());

        // Clears any list cached by the first launch, so the wait below only succeeds once the
        // second launch has loaded it again.
        SmsCountryHolder.getInstance().smsList = null;
        U6MainActivity activity = CloudTestSupport.launch();
        CloudTestSupport.waitFor(() -> SmsCountryHolder.getInstance().getSmsList() != null);
        // The anonymous token is stored under this key, spelled as it stands.
        assertFalse(SpUtils.getString2(context, "account_token_annoymous", "").isEmpty());
        assertTrue(SpUtils.getBoolean2(context, "state_list", false));
        // The first entry of the loaded list is United States.
        assertEquals("United States", SmsCountryHolder.getInstance().getSmsList().get(0).getStateName());
        shoot(activity, "account-start");
    }

    /** Register with email, password, names and both consents; the same email again gets the cloud's error. */
    @Test
    public void registerThenSameEmailAgainIsRefused() throws Exception {
        // One launch serves both rounds; the first round signs out at its end so the second starts
        // as a guest.
        U6MainActivity main = CloudTestSupport.launchAgain();
        // Round 0 registers the email, and round 1 registers the same email again to get the
        // refusal.
        for (int round = 0; round < 2; round++) {
            Activity signIn = openSignIn(main);
            // The register link sits on the password page, so that tab is selected first.
            Finger.tap(page(signIn, PasswordLoginFragment.class, R.string.login_password).findViewById(R.id.register));
            Activity register = next(signIn);
            type(register.findViewById(R.id.input_email), "cy@example.com");
            type(register.findViewById(R.id.input_password), "Secret123");
            // status_one is the input's error mark; typing the password moved the focus away from
            // the email field, so a valid email is checked here.
            assertFalse("a valid email is marked", register.findViewById(R.id.input_email).findViewById(R.id.status_one).isShown());
            type(register.findViewById(R.id.input_confirm_password), "Secret123");
            type(register.findViewById(R.id.input_first_name), "Cy");
            type(register.findViewById(R.id.input_last_name), "Dee");
            // The consent boxes sit below the fold, so each is scrolled into view before it is
            // tapped.
            Finger.tap(scrolledTo(register.findViewById(R.id.check_terms)));
            Finger.tap(scrolledTo(register.findViewById(R.id.check_newsletter)));
            shoot(register, "account-register-" + round);
            Finger.tap(scrolledTo(register.findViewById(R.id.btn_register)));
            // The second round stops at the error message and returns without going back, because
            // the register screen does not finish.
            if (round == 1) {
                CloudTestSupport.waitFor(() -> AccountScreensTest.shows(register, register.getString(R.string.account_exist)));
                shoot(register, "account-register-again");
                return;
            }
            // Results travel one step at a time: from register to sign-in, then from sign-in to
            // the main screen.
            back(register, signIn);
            back(signIn, main);
            TextView name = accountTab(main).findViewById(R.id.tv_profile_name);
            // The name shown is first and last name joined with a space, once the profile has
            // loaded.
            CloudTestSupport.waitFor(() -> "Cy Dee".equals(name.getText().toString()));
            // Checks the cloud's own record, not just what the screen shows.
            assertEquals("Cy", CloudTestSupport.cloud().accounts().find("cy@example.com").firstName);
            shoot(main, "account-registered");
            // Leaves the app signed out so round 1 starts from the guest tab.
            signOut(main);
        }
    }

    /**
     * A wrong password shows the error, the right one signs in, and signed in, an email with no
     * account is offered a sign-up; then, signed out, the phone tab signs in with the code sent.
     */
    @Test
    public void signInWithPasswordThenWithSmsCode() throws Exception {
        Accounts accounts = CloudTestSupport.cloud().accounts();
        // The cloud compares passwords as md5Base64 hashes, so the account is seeded with the hash
        // of Secret123.
        accounts.create("dee@example.com").passwordMd5 = Accounts.md5Base64("Secret123");
        // An account whose login and mobile are both 15551234, for the SMS sign-in at the end.
        Accounts.Account phone = accounts.create("15551234");
        phone.mobile = "15551234";
        U6MainActivity main = CloudTestSupport.launchAgain();

        Activity signIn = openSignIn(main);
        View password = page(signIn, PasswordLoginFragment.class, R.string.login_password);
        View accountMark = password.findViewById(R.id.phone_input_view).findViewById(R.id.status_one);
        // dee@example has no domain ending; typing the password next moves the focus off the email
        // field, which triggers its check.
        type(password.findViewById(R.id.phone_input_view), "dee@example");
        type(password.findViewById(R.id.password_input_view), "Wrong1234");
        // The malformed-address hint appears somewhere on the sign-in screen.
        assertTrue("a malformed email is not marked", AccountScreensTest.shows(signIn, signIn.getString(R.string.account_hint_addr)));
        shoot(signIn, "account-signin-malformed");
        // The password is typed again after the corrected email, so the focus once more leaves the
        // email field and the mark is re-checked.
        type(password.findViewById(R.id.phone_input_view), "dee@example.com");
        type(password.findViewById(R.id.password_input_view), "Wrong1234");
        assertFalse("a valid email is marked", accountMark.isShown());
        // The password is wrong, so the cloud refuses it and the sign-in screen stays open.
        Finger.tap(password.findViewById(R.id.enter));
        CloudTestSupport.waitFor(() -> AccountScreensTest.shows(signIn, signIn.getString(R.string.err_general)));
        shoot(signIn, "account-signin-wrong");
        type(password.findViewById(R.id.password_input_view), "Secret123");
        Finger.tap(password.findViewById(R.id.enter));
        back(signIn, main);
        // loginName is written asynchronously after sign-in, so it is awaited.
        CloudTestSupport.waitFor(() -> "dee@example.com".equals(SpUtils.getString2(context, "loginName", "")));
        assertFalse(SpUtils.getString2(context, "account_token", "").isEmpty());

        // signed in, as after a password change: an email with no account is offered a sign-up
        Navigator.openLoginWithPassInfo(main, true);
        // Builds the sign-in screen that the Navigator call above started from the main screen.
        Activity again = next(main);
        View againPassword = page(again, PasswordLoginFragment.class, R.string.login_password);
        type(againPassword.findViewById(R.id.phone_input_view), "nobody@example.com");
        type(againPassword.findViewById(R.id.password_input_view), "Secret123");
        Finger.tap(againPassword.findViewById(R.id.enter));
        // Waits for any showing dialog that offers sign-up, because the offer follows the cloud's
        // reply.
        CloudTestSupport.waitFor(() -> newestShowing(d -> find(d.getWindow().getDecorView(), again.getString(R.string.sign_up)) != null) != null);
        android.app.Dialog offer = dialogShowing(again.getString(R.string.sign_up));
        shoot(offer, "account-signin-no-account");
        // Tapping the sign-up label inside the dialog opens the register screen.
        tap(offer.getWindow().getDecorView(), again.getString(R.string.sign_up));
        assertTrue(next(again) instanceof U6RegisterActivity);
        // Signs out so the SMS sign-in below starts as a guest.
        signOut(main);

        Activity smsSignIn = openSignIn(main);
        View sms = page(smsSignIn, PhoneLoginFragment.class, R.string.login_phone);
        // Only 5551234 is typed, yet the code is awaited under 15551234, so the app puts a leading
        // 1 in front of the number it sends.
        type(sms.findViewById(R.id.phone_input_view), "5551234");
        Finger.tap(sms.findViewById(R.id.getcode));
        // The cloud issues a code only after the get-code request arrives.
        CloudTestSupport.waitFor(() -> accounts.code("15551234") != null);
        // The code is read straight from the cloud's store, where a phone would receive it.
        type(sms.findViewById(R.id.verify_input_view), accounts.code("15551234"));
        shoot(smsSignIn, "account-signin-sms");
        Finger.tap(sms.findViewById(R.id.enter));
        back(smsSignIn, main);
        // The stored mobile is the full number with the leading 1.
        assertEquals("15551234", SpUtils.getString2(context, "account_mobile", ""));
        assertFalse(SpUtils.getString2(context, "account_token", "").isEmpty());
    }

    /** The account information screen, from the account tab of a signed-in main screen, once it shows what the cloud has. */
    static Activity openAccountInfo(U6MainActivity main) throws Exception {
        // profile_account_info is the account tab's row that opens account information.
        Finger.tap(accountTab(main).findViewById(R.id.profile_account_info));
        Activity info = next(main);
        // Waits until the screen shows the stored email, or a dash if none is stored, which means
        // the cloud's reply has been applied.
        CloudTestSupport.waitFor(() -> AccountScreensTest.shows(info, SpUtils.getString2(info, "account_email", "-")));
        return info;
    }

    /** Account information shows the account; a new name is saved and comes back from the cloud. */
    @Test
    public void accountInfoThenChangeName() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        // Signs in through CloudTestSupport instead of the screens, since this test is about
        // account information.
        CloudTestSupport.signIn("eve@example.com", "Secret123");
        Activity info = openAccountInfo(main);
        assertTrue(AccountScreensTest.shows(info, "eve@example.com"));
        // Tapping the name header opens the name editor.
        Finger.tap(info.findViewById(R.id.info_header_name));
        Activity name = next(info);
        type(name.findViewById(R.id.edit_first_name), "Eva");
        type(name.findViewById(R.id.edit_last_name), "Stone");
        Finger.tap(name.findViewById(R.id.name_save));
        // Returns the editor's result to account information, which must then show the new name.
        back(name, info);
        assertTrue(AccountScreensTest.shows(info, "Eva Stone"));
        shoot(info, "account-info-renamed");
        // Clears the stored first name, so the wait below succeeds only once the name is fetched
        // from the cloud again.
        SpUtils.putString(context, "first_name", "");
        // Switching to home and then back to the account tab makes the tab load the profile again.
        Finger.tap(main.findViewById(R.id.ll_home));
        accountTab(main);
        CloudTestSupport.waitFor(() -> "Eva".equals(SpUtils.getString2(context, "first_name", "")));
        // A fresh account information screen must also show the name the cloud returns.
        assertTrue(AccountScreensTest.shows(openAccountInfo(main), "Eva Stone"));
    }

    /** The stored access token has ended, so the next request refreshes it first. */
    private void expireAccessToken() {
        // account_token_valid holds the expiry in epoch seconds; setting it to one second before
        // now makes the token already expired.
        SpUtils.putLong(context, "account_token_valid", System.currentTimeMillis() / 1000 - 1);
    }

    /** Change the email, then bind a mobile number, each with the code sent to it after the access token is refreshed. */
    @Test
    public void changeEmailThenBindMobileWithCodes() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        Accounts.Account account = CloudTestSupport.signIn("fay@example.com", "Secret123");
        // Marks the cloud account's email as verified before account information is opened.
        account.emailChecked = true;
        Activity info = openAccountInfo(main);
        Accounts accounts = CloudTestSupport.cloud().accounts();

        Finger.tap(info.findViewById(R.id.info_header_email));
        Activity email = next(info);
        // inpuiv_login_u6 is the new-address field on this screen.
        type(email.findViewById(R.id.inpuiv_login_u6), "fay@example.org");
        // Expired just before requesting the code, so that request is the one that must refresh
        // the token first.
        expireAccessToken();
        Finger.tap(email.findViewById(R.id.button_get_code));
        // The code is issued to the new address, not the old one.
        CloudTestSupport.waitFor(() -> accounts.code("fay@example.org") != null);
        type(email.findViewById(R.id.u6_edit_code_input), accounts.code("fay@example.org"));
        shoot(email, "account-change-email");
        Finger.tap(email.findViewById(R.id.btn_submit_verify_u6));
        back(email, info);
        assertTrue(AccountScreensTest.shows(info, "fay@example.org"));
        // The cloud's record now holds the new email.
        assertEquals("fay@example.org", account.email);

        Finger.tap(info.findViewById(R.id.info_header_mobile_layout));
        Activity mobile = next(info);
        // The number goes into both fields by their ids as they stand; the code is awaited under
        // 15550000, with the leading 1 added.
        type(mobile.findViewById(R.id.inpuiv_login_u6), "5550000");
        type(mobile.findViewById(R.id.u6_edit_code_email), "5550000");
        // Expired again so the mobile code request also goes through a token refresh.
        expireAccessToken();
        Finger.tap(mobile.findViewById(R.id.button_get_code));
        CloudTestSupport.waitFor(() -> accounts.code("15550000") != null);
        type(mobile.findViewById(R.id.u6_edit_code_input), accounts.code("15550000"));
        shoot(mobile, "account-bind-mobile");
        Finger.tap(mobile.findViewById(R.id.btn_submit_verify_u6));
        back(mobile, info);
        // The cloud stores the bound mobile with the leading 1.
        assertEquals("15550000", account.mobile);
        assertTrue(AccountScreensTest.shows(info, "15550000"));
        shoot(info, "account-info-bound");
    }

    /** ForgetActivity: from the sign-in screen, reset the password with the code sent, then sign in with the new one. */
    @Test
    public void resetPasswordWithCodeThenSignInWithIt() throws Exception {
        Accounts accounts = CloudTestSupport.cloud().accounts();
        // Seeds an account with the old password's md5Base64 hash.
        accounts.create("gus@example.com").passwordMd5 = Accounts.md5Base64("Secret123");
        U6MainActivity main = CloudTestSupport.launchAgain();
        Activity signIn = openSignIn(main);
        // The forget link is on the password page of the sign-in screen.
        Finger.tap(page(signIn, PasswordLoginFragment.class, R.string.login_password).findViewById(R.id.forget_link));
        Activity forget = next(signIn);
        ((EditText) forget.findViewById(R.id.et_forget_email)).setText("gus@example.com");
        // The address was set directly on the EditText, so the code request uses it without a
        // focus change.
        Finger.tap(forget.findViewById(R.id.btn_forget_send_code));
        // The reset code is issued to the account's email.
        CloudTestSupport.waitFor(() -> accounts.code("gus@example.com") != null);
        ((EditText) forget.findViewById(R.id.et_forget_code)).setText(accounts.code("gus@example.com"));
        ((EditText) forget.findViewById(R.id.et_forget_password)).setText("Newpass123");
        shoot(forget, "account-forget");
        // Submitting finishes the forget screen once the cloud accepts the code and the new
        // password.
        Finger.tap(forget.findViewById(R.id.btn_forget_reset));
        // Both screens pass their results back before the main screen signs in again.
        back(forget, signIn);
        back(signIn, main);

        Activity again = openSignIn(main);
        View password = page(again, PasswordLoginFragment.class, R.string.login_password);
        // A new sign-in with the new password, which only works if the reset was stored on the
        // cloud.
        type(password.findViewById(R.id.phone_input_view), "gus@example.com");
        type(password.findViewById(R.id.password_input_view), "Newpass123");
        Finger.tap(password.findViewById(R.id.enter));
        back(again, main);
        // loginName shows the new sign-in succeeded.
        assertEquals("gus@example.com", SpUtils.getString2(context, "loginName", ""));
    }

    /** Sign out through the confirmation; signed in again, the cloud's expiry code brings the token-expired dialog, which clears the account. */
    @Test
    public void signOutThenTokenExpiredDialogClearsAccount() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        CloudTestSupport.signIn("hal@example.com", "Secret123");
        // Kept so the cloud can be asked afterwards whether this token still exists.
        String token = SpUtils.getString2(context, "account_token", "");
        Finger.tap(scrolledTo(accountTab(main).findViewById(R.id.sign_out_button)));
        // Lets the confirmation dialog be shown before it is looked up.
        ShadowLooper.idleMainLooper();
        android.app.Dialog confirm = dialogShowing(main.getString(R.string.vidaa_sign_out_content));
        shoot(confirm, "account-sign-out-dialog");
        Finger.tap(confirm.findViewById(R.id.positive));
        CloudTestSupport.waitFor(() -> SpUtils.getString2(context, "account_token", "").isEmpty());
        // A null token lookup means sign-out also revoked the token on the cloud.
        assertEquals(null, CloudTestSupport.cloud().accounts().token(token));
        // The guest cover is back on the account tab.
        assertEquals(View.VISIBLE, accountTab(main).findViewById(R.id.guest_container).getVisibility());
        shoot(main, "account-signed-out");

        // Signs in again, then makes every token on the cloud expire, so the next request gets the
        // expiry code.
        CloudTestSupport.signIn("hal@example.com", "Secret123");
        CloudTestSupport.cloud().accounts().expireTokens();
        // Switching to home and back to the account tab makes the tab send a request with the
        // now-expired token.
        Finger.tap(main.findViewById(R.id.ll_home));
        accountTab(main);
        // Waits until the newest AlertDialog exists and is showing, which happens once the cloud's
        // expiry reply has been handled.
        CloudTestSupport.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog expired = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shoot(expired, "account-token-expired");
        // the tab's "waiting for activation" loading, shown over it, goes with Back
        newestShowing(shown -> shown instanceof com.ixsavo.baselibrary.view.LoadingDialog).onBackPressed();
        // Accepting the dialog clears the account locally.
        Finger.tap(expired.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertTrue(SpUtils.getString2(context, "account_token", "").isEmpty());
        // customer_id is reset to -1; the default of 0 shows the key was written, not just
        // missing.
        assertEquals(-1, SpUtils.getInt2(context, "customer_id", 0));
    }

    /** One account signs out and another signs in (an earlier account deleted): the account tab shows the new account's own name. */
    @Test
    public void signOutThenAnotherAccountShowsItsOwnName() throws Exception {
        Accounts accounts = CloudTestSupport.cloud().accounts();
        // An extra account that is deleted after amy signs in, so the cloud's store holds more
        // than the current accounts.
        Accounts.Account gone = accounts.create("old@example.com");
        U6MainActivity main = CloudTestSupport.launchAgain();
        CloudTestSupport.signIn("amy@example.com", "Secret123");
        accounts.delete(gone);
        accountTab(main);
        // The role name equals the part of the email before the @, as both this wait and the one
        // for ned show.
        CloudTestSupport.waitFor(() -> "amy".equals(SpUtils.getString2(context, "account_role_name", "")));
        signOut(main);

        CloudTestSupport.signIn("ned@example.com", "Secret123");
        // The name view is captured first and read after the profile refresh; the same TextView
        // instance is used throughout.
        TextView name = accountTab(main).findViewById(R.id.tv_profile_name);
        CloudTestSupport.waitFor(() -> "ned".equals(SpUtils.getString2(context, "account_role_name", "")));
        // Re-selecting the tab makes it apply the newly stored role name to the view.
        accountTab(main);
        assertEquals("ned", name.getText().toString());
        shoot(main, "account-other-signed-in");
    }

    /** The personal centre, from the account button of the search screen's title. */
    static Activity openPersonalCentre(U6MainActivity main) throws Exception {
        // Goes through the home tab because the search entry lives there.
        Finger.tap(main.findViewById(R.id.ll_home));
        ShadowLooper.idleMainLooper();
        // The visible fragment is the home page after the tap above.
        Finger.tap(AppStartTest.visibleFragment(main).getView().findViewById(R.id.search_entry));
        Activity search = next(main);
        // image_account is the account button in the search screen's title, which opens the
        // personal centre.
        Finger.tap(search.findViewById(R.id.image_account));
        return next(search);
    }

    /** Waits until the image view shows the picture at this address (compared at its middle). */
    static void showsPicture(android.widget.ImageView view, String url) throws Exception {
        android.graphics.Bitmap picture;
        // Downloads the expected image directly from the cloud so it can be compared with what the
        // view shows.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            picture = android.graphics.BitmapFactory.decodeStream(in);
        }
        // A single pixel at the centre is the whole comparison; for a 64 by 64 image that is pixel
        // (32, 32).
        int middle = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // Waits until the view holds a BitmapDrawable whose centre pixel matches; the centre is
        // taken from the drawable's intrinsic size, so the view's scaling has no effect.
        CloudTestSupport.waitFor(() -> view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && middle == ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap().getPixel(
                        view.getDrawable().getIntrinsicWidth() / 2, view.getDrawable().getIntrinsicHeight() / 2));
    }

    /** Signed out, the guest cover and the sign-in button; signed in, the name and avatar, on the account tab and in the personal centre. */
    @Test
    public void accountTabAndPersonalCentreShowNameAndAvatar() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        // Checks the guest state first, before any sign-in.
        assertEquals(View.VISIBLE, accountTab(main).findViewById(R.id.guest_container).getVisibility());
        Activity guest = openPersonalCentre(main);
        assertEquals(View.VISIBLE, guest.findViewById(R.id.sign_in_layout).getVisibility());
        // As a guest, the personal centre hides its sign-out button.
        assertEquals(View.GONE, guest.findViewById(R.id.sign_out_button).getVisibility());
        shoot(guest, "account-personal-guest");

        CloudTestSupport.signIn("ivy@example.com", "Secret123");
        accountTab(main);
        // The avatar URL arrives with the profile, so it is awaited before the tab is checked.
        CloudTestSupport.waitFor(() -> !SpUtils.getString2(context, "account_role_url", "").isEmpty());
        // Re-selected so the tab picks up the stored profile.
        View tab = accountTab(main);
        assertEquals(View.GONE, tab.findViewById(R.id.guest_container).getVisibility());
        assertEquals("ivy", ((TextView) tab.findViewById(R.id.tv_profile_name)).getText().toString());
        showsPicture(tab.findViewById(R.id.iv_profile_avatar), SpUtils.getString2(context, "account_role_url", ""));
        shoot(main, "account-tab-signed-in");

        Activity personal = openPersonalCentre(main);
        // The shown text includes a trailing space after the name.
        assertTrue(AccountScreensTest.shows(personal, "ivy "));
        String picture = CloudTestSupport.cloud().getBaseUrl() + "icons/profile-1.png";
        // The personal centre's header picture is profile-1.png on the cloud, stored under
        // account_header_url.
        CloudTestSupport.waitFor(() -> picture.equals(SpUtils.getString2(context, "account_header_url", "")));
        showsPicture(personal.findViewById(R.id.iv_avatar), picture);
        shoot(personal, "account-personal-signed-in");
    }

    /** From the personal centre, the grace period shows, a wrong password is refused, the right one deletes the account and clears it here. */
    @Test
    public void deleteAccountWithPassword() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        CloudTestSupport.signIn("jon@example.com", "Secret123");
        Activity personal = openPersonalCentre(main);
        // The delete row appears only for a signed-in account.
        assertTrue(AccountScreensTest.shows(personal, personal.getString(R.string.account_row_delete)));
        Finger.tap(personal.findViewById(R.id.setting_account_transfer));
        Activity delete = next(personal);
        // The expected tip is the resource's format filled with 30.
        String grace = String.format(delete.getString(R.string.delete_account_success_tip), 30);
        CloudTestSupport.waitFor(() -> AccountScreensTest.shows(delete, grace));
        shoot(delete, "account-delete");
        // bt_submit moves on to the password confirmation screen.
        Finger.tap(delete.findViewById(R.id.bt_submit));
        Activity confirm = next(delete);
        // The password is typed into the field with id u6_email, as the screen defines it.
        type(confirm.findViewById(R.id.u6_email), "Wrong1234");
        Finger.tap(confirm.findViewById(R.id.bt_confirm));
        // A wrong password keeps the confirmation screen open and shows the refusal.
        CloudTestSupport.waitFor(() -> AccountScreensTest.shows(confirm, confirm.getString(R.string.incorrect_account_password)));
        type(confirm.findViewById(R.id.u6_email), "Secret123");
        Finger.tap(confirm.findViewById(R.id.bt_confirm));
        // The right password finishes both screens, one result at a time, back to the personal
        // centre.
        back(confirm, delete);
        back(delete, personal);
        assertTrue(SpUtils.getString2(context, "account_token", "").isEmpty());
        // The cloud no longer has the account.
        assertEquals(null, CloudTestSupport.cloud().accounts().find("jon@example.com"));
        // The personal centre shows the sign-in layout again.
        assertEquals(View.VISIBLE, personal.findViewById(R.id.sign_in_layout).getVisibility());
        shoot(personal, "account-deleted");
    }

    /**
     * A token is refreshed at 90 % of its lifetime (20 s here, so 18 s), before it ends, and the new
     * one is the cloud's. The app counts the delay in whole seconds, and the refresh is a request
     * to the cloud, so the check allows 1.5 s after that point.
     */
    @Test
    public void tokenRefreshedAtNinetyPercentOfItsLifetime() throws Exception {
        Accounts accounts = CloudTestSupport.cloud().accounts();
        CloudTestSupport.launchAgain();
        // The 20 s lifetime applies only to tokens issued during this sign-in; the finally block
        // restores 7 * 86400 = 604800 s even if sign-in fails.
        accounts.setTokenLifetime(20);
        try {
            CloudTestSupport.signIn("kim@example.com", "Secret123");
        } finally {
            accounts.setTokenLifetime(7 * 86400);
        }
        String first = SpUtils.getString2(context, "account_token", "");
        // Timing starts once sign-in has returned and the first token is stored.
        long start = System.currentTimeMillis();
        // 16 s is before the 18 s refresh point, so the token must still be the first one.
        Thread.sleep(16000);
        assertEquals(first, SpUtils.getString2(context, "account_token", ""));
        CloudTestSupport.waitFor(() -> !first.equals(SpUtils.getString2(context, "account_token", "")));
        long after = System.currentTimeMillis() - start;
        // 18 s plus 1.5 s gives the 19500 ms limit.
        assertTrue("refreshed after " + after + " ms", after < 19500);
        // The new token is known to the cloud and belongs to kim's account.
        assertEquals("kim@example.com", accounts.token(SpUtils.getString2(context, "account_token", "")).account.loginName);
    }

    /** SwitchProfileActivity: the role's icons load, its name and avatar are edited; with a second role on the cloud, the profile is switched. */
    @Test
    public void editRoleThenSwitchProfile() throws Exception {
        U6MainActivity main = CloudTestSupport.launchAgain();
        CloudTestSupport.signIn("lee@example.com", "Secret123");
        accountTab(main);
        // Waits for the avatar URL so the tab is fully loaded before its avatar is tapped.
        CloudTestSupport.waitFor(() -> !SpUtils.getString2(context, "account_role_url", "").isEmpty());
        String base = CloudTestSupport.cloud().getBaseUrl();

        // Tapping the avatar opens the role editor.
        Finger.tap(accountTab(main).findViewById(R.id.iv_profile_avatar));
        Activity edit = next(main);
        androidx.recyclerview.widget.RecyclerView icons = MediaScreensTest.listOf(edit, R.id.rv_profile, 4);
        CloudTestSupport.settle(); // the screen sets the stored icon and name again once the cloud's icons are cached
        // One step with iv_next picks the next icon, which must be role-2.png once saved.
        Finger.tap(edit.findViewById(R.id.iv_next));
        ((EditText) edit.findViewById(R.id.et_role_name)).setText("Leo");
        shoot(edit, "account-role-edit");
        // Saving finishes the editor, and back returns its result to the main screen.
        Finger.tap(edit.findViewById(R.id.bt_save));
        back(edit, main);
        View tab = accountTab(main);
        assertEquals("Leo", ((TextView) tab.findViewById(R.id.tv_profile_name)).getText().toString());
        showsPicture(tab.findViewById(R.id.iv_profile_avatar), base + "icons/role-2.png");
        shoot(main, "account-role-edited");

        // The current role id, which must change once the profile is switched.
        String first = SpUtils.getString2(context, "account_role_id", "");
        java.util.concurrent.atomic.AtomicBoolean uploaded = new java.util.concurrent.atomic.AtomicBoolean();
        // Adds a second role named Kids directly through CloudApi, with no screens involved.
        com.aldenex.remote.multivv.account.CloudApi.uploadProfile(context, "2000", "Kids", base + "icons/role-3.png",
                new com.ixsavo.baselibrary.util.RemoteRequest.Callback() {
                    public void onSuccess(String result) {
                        uploaded.set(true);
                    }

                    public void onFailure(int code) {
                    }
                });
        // Only onSuccess sets the flag, so on failure this wait never succeeds.
        CloudTestSupport.waitFor(uploaded::get);
        View switchLink = accountTab(main).findViewById(R.id.tv_profile_switch);
        // At most 20 tries, each re-selecting the tab and sleeping 500 ms, so roughly 10 s of
        // sleeping before the assertion below decides.
        for (int i = 0; i < 20 && switchLink.getVisibility() != View.VISIBLE; i++) {
            // the user opens the account tab again until its roles query has brought the second role
            Finger.tap(main.findViewById(R.id.ll_home));
            accountTab(main);
            Thread.sleep(500);
            CloudTestSupport.waitFor(() -> true);
        }
        assertEquals(View.VISIBLE, switchLink.getVisibility());
        shoot(main, "account-tab-switch-link");
        Finger.tap(switchLink);
        Activity switcher = next(main);
        android.widget.ListView roles = switcher.findViewById(R.id.lv_profile);
        // Waits until the switcher lists both roles.
        CloudTestSupport.waitFor(() -> roles.getAdapter() != null && roles.getAdapter().getCount() == 2);
        shoot(switcher, "account-role-switch");
        // Finds the index of the Kids row by comparing each adapter item with the string Kids.
        int kids = 0;
        while (!"Kids".equals(roles.getAdapter().getItem(kids))) {
            kids++;
        }
        // Picking Kids finishes the switcher with its result.
        Finger.tapItem(roles, kids);
        back(switcher, main);
        // Re-selecting the account tab loads the newly chosen role.
        Finger.tap(main.findViewById(R.id.ll_home));
        accountTab(main);
        CloudTestSupport.waitFor(() -> "Kids".equals(SpUtils.getString2(context, "account_role_name", "")));
        assertEquals("Kids", ((TextView) accountTab(main).findViewById(R.id.tv_profile_name)).getText().toString());
        // The role id differs from the one stored before the switch.
        assertFalse(first.equals(SpUtils.getString2(context, "account_role_id", "")));
    }
}
