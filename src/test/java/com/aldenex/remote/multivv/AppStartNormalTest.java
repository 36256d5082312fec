/*
 * Checks that, in the NORMAL run mode, a launch with a known TV and the guides tapped away shows
 * "Env normal" on the account tab. It reuses AppStartTest's helpers, and its @After clears the
 * saved TV so the next test in the JVM starts with none.
 */
package com.aldenex.remote.multivv;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The NORMAL edition (run.mode=NORMAL, the normal-edition surefire execution): the app starts to
 * the main screen, and the account tab labels the environment as the normal one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartNormalTest {

    @After
    public void forgetTv() {
        AppStartTest.tvForgotten();
    }

    @Test
    public void normalEditionLabelsTheNormalEnvironment() {
        AppStartTest.tvKnown();
        assertEquals("Env normal", AppStartTest.accountEnvironmentLabel(AppStartTest.passGuides(AppStartTest.launch())));
    }
}
