package com.aldenex.remote.multivv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The account jobs, each run from the app's start against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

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
        assertFalse(SpUtils.getString2(context, "phone_device_id", "").isEmpty());
        assertEquals("United States", SmsCountryHolder.getInstance().getSmsList().get(0).getStateName());
        AppStartTest.screenshot(activity, "target/account-start.png");
    }
}
