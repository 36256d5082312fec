/*
 * Application class that, when the process starts, initializes the LitePal database, records the
 * package's version in static fields and in the log report parameters, initializes DyScan and
 * starts the push message service. It then registers activity lifecycle callbacks that keep static
 * state for other code to read. That state is one flag per setup-flow or login screen, raised when
 * the screen is created or started and lowered when it is destroyed, plus a count of started
 * activities. A further flag records that a media screen has stopped, and while it is set,
 * destroying any activity stops DLNA playback.
 */
package com.aldenex.remote.multivv;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dyneti.android.dyscan.DyScan;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.activity.media.U6MusicActivity;
import com.aldenex.remote.multivv.activity.media.U6PhotoPushActivity;
import com.aldenex.remote.multivv.activity.media.U6VideoPlayActivity;
import com.aldenex.remote.multivv.activity.personal.U6LoginActivity;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.account.DlnaPushManager;
import com.aldenex.remote.multivv.data.PushMessageStore;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet11Activity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet12ImportSettingsActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet12WifiActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet21LocationActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet22UlaActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet23LinkActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet24VoiceActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet25NameActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet262GuideActivity;
import com.aldenex.remote.multivv.mfte.activity.U6FTESet26FinishActivity;

import com.zalmevik.service.push.MessageServiceSDK;

import java.util.HashMap;

import org.litepal.LitePal;

public class VidaaApplication extends BaseApplication {

    /**
     * Filled in by initVersionInfo, and empty until onCreate has run.
     */
    public static String packageName = "";
    public static int versionCode;//版本号
    /**
     * versionName: App versionname
     */
    public static String versionName = "";

    /**
     * vidaa fte设置判断标志位
     */
    public static boolean fteSetupActive = false;
    /**
     * Each of these flags is true while its screen exists: set in onActivityCreated and again in
     * onActivityStarted, and cleared in onActivityDestroyed.
     */
    public static boolean fteSet11Active = false;
    public static boolean fteWifiActive = false;
    public static boolean fteImportSettingsActive = false;
    public static boolean fteLocationActive = false;
    public static boolean fteUlaActive = false;
    public static boolean loginActive = false;
    public static boolean fteLinkActive = false;
    public static boolean fteVoiceActive = false;
    public static boolean fteNameActive = false;
    public static boolean fteFinishActive = false;
    public static boolean fteGuideActive = false;

