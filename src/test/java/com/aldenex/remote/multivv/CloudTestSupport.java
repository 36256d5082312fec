/*
 * Points the app at a locally started StandInCloud and imitates process starts and ends inside one
 * JVM. cloud() starts the server once, records each setting's earlier value, then overrides the
 * system properties. launch() tears down the previous activity and clears the static state a new
 * process would not have: event bus subscribers, the token refresh and the DomainConfig singleton.
 * It then starts the launcher activity again. close() undoes all of this, including the
 * properties. settle(), waitFor() and signIn() let tests wait on the app's background threads
 * while the main looper keeps running.
 */
package com.aldenex.remote.multivv;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloudstub.Accounts;
import cloudstub.StandInCloud;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The stand-in cloud for tests: one per test run, with the app's settings pointed at it. */
public final class CloudTestSupport {
    /**
     * Once started, the server is shared by every test in the JVM. Nothing here stops it, so later
     * tests reuse the same server and the accounts it already holds.
     */
    private static StandInCloud cloud;
    /**
     * The controller of the activity that launch() started last, kept so the next launch() or
     * close() can drive it through pause, stop and destroy.
     */
    private static ActivityController<U6MainActivity> started;
    /**
     * The system properties this class overrides. cloud() saves their prior values under these
     * names and close() restores them.
     */
    private static final String[] SETTINGS = {"http.sign.key", "cloud.domain.retrieve.url", "cloud.signin.domain", "cloud.signin.ssl"};
    /** The settings as they were before the stand-in took them ("null": unset). */
    private static final java.util.Map<String, String> before = new java.util.HashMap<>();

    /** Starts the stand-in (once per run, on a free port) and points the settings at it. */
    public static synchronized StandInCloud cloud() throws Exception {
        // The server starts only on the first call. Later calls reuse it but still rewrite the
        // properties, since close() may have restored them in between.
        if (cloud == null) {
            cloud = new StandInCloud();
            cloud.start();
        }
        for (String name : SETTINGS) {
            // putIfAbsent keeps the value from before the first override, so repeated calls never
            // record this class's own values as the originals. String.valueOf turns an unset
            // property into the text "null", which close() treats as unset.
            before.putIfAbsent(name, String.valueOf(System.getProperty(name)));
        }
        // An existing non-empty sign key is left alone; only an unset or empty one is filled in.
        if (System.getProperty("http.sign.key", "").isEmpty()) {
            System.setProperty("http.sign.key", "test-sign-key");
        }
        System.setProperty("cloud.domain.retrieve.url", cloud.getBaseUrl() + StandInCloud.DOMAIN_LOOKUP);
        System.setProperty("cloud.signin.domain", cloud.getDomain());
        System.setProperty("cloud.signin.ssl", "false");
        return cloud;
    }

