/*
 * Runs the payment and subscription screens end to end under Robolectric. Each test signs a fresh
 * account in through CloudTestSupport, opens the account tab, and then moves through screens by
 * tapping with Finger and starting the activity each tap asked for. Calls to BillingRoutes put
 * server-side state (cards, PINs, subscriptions, completing card sessions) in place before a
 * screen loads it. waitFor polls until an answer has reached the screen, looper idling lets posted
 * UI work run before each check, and every step writes a screenshot under target/payment-.
 */
package com.aldenex.remote.multivv;

import static com.aldenex.remote.multivv.CloudTestSupport.waitFor;
import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multivv.activity.media.MediaScreensTest;
import com.aldenex.remote.multivv.activity.payment.PaymentActivity;
import com.aldenex.remote.multivv.activity.payment.PaymentMethodActivity;
import com.aldenex.remote.multivv.activity.payment.PaymentPINActivity;
import com.aldenex.remote.multivv.activity.subscribe.SubscribeActivity;
import com.aldenex.remote.multivv.activity.subscribe.SubscribeDetailActivity;
import com.aldenex.remote.multivv.activity.subscribe.U6SubscribeSecurityActivity;
import com.dyneti.android.dyscan.DyScanActivity;
import com.ixsavo.baselibrary.view.InputView;
import com.ixsavo.baselibrary.util.SpUtils;

import java.util.concurrent.TimeUnit;

