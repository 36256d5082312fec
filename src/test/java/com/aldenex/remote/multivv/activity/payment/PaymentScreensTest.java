package com.aldenex.remote.multivv.activity.payment;

import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.open;
import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.shows;
import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.signIn;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aldenex.remote.multivv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment screens open as the account tab and the payment portal start them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {

    @Before
    public void setUp() {
        signIn();
    }

    @Test
    public void portalReportsFailedStatusQuery() throws Exception {
        // No payment server answers, so the status query fails and says so.
        Activity activity = open(PaymentActivity::start);
        assertTrue(shows(activity, activity.getString(R.string.failed)));
    }

    @Test
    public void methodShowsCardForm() throws Exception {
        Activity activity = open(a -> PaymentMethodActivity.start2(a, 2));
        assertTrue(shows(activity, activity.getString(R.string.input_card_number)));
    }

    @Test
    public void pinShowsSetPin() throws Exception {
        Activity activity = open(a -> PaymentPINActivity.launch(a, 1));
        assertTrue(shows(activity, activity.getString(R.string.set_payment_pin)));
    }
}
