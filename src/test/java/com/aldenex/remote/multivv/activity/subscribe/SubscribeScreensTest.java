/*
 * Robolectric tests of the subscription list and detail screens, with a signed-in account and
 * services that do not answer. The list test idles and polls until the empty view shows after the
 * failed load. The detail test hands the screen a string list by position, checks the plan name,
 * and checks that the promotion block is hidden.
 */
package com.aldenex.remote.multivv.activity.subscribe;

import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.open;
import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.shows;
import static com.aldenex.remote.multivv.activity.personal.AccountScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.bean.subscription.SubscriptionBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The subscription screens open from their Navigator calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeScreensTest {

    @Before
    public void setUp() {
        // Each test starts with the account preferences stored.
        signIn();
    }

    @Test
    public void listShowsEmptyViewWhenNothingLoads() throws Exception {
        Activity activity = open(Navigator::openSubscribe);
        View empty = activity.findViewById(R.id.subscribe_error_empty);
        // The failed request answers from a worker thread through the main looper.
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void detailShowsActivePlan() throws Exception {
        // The list as SubscriptionAdapter builds it: an active plan without sub-plans.
        ArrayList<String> details = new ArrayList<>(Arrays.asList("", "Plan A", "9.99", "0",
                "2030-01-01", "plan-1", "false", "[]", "Cp", "2030-01-01", "1", "$", "1", "0", "0"));
        Activity activity = open(a -> Navigator.openSubscribeDetail(a, new SubscriptionBean.SubscriptionsBean(), details));
        assertTrue(shows(activity, "Plan A"));
        // The block is expected to be GONE, not just invisible, so it takes no space in the
        // layout.
        assertEquals(View.GONE, activity.findViewById(R.id.promotion_plans_ll).getVisibility());
    }
}