    /** A new start of the app's process (the one before closed, its timer gone): the domain is what an earlier start stored, if any. */
    public static U6MainActivity launch() throws Exception {
        cloud();
        // Only a controller built on the current application is torn down. Robolectric gives each
        // test a new application, so a controller left over from an earlier test is dropped
        // without running its lifecycle.
        if (started != null && started.get().getApplication() == RuntimeEnvironment.getApplication()) {
            // finish() comes before pause, stop and destroy so that the activity reports
            // isFinishing() while it is being destroyed, as it would on a real close.
            started.get().finish();
            started.pause().stop().destroy();
        }
        // Screens from the previous run that are still registered with EventBus, and a token
        // refresh still pending, would otherwise react during the new run.
        dropEventBus();
        AccountManager.cancelTokenRefresh();
        // Nulling DomainConfig's private static instance means the next getInstance() cannot
        // return the old object. The field name must match the library's, or this throws
        // NoSuchFieldException.
        Field instance = DomainConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        started = Robolectric.buildActivity(U6MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        ShadowLooper.idleMainLooper();
        return started.get();
    }

    /** Ends the app's run as its process would end (the main screen closes, the timer stops, the screens' flags and the stored domain go) and gives the settings back. */
    public static void close() {
        if (started != null && started.get().getApplication() == RuntimeEnvironment.getApplication()) {
            started.get().finish();
            started.pause().stop().destroy();
        }
        // Cleared even when the guard skipped the teardown, so a controller from another test's
        // application is never reused.
        started = null;
        AppStartTest.tvForgotten();
        dropEventBus();
        AccountManager.cancelTokenRefresh();
        // These static flags on VidaaApplication outlive the application object, so they are reset
        // by hand.
        VidaaApplication.fteSetupActive = false;
        VidaaApplication.loginActive = false;
        // Each recorded property goes back to its earlier value; an entry holding the text "null"
        // marks one that was unset, and that property is cleared instead.
        for (java.util.Map.Entry<String, String> setting : before.entrySet()) {
            if (setting.getValue().equals("null")) {
                System.clearProperty(setting.getKey());
            } else {
                System.setProperty(setting.getKey(), setting.getValue());
            }
        }
        // Emptying the map lets the next cloud() record the values current at that time.
        before.clear();
        try {
            Field instance = DomainConfig.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The event bus as a new process has it: the screens of the run before unsubscribed, and its
     * main-thread delivery no longer waiting for a message that the run's end dropped.
     */
    private static void dropEventBus() {
        try {
            EventBus bus = EventBus.getDefault();
            // typesBySubscriber is EventBus's private map of registered objects. Its keys are
            // copied into a list first because unregister removes entries from that map while the
            // loop runs.
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(bus)).keySet())) {
                bus.unregister(subscriber);
            }
            // Setting the main-thread poster's handlerActive flag to false makes the next post
            // start a fresh delivery on the looper.
            Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(bus);
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            active.set(poster, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app started before (the domain retrieved, a TV connected) and started again: signed out, with its anonymous token. */
    public static U6MainActivity launchAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Two starts are made. During the first, the app retrieves the domain, which the wait
        // confirms through the login URL. tvKnown() runs in between, so only the second start sees
        // a known TV. That start, with its guides passed, must end with a non-empty anonymous
        // token stored.
        launch();
        waitFor(() -> DomainConfig.getInstance(context).getLoginUrl().startsWith(cloud.getBaseUrl()));
        AppStartTest.tvKnown();
        U6MainActivity activity = AppStartTest.passGuides(launch());
        waitFor(() -> !SpUtils.getString2(context, "account_token_annoymous", "").isEmpty());
        return activity;
    }

    /** Waits (10 s at most) until the app's requests in the background have ended and their answers reached the screens. */
    public static void settle() throws Exception {
        // Reads TaskExecutor's private pool field so its active thread count can be watched; the
        // field must hold a ThreadPoolExecutor.
        Field field = TaskExecutor.class.getDeclaredField("pool");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(TaskExecutor.getInstance());
        // Stops after three passes in a row with no active task, or after 500 passes of about 20
        // ms each, which is 10 s; any pass with a running task resets the count to 0. For example,
        // the sequence active, idle, idle, idle ends after four passes. Unlike waitFor, this
        // method never fails when time runs out.
        for (int i = 0, quiet = 0; i < 500 && quiet < 3; i++) { // the answers may start more work
            ShadowLooper.idleMainLooper();
            quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** Signs the account in (made in the stand-in if it has none such) through the app's password sign-in. */
    public static Accounts.Account signIn(String email, String password) throws Exception {
        // cloud() also makes sure the server is running and the properties are set before the
        // lookup.
        Accounts.Account account = cloud().accounts().find(email);
        if (account == null) {
            account = cloud.accounts().create(email);
            account.email = email;
            account.passwordMd5 = Accounts.md5Base64(password);
            account.firstName = email.substring(0, email.indexOf('@'));
        }
        // The reference starts as null, so null means no answer yet. The callback may run on
        // another thread, and the atomic reference makes its result visible to this one.
        AtomicReference<Boolean> done = new AtomicReference<>();
        AccountManager.signInByCode(RuntimeEnvironment.getApplication(), email, "", password, "", "", "9",
                new AccountCallback() {
                    @Override
                    public void onSmsContentResult(boolean success, int code, String content) {
                        done.set(success);
                    }
                }, false, "", "");
        waitFor(() -> done.get() != null);
        assertTrue(done.get());
        return account;
    }

    /** Lets the app's worker threads work (up to 20 s, for a busy machine), running what they post to the main thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 2000 checks 10 ms apart, about 20 s in all. The condition is read before
        // each sleep, so one that is already true returns at once without idling the looper; the
        // final assert reads it once more.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
