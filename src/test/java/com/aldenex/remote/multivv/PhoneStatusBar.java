/*
 * Before each test sets up its application state, this plugin gives display 0 a system UI whose
 * status bar uses the standard behaviour. It builds the object through its private constructor,
 * sets the behaviour, and stores it in the static systemUis map. Any reflective failure stops the
 * run with an IllegalStateException, so no test runs without the bar.
 */
package com.aldenex.remote.multivv;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Every test runs on a phone with a status bar, as the app does: the default display's system UI
 * in Robolectric gets its standard status bar (not public API, so by reflection), so each window
 * learns of the strip at its top, and a screen that keeps below it does so in the tests too.
 * Registered in META-INF/services; runs before each test sets up its display.
 */
public class PhoneStatusBar implements TestEnvironmentLifecyclePlugin {

    @Override
    @SuppressWarnings("unchecked")
    public void onSetupApplicationState() {
        try {
            Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
            Constructor<?> create = systemUi.getDeclaredConstructor(int.class);
            create.setAccessible(true);
            // Display id 0 is the default display, and it is the same key the instance is stored
            // under at the end.
            Object display = create.newInstance(0);
            Method behaviour = systemUi.getMethod("setStatusBarBehavior", Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
            behaviour.setAccessible(true);
            Field standard = systemUi.getField("STANDARD_STATUS_BAR");
            standard.setAccessible(true);
            behaviour.invoke(display, standard.get(null));
            // Putting under key 0 replaces any system UI already held for the default display with
            // this one.
            Field displays = systemUi.getDeclaredField("systemUis");
            displays.setAccessible(true);
            ((Map<Integer, Object>) displays.get(null)).put(0, display);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no status bar in Robolectric's system UI", e);
        }
    }
}
