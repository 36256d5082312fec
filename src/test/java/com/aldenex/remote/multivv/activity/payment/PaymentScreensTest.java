/*
 * Robolectric test of the payment portal with a signed-in account. It opens PaymentActivity
 * through its start method and polls until the failure string is visible. Sign-in, opening and the
 * text search come from AccountScreensTest.
 */
package com.aldenex.remote.multivv.activity.payment;

import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.open;
import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.shows;
import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.signIn;

import android.app.Activity;

import com.aldenex.remote.multivv.CloudTestSupport;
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
        // Runs before each test, so the portal opens with a stored token that is valid for one
        // more hour.
        signIn();
    }

    @Test
    public void portalReportsFailedStatusQuery() throws Exception {
        // No payment server answers, so the status query fails and says so.
        Activity activity = open(PaymentActivity::start);
        // The query fails off the main thread, so the test polls for the text instead of checking
        // it once.
        CloudTestSupport.waitFor(() -> shows(activity, activity.getString(R.string.failed)));
    }
}