import cloudstub.Accounts;
import cloudstub.BillingRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Payment and subscriptions, from the account tab of the running app, against the billing stand-in (unpaid). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by accountTab, which every test calls first; the activities started from it are read by
     * the later waits.
     */
    private U6MainActivity main;
    /**
     * Set when the overview is opened and still read after child forms finish, since their results
     * show up on this screen.
     */
    private PaymentActivity payment;
    /**
     * The cloud record of the signed-in account, passed to every BillingRoutes call so the server
     * state belongs to this user.
     */
    private Accounts.Account account;

    /** Starts the app, signs in a new account of the country (its email verified or not) and shows the account tab. */
    private void accountTab(String country, boolean emailVerified) throws Exception {
        // nanoTime makes the address differ from test to test, so each test creates its own
        // account.
        String email = "ann" + System.nanoTime() + "@example.com";
        main = CloudTestSupport.launchAgain();
        account = CloudTestSupport.cloud().accounts().create(email);
        account.email = email;
        // The stored hash is of the same password that signIn uses below, so the sign-in matches.
        account.passwordMd5 = Accounts.md5Base64("secret1");
        account.firstName = "Ann";
        account.stateCode = country;
        account.emailChecked = emailVerified;
        CloudTestSupport.signIn(email, "secret1");
        Finger.tap(main.findViewById(R.id.ll_profile));
        // The key reads as "-1" until the account tab's country answer stores a value, so this
        // waits for that answer before the entries' visibility is checked.
        waitFor(() -> !SpUtils.getString2(context, "account_pay_support", "-1").equals("-1"));
        ShadowLooper.idleMainLooper();
        shot(main, "account-tab");
    }

    /** Taps the view and starts, as Android would, the screen that the tap asks for. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T tap(Activity from, int id) throws Exception {
        View view = from.findViewById(id);
        // The entry may still be hidden while the tab waits for an answer, so the tap waits for it
        // to show.
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        Finger.tap(view);
        ShadowLooper.idleMainLooper();
        // The next started intent is turned into a real activity; the unchecked cast means a wrong
        // screen type fails with ClassCastException where the result is assigned.
        T next = (T) MediaScreensTest.start(shadowOf(from).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        return next;
    }

    private static void shot(Activity activity, String name) throws Exception {
        AppStartTest.screenshot(activity, "target/payment-" + name + ".png");
    }

    /** The dialog showing last, after a screenshot of it. */
    private static Dialog dialog(String name) throws Exception {
        ShadowLooper.idleMainLooper();
        // Takes the most recently created dialog, which must still be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        draw(dialog.getWindow().getDecorView(), name);
        return dialog;
    }

    private static void draw(View root, String name) throws Exception {
        AppStartTest.screenshot(root, "target/payment-" + name + ".png");
    }

    /** Types one digit per box, as a user does (a blank clears the box). */
    private static void type(Activity activity, String digits, int... boxes) {
        // Digit i goes into boxes[i], so "1234" over four boxes puts one digit in each; a space is
        // trimmed to an empty string and clears its box. digits needs at least as many characters
        // as there are boxes, or substring throws.
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) activity.findViewById(boxes[i])).setText(digits.substring(i, i + 1).trim());
        }
        ShadowLooper.idleMainLooper();
    }

    /** The payment and subscription entries show only where billing serves the account's country. */
    @Test
    public void paymentEntriesOnlyWhereCountryIsServed() throws Exception {
        accountTab("DEU", true);
        // "0" is the value stored for a country that billing does not serve.
        assertEquals("0", SpUtils.getString2(context, "account_pay_support", "-1"));
        assertEquals(View.GONE, main.findViewById(R.id.profile_payment).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.profile_subscriptions).getVisibility());
    }

    /** No method and no PIN; without a verified email the verification email is offered and sent. */
    @Test
    public void overviewOffersPaymentEmail() throws Exception {
        accountTab("USA", false);
        payment = tap(main, R.id.profile_payment);
        waitFor(() -> shows(payment, payment.getString(R.string.unavaliable)));
        assertEquals(payment.getString(R.string.unavaliable), status(payment, R.id.tv_payment_method_status));
        assertEquals(payment.getString(R.string.unavaliable), status(payment, R.id.tv_pin_status));
        shot(payment, "overview");

        Finger.tap(payment.findViewById(R.id.rl_payment_method));
        // The first dialog offers the verification email; confirming it sends the email and brings
        // up the dialog that reports it sent.
        tapDialog("email-offer", R.id.dialog_confirm_button);
        tapDialog("email-sent", R.id.action_button);
        // The routes keep every address a payment email was sent to, which shows that the send
        // reached the server.
        assertTrue(BillingRoutes.paymentEmails.contains(account.email));
    }

    private static EditText field(Activity form, int input) {
        return ((InputView) form.findViewById(input)).getEt_input();
    }

    /** Opens the drop-down of a country or state field and picks the entry of that name. */
    private static void pick(Activity form, int input, String name) throws Exception {
        // A one-element array lets the lambda hand the popup it found back to this method.
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> {
            popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup[0] != null && popup[0].isShowing()) {
                return true;
            }
            // A tap made before the list has loaded shows no popup, so each failed poll taps the
            // field again.
            Finger.tap(field(form, input)); // again while the list is not loaded yet
            ShadowLooper.idleMainLooper();
            return false;
        });
        RecyclerView list = popup[0].getContentView().findViewById(R.id.popup_list_view);
        ShadowLooper.idleMainLooper();
        draw(popup[0].getContentView(), "popup-" + name);
        // Only rows laid out in the list are searched; if no row has the name, the field check
        // below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) {
                Finger.tap(list.getChildAt(i));
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(name, field(form, input).getText().toString());
    }

    /** Opens the card form from the account tab: payment, payment method. */
    private PaymentMethodActivity cardForm() throws Exception {
        payment = tap(main, R.id.profile_payment);
        waitFor(() -> shows(payment, payment.getString(R.string.unavaliable)));
        // With no card on file, the PIN row answers with a dialog instead of the PIN screen, and
        // its text is checked once it is dismissed.
        Finger.tap(payment.findViewById(R.id.rl_payment_pin)); // no card yet: a PIN needs a payment method first
        tapDialog("pin-no-card", R.id.btn_dialog_confirm);
        assertTrue(dialogTexts().contains(payment.getString(R.string.payment_method_first)));
        PaymentMethodActivity form = tap(payment, R.id.rl_payment_method);
        waitFor(() -> form.findViewById(R.id.input_postal_code).getVisibility() == View.GONE);
        return form;
    }

    /** Fills the form as a user does: country and state from their lists, card number, expiry, CVV, postal code. */
    private static void fill(PaymentMethodActivity form, String number, String formatted, String expiry) throws Exception {
        pick(form, R.id.input_country, "United States");
        pick(form, R.id.input_state, "California");
        // The number is typed again on each poll until the formatter gives the dashed form,
        // because the card rules may arrive after the first attempt: "4111111111111111" becomes
        // "4111-1111-1111-1111" (4-4-4-4).
        waitFor(() -> {
            field(form, R.id.input_card_number).setText(number);
            return field(form, R.id.input_card_number).getText().toString().equals(formatted);
        });
        field(form, R.id.input_expiry).setText(expiry);
        field(form, R.id.input_cvv).setText("123");
        field(form, R.id.input_postal_code).setText("90001");
        ShadowLooper.idleMainLooper();
        shot(form, "card-form");
    }

    private static boolean error(Activity form, int input) {
        return form.findViewById(input).findViewById(R.id.input_error).getVisibility() == View.VISIBLE;
    }

    /**
     * The form loads countries, states, fields and card rules; the number picks its type and
     * lengths, a bad expiry is refused, the scanner returns no card; the card goes to the session's
     * processor and the unpaid session never completes: not added.
     */
    @Test
    public void addCardUnpaidIsNotAdded() throws Exception {
        accountTab("USA", true);
        PaymentMethodActivity form = cardForm();
        shot(form, "card-form-empty");
        // This 15-digit number is formatted 4-6-5 as "3782-822463-10005". Month 13 makes the
        // expiry invalid, and the three-digit CVV is flagged for this card type, as the asserts
        // below show.
        fill(form, "378282246310005", "3782-822463-10005", "13/27");
        ImageView type = form.findViewById(R.id.input_card_number).findViewById(R.id.input_left_image);
        assertEquals(R.drawable.payment_bank_amex, shadowOf(type.getDrawable()).getCreatedFromResId());
        assertTrue(error(form, R.id.input_cvv));
        assertTrue(error(form, R.id.input_expiry));
        field(form, R.id.input_expiry).setText("12/30");
        assertFalse(error(form, R.id.input_expiry));
        // A new number switches the type icon, showing that the type follows the digits as typed.
        field(form, R.id.input_card_number).setText("4111111111111111");
        assertEquals("4111-1111-1111-1111", field(form, R.id.input_card_number).getText().toString());
        assertEquals(R.drawable.payment_bank_visa, shadowOf(type.getDrawable()).getCreatedFromResId());

        // With the camera already granted, the scan icon starts the scanner rather than asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Finger.tap(AccountJobsTest.scrolledTo(form.findViewById(R.id.input_card_number).findViewById(R.id.input_right_image)));
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        // The scanner is built from the very intent it was asked with, and its result code and
        // data are fed back to the form; the number staying as it was shows that no card came
        // back.
        Activity scanner = Robolectric.buildActivity(DyScanActivity.class, scan).setup().get();
        shadowOf(form).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("4111-1111-1111-1111", field(form, R.id.input_card_number).getText().toString());

        Finger.tap(AccountJobsTest.scrolledTo(form.findViewById(R.id.setting_bind_save)));
        waitFor(() -> {
            // Idling with a 500 ms step moves the clock on, so timed retries and delayed answers
            // get to run between polls.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return shows(form, form.getString(R.string.try_again_msg));
        });
        shot(form, "card-not-added");
    }

    /**
     * Waits for the newest showing dialog with the button, then taps it. A loading dialog that a
     * late answer (the states of the card's country) shows after it is passed over.
     */
    private static Dialog tapDialog(String name, int button) throws Exception {
        // Asks twice, once inside the wait and once to fetch the dialog, taking the newest showing
        // dialog that holds the button rather than the latest one created, which may be a loading
        // dialog.
        waitFor(() -> AccountJobsTest.newestShowing(shown -> shown.findViewById(button) != null) != null);
        Dialog dialog = AccountJobsTest.newestShowing(shown -> shown.findViewById(button) != null);
        ShadowLooper.idleMainLooper();
        draw(dialog.getWindow().getDecorView(), name);
        Finger.tap(dialog.findViewById(button));
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** With a test's own call making the card sessions complete: the card is added, the PIN dialog follows, then edit and delete. */
    @Test
    public void completedCardShowsThenEditAndDelete() throws Exception {
        accountTab("USA", true);
        // Must be in place before the form saves, so the card session the save opens is the one
        // that completes.
        BillingRoutes.completeCardSessions(account, "4111111111111111");
        PaymentMethodActivity form = cardForm();
        fill(form, "4111111111111111", "4111-1111-1111-1111", "12/30");
        Finger.tap(AccountJobsTest.scrolledTo(form.findViewById(R.id.setting_bind_save)));
        // The card-added notice comes first and the PIN dialog after it; closing the PIN dialog
        // finishes the form.
        tapDialog("card-added", R.id.action_button);
        tapDialog("pin-dialog", R.id.tip_button);
        assertTrue(form.isFinishing());
        waitFor(() -> shows(payment, payment.getString(R.string.avaliable)));
        shot(payment, "overview-card");

        PaymentMethodActivity edit = tap(payment, R.id.rl_payment_method);
        // A stored card comes back masked as its first six and last four digits, so the edit form
        // waits for "411111 •••• •••• 1111".
        waitFor(() -> field(edit, R.id.input_card_number).getText().toString().equals("411111 •••• •••• 1111"));
        assertEquals("12/30", field(edit, R.id.input_expiry).getText().toString());
        waitFor(() -> field(edit, R.id.input_country).getText().toString().equals("United States"));
        waitFor(() -> field(edit, R.id.input_state).getText().toString().equals("California"));
        shot(edit, "card-on-file");
        waitFor(() -> {
            // The full number is typed again for the edit, retried until the formatter gives the
            // dashed form as in fill.
            field(edit, R.id.input_card_number).setText("4111111111111111");
            return field(edit, R.id.input_card_number).getText().toString().equals("4111-1111-1111-1111");
        });
        field(edit, R.id.input_expiry).setText("11/31");
        field(edit, R.id.input_cvv).setText("123");
        Finger.tap(AccountJobsTest.scrolledTo(edit.findViewById(R.id.setting_bind_save)));
        ShadowLooper.idleMainLooper();
        shot(edit, "card-edit");
        tapDialog("card-edited", R.id.action_button);
        assertTrue(edit.isFinishing());

        PaymentMethodActivity delete = tap(payment, R.id.rl_payment_method);
        waitFor(() -> field(delete, R.id.input_expiry).getText().toString().equals("11/31"));
        waitFor(() -> field(delete, R.id.input_state).getText().toString().equals("California")); // the state and postal rows are in: Delete moves no more
        Finger.tap(AccountJobsTest.scrolledTo(delete.findViewById(R.id.setting_bind_help)));
        tapDialog("card-delete", R.id.tip_button);
        tapDialog("card-deleted", R.id.action_button);
        waitFor(() -> shows(payment, payment.getString(R.string.unavaliable)));
    }

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;

    private static String status(Activity activity, int id) {
        return status(activity.getWindow().getDecorView(), id);
    }

    private static String status(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts the latest dialog shows. */
    private static String dialogTexts() {
        StringBuilder texts = new StringBuilder();
        // Collects the texts of every view under the latest dialog's decor into one string, so a
        // check can look for a text anywhere in it.
        AppStartTest.printTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /** Set the payment PIN, then change it: a wrong current PIN is refused live, the right one lets the new one be stored. */
    @Test
    public void setThenChangePaymentPin() throws Exception {
        accountTab("USA", true);
        // Putting a card on file lets the PIN row open the PIN screen; the PIN status still reads
        // unavailable until one is set.
        BillingRoutes.putCard(account, "4111111111111111", "12", "2030", "USA");
        payment = tap(main, R.id.profile_payment);
        waitFor(() -> shows(payment, payment.getString(R.string.avaliable)));
        assertEquals(payment.getString(R.string.unavaliable), status(payment, R.id.tv_pin_status));
        PaymentPINActivity set = tap(payment, R.id.rl_payment_pin);
        type(set, "1234", R.id.edit_input_new_1, R.id.edit_input_new_2, R.id.edit_input_new_3, R.id.edit_input_new_4);
        // Submit stays disabled until the confirm boxes are filled.
        assertFalse("no submit before the PIN is confirmed", set.findViewById(R.id.btn_submit).isEnabled());
        type(set, "1234", R.id.edit_input_new_confirm_1, R.id.edit_input_new_confirm_2, R.id.edit_input_new_confirm_3, R.id.edit_input_new_confirm_4);
        shot(set, "pin-set");
        Finger.tap(set.findViewById(R.id.btn_submit));
        tapDialog("pin-stored", R.id.action_button);
        waitFor(() -> status(payment, R.id.tv_pin_status).equals(payment.getString(R.string.avaliable)));

        PaymentPINActivity change = tap(payment, R.id.rl_payment_pin);
        int[] current = {R.id.edit_current_input_new_1, R.id.edit_current_input_new_2, R.id.edit_current_input_new_3, R.id.edit_current_input_new_4};
        type(change, "9999", current);
        // A wrong current PIN is reported while typing, before any submit.
        waitFor(() -> change.findViewById(R.id.tv_current_not_match).getVisibility() == View.VISIBLE);
        shot(change, "pin-current-wrong");
        // Blanks are typed from the last box back to the first, clearing every box before the
        // right PIN goes in.
        type(change, "    ", current[3], current[2], current[1], current[0]);
        type(change, "1234", current);
        waitFor(() -> change.findViewById(R.id.tv_current_not_match).getVisibility() == View.GONE);
        assertFalse("no submit before a new PIN", change.findViewById(R.id.btn_submit).isEnabled());
        type(change, "5678", R.id.edit_input_new_1, R.id.edit_input_new_2, R.id.edit_input_new_3, R.id.edit_input_new_4);
        type(change, "5678", R.id.edit_input_new_confirm_1, R.id.edit_input_new_confirm_2, R.id.edit_input_new_confirm_3, R.id.edit_input_new_confirm_4);
        shot(change, "pin-change");
        Finger.tap(change.findViewById(R.id.btn_submit));
        tapDialog("pin-changed", R.id.action_button);
        assertTrue(change.isFinishing());
    }

    /** The subscription list once it shows that many rows. */
    private static RecyclerView rows(Activity list, int count) throws Exception {
        RecyclerView rows = list.findViewById(R.id.list_item);
        // Waits for exactly count laid-out rows; a list that settles at any other size never meets
        // the condition.
        waitFor(() -> rows.getChildCount() == count);
        return rows;
    }

    /** The list is empty for an unpaid account; active, cancelled and trial subscriptions (a test's own call) show their status and days left. */
    @Test
    public void subscriptionsEmptyUnpaidThenEachStatus() throws Exception {
        accountTab("USA", true);
        SubscribeActivity empty = tap(main, R.id.profile_subscriptions);
        waitFor(() -> empty.findViewById(R.id.subscribe_error_empty).getVisibility() == View.VISIBLE);
        shot(empty, "subscriptions-empty");

        // Taken once, so the end dates are all measured from the same moment.
        long now = System.currentTimeMillis();
        BillingRoutes.subscribe(account, "Movies", 1, now + 20 * DAY, 0);
        BillingRoutes.subscribe(account, "Sports", 2, now + 10 * DAY, 0);
        BillingRoutes.subscribe(account, "Kids", 3, 0, now + 5 * DAY);
        SubscribeActivity list = tap(main, R.id.profile_subscriptions);
        // The checks below take the rows in the order the subscriptions were added: Movies shows
        // "1 plans", Sports hides both its count and trial text, and Kids, whose last value lies 5
        // days ahead, shows "5 days left" with its trial text.
        RecyclerView rows = rows(list, 3);
        shot(list, "subscriptions");
        assertEquals("1 plans", status(rows.getChildAt(0), R.id.plan_count));
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.plan_count).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.trialtext).getVisibility());
        assertEquals("5 days left", status(rows.getChildAt(2), R.id.plan_count));
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.trialtext).getVisibility());
    }

    /**
     * The detail cancels an active subscription and shows its support info;
     * reactivating goes through the PIN gate (a card and a PIN on file): a wrong PIN shows the
     * error, the right one goes on, and the unpaid purchase is refused (payment rejected).
     */
    @Test
    public void detailCancelsThenReactivationPassesPinGateAndIsRefused() throws Exception {
        accountTab("USA", true);
        BillingRoutes.putCard(account, "4111111111111111", "12", "2030", "USA");
        // The PIN is stored as the same SHA-256 Base64 form that PaymentPINActivity produces, so
        // the gate compares like with like.
        BillingRoutes.setPin(account, PaymentPINActivity.sha256Base64("1234"));
        BillingRoutes.Subscription movies = BillingRoutes.subscribe(account, "Movies", 1, System.currentTimeMillis() + 20 * DAY, 0);
        SubscribeActivity list = tap(main, R.id.profile_subscriptions);
        Finger.tap(rows(list, 1).getChildAt(0));
        SubscribeDetailActivity detail = (SubscribeDetailActivity) MediaScreensTest.start(shadowOf(list).getNextStartedActivity());
        shot(detail, "subscription-detail");

        Finger.tap(detail.findViewById(R.id.btn_support));
        tapDialog("subscription-support", R.id.ok);
        // The support dialog must show the subscription's transaction id.
        assertTrue(dialogTexts().contains(movies.transactionId));

        Finger.tap(detail.findViewById(R.id.btn_cancel_sub));
        tapDialog("subscription-cancel", R.id.positive);
        waitFor(() -> shows(detail, detail.getString(R.string.sub_cancelled)));
        // The name line joins the plan name, its price and the monthly label, here "Movies ($4.99"
        // plus that label and a closing parenthesis.
        assertEquals("Movies ($4.99" + detail.getString(R.string.sub_monthly) + ")", status(detail, R.id.item_name));
        shot(detail, "subscription-cancelled");
        tapDialog("subscription-cancelled-notice", R.id.close_icon);

        Finger.tap(detail.findViewById(R.id.btn_reactivate));
        // Reactivation starts the gate only after it has acted, so this waits for a started
        // activity before taking it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        U6SubscribeSecurityActivity gate = (U6SubscribeSecurityActivity) MediaScreensTest.start(shadowOf(detail).getNextStartedActivity());
        type(gate, "9999", R.id.code_1, R.id.code_3, R.id.code_2, R.id.code_4);
        waitFor(() -> gate.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
        shot(gate, "pin-gate-wrong");
        type(gate, "1234", R.id.code_1, R.id.code_3, R.id.code_2, R.id.code_4);
        // The gate finishing shows it accepted the PIN and went on.
        waitFor(gate::isFinishing);
        // The purchase is then refused, with the payment-rejected text in the newest dialog, and
        // that dialog is checked as showing and drawn.
        waitFor(() -> dialogTexts().contains(detail.getString(R.string.payment_rejected)));
        dialog("subscription-refused");
    }
}