    /**
     * Reads the version code and name for this package from the PackageManager. If the lookup
     * throws, the fields keep their earlier values (0 and an empty string on first run), and those
     * are still written to LogReportParam, with the code turned into a string such as "42".
     */
    private void initVersionInfo() {
        try {
            packageName = this.getPackageName();
            Logger.logInfo("appPackageName == " + packageName);

            // get version code and version name by pakgage name
            versionCode = this.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            versionName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;
            Log.i("VidaaApplication", "appVersion: " + versionCode);
            Log.i("VidaaApplication", "appVersionName: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("***getVersionCode failed***");
        }

        LogReportParam.getInstance().setAppversioncode(versionCode + "");
        LogReportParam.getInstance().setAppversionname(versionName);
    }

    /**
     * vidaa media activity stopped judgement
     */
    public static boolean mediaActivityStopped = false;

    @Override
    public void onCreate() {
        // The base class runs its own setup before anything below.
        super.onCreate();

        // LitePal needs the application context before any database access.
        LitePal.initialize(this);
        initVersionInfo();
        // Cleared at startup so that no DLNA stop is pending when the first activity is destroyed.
        mediaActivityStopped = false;

        DyScan.init(this, "YOUR_DYSCAN_API_KEY");

        // Pushed messages reach the notification list through PushMessageStore. The message
        // service pulls from the back end named by the setting (system property) "push.domain"
        // with the stored account token; with no token it waits for a later startPushService.
        MessageServiceSDK pushSdk = MessageServiceSDK.getInstance(this, new HashMap<String, String>());
        pushSdk.setMessageInterface(new PushMessageStore());
        pushSdk.startPushService(SpUtils.getString2(this, "account_token", ""), System.getProperty("push.domain", ""));

        // Lifecycle callbacks run on the main thread, so the static flags and the count are only
        // changed from that thread.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The else-if chain applies at most one branch per activity. fteSetupActive is set
                // false by the Set11, Wifi and ImportSettings screens and true by the Location,
                // Ula, Login, Link, Voice and Name screens. The Finish and Guide screens leave it
                // unchanged, and no callback here resets it on destroy.
                if (activity instanceof U6FTESet11Activity) {
                    fteSetupActive = false;
                    fteSet11Active = true;
                } else if (activity instanceof U6FTESet12WifiActivity) {
                    fteWifiActive = true;
                    fteSetupActive = false;
                } else if (activity instanceof U6FTESet12ImportSettingsActivity) {
                    fteImportSettingsActive = true;
                    fteSetupActive = false;
                } else if (activity instanceof U6FTESet21LocationActivity) {
                    fteLocationActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet22UlaActivity) {
                    fteUlaActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6LoginActivity) {
                    loginActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet23LinkActivity) {
                    fteLinkActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet24VoiceActivity) {
                    fteVoiceActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet25NameActivity) {
                    fteNameActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet26FinishActivity) {
                    fteFinishActive = true;
                } else if (activity instanceof U6FTESet262GuideActivity) {
                    fteGuideActive = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts activities that are started but not yet stopped, so 0 means none is
                // visible. Example: opening screen B over A starts B before A stops, so the count
                // goes from 1 to 2 and back to 1.
                activityCount++;
                Log.i("VidaaApplication", "onActivityStarted: " + activityCount);
                // Any start clears the pending media stop. Example: pressing home on the video
                // screen stops it and sets the flag, and coming back starts it and clears the
                // flag, so no later destroy stops playback.
                mediaActivityStopped = false;
                // Same mapping as onActivityCreated, applied each time a screen becomes visible.
                if (activity instanceof U6FTESet11Activity) {
                    fteSetupActive = false;
                    fteSet11Active = true;
                } else if (activity instanceof U6FTESet12WifiActivity) {
                    fteWifiActive = true;
                    fteSetupActive = false;
                } else if (activity instanceof U6FTESet12ImportSettingsActivity) {
                    fteImportSettingsActive = true;
                    fteSetupActive = false;
                } else if (activity instanceof U6FTESet21LocationActivity) {
                    fteLocationActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet22UlaActivity) {
                    fteUlaActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6LoginActivity) {
                    loginActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet23LinkActivity) {
                    fteLinkActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet24VoiceActivity) {
                    fteVoiceActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet25NameActivity) {
                    fteNameActive = true;
                    fteSetupActive = true;
                } else if (activity instanceof U6FTESet26FinishActivity) {
                    fteFinishActive = true;
                } else if (activity instanceof U6FTESet262GuideActivity) {
                    fteGuideActive = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Mirrors the increment in onActivityStarted.
                activityCount--;

                // Only the three media screens set the flag, which onActivityDestroyed reads.
                if (activity instanceof U6MusicActivity || activity instanceof U6PhotoPushActivity || activity instanceof U6VideoPlayActivity) {
                    mediaActivityStopped = true;
                    Log.i("VidaaApplication", "MediaActivityStopped ===> " + mediaActivityStopped);
                }

                Log.i("VidaaApplication", "onActivityStopped: " + activityCount);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Lowers only the matching screen's flag and leaves fteSetupActive as it is.
                if (activity instanceof U6FTESet11Activity) {
                    fteSet11Active = false;
                } else if (activity instanceof U6FTESet12WifiActivity) {
                    fteWifiActive = false;
                } else if (activity instanceof U6FTESet12ImportSettingsActivity) {
                    fteImportSettingsActive = false;
                } else if (activity instanceof U6FTESet21LocationActivity) {
                    fteLocationActive = false;
                } else if (activity instanceof U6FTESet22UlaActivity) {
                    fteUlaActive = false;
                } else if (activity instanceof U6LoginActivity) {
                    loginActive = false;
                } else if (activity instanceof U6FTESet23LinkActivity) {
                    fteLinkActive = false;
                } else if (activity instanceof U6FTESet24VoiceActivity) {
                    fteVoiceActive = false;
                } else if (activity instanceof U6FTESet25NameActivity) {
                    fteNameActive = false;
                } else if (activity instanceof U6FTESet26FinishActivity) {
                    fteFinishActive = false;
                } else if (activity instanceof U6FTESet262GuideActivity) {
                    fteGuideActive = false;
                }

                // Checked on every destroy, not only on a media screen's. Example: leaving the
                // video screen with back stops it, which sets the flag, and then destroys it, so
                // playback is stopped through both DlnaPushManager and the MQTT sender. The flag
                // is not cleared here, so more destroys before the next start repeat the stop.
                if (mediaActivityStopped) {
                    //stop dlna when vidaa media activity stopped
                    DlnaPushManager.getInstance().stopPlayback();

                    MqttCommandSender.getInstance().stopDlna();

                    Log.i("VidaaApplication", "MediaActivityDestroy: ==>" + mediaActivityStopped);
                }
                Log.i("VidaaApplication", "onActivityDestroy: " + true);
            }

        });
    }

    /**
     * VidaaApplication activity count
     */
    public static int activityCount = 0;
}
