/*
 * Drives the app's main screen. It builds a three-tab bottom navigation with its fragments and a
 * set of first-run guide overlays, then starts loading data: devices, domain, a remote script, the
 * state list and account data. onCreate registers a time broadcast receiver, and initView does the
 * rest of the setup only when this activity is the task root. Most later behaviour is driven by
 * EventBus messages routed through onIntMsg and onStringMsg, which auto-connect TVs, refresh
 * fragments, update guides and show dialogs. Account and favourites sync run as chained callbacks:
 * several profileCallback handlers issue the next FavoriteManager request with profileCallback
 * itself. The bound TV's stored access token is checked for expiry when a connection event arrives
 * and on each clock tick or clock change; onDestroy undoes the registrations.
 */
package com.aldenex.remote.multivv;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.bradalor.cloud.sdk.utils.DeviceConfig;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.base.BaseFragment;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.DomainConfig;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.PermissionUtils;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.activity.HotelActivity;
import com.aldenex.remote.multivv.bean.DeviceCapability;
import com.aldenex.remote.multivv.bean.DeviceConnectBean;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.aldenex.remote.multivv.bean.StateListBean;
import com.aldenex.remote.multivv.bean.account.ProfileBean;
import com.aldenex.remote.multivv.bean.account.U6SmsBean;
import com.aldenex.remote.multivv.bean.capability.TvInfoCapability;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;
import com.aldenex.remote.multivv.callback.AccountCallback;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.data.ResultCallback;
import com.aldenex.remote.multivv.fragment.AccountFragment;
import com.aldenex.remote.multivv.fragment.HomePagerFragment;
import com.aldenex.remote.multivv.fragment.PlaceholderFragment;
import com.aldenex.remote.multivv.account.AccountManager;
import com.aldenex.remote.multivv.account.AppIconCache;
import com.aldenex.remote.multivv.account.BluetoothReceiverManager;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.account.GpsReceiverManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.NetworkHelper;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.DeviceCapabilityManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;
import com.aldenex.remote.multivv.mfte.utils.SBSetupHelper;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.multivv.view.HtmlTextDialog;
import com.aldenex.remote.multivv.view.IconButtonsDialog;
import com.aldenex.remote.multivv.view.ThreeButtonDialog;
import com.aldenex.remote.multivv.view.UnderlinedLinkSecondDialog;
import com.aldenex.remote.multivv.widget.CustomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * The activity is its own click listener only for the help button; navigation clicks go through
 * CustomNavigationView's select listener instead.
 */
public class U6MainActivity extends BaseActivity implements View.OnClickListener {

    // --- Fragments & Navigation ---
    Fragment currentFragment = new Fragment();
    /**
     * Assigned in initTabs and used only by switchTab, so switchTab must not run before initViews
     * has called initTabs.
     */
    FragmentManager fragmentManager;
    /**
     * Maps a navigation item id to the position at which its fragment was added to the container,
     * with -1 meaning the fragment has not been added yet. switchTab reads the -1 to choose
     * between adding and only showing. The keys are string resource ids, since the navigation
     * listener passes them to getString.
     */
    SparseArray<Integer> tabIds = new SparseArray<>();
    /**
     * Holds the fragment for each navigation item id. It is filled once in initTabs, and switchTab
     * looks fragments up here by item id.
     */
    SparseArray<BaseFragment> tabFragments = new SparseArray<>();
    CustomNavigationView navigationView;
    /**
     * Kept as typed references to two of the fragments stored in tabFragments, so event handlers
     * can call their methods directly. Both stay null until initTabs runs, so handlers that use
     * them depend on initViews having run.
     */
    HomePagerFragment deviceTabFragment;
    AccountFragment remoteFragment;

    // --- Guide overlay views ---
    private LinearLayout guideFirstLayout;
    private LinearLayout guideFirstContainer;
    private TextView guideFirstText;
    private FrameLayout guideSecondLayout;
    private TextView guideSecondText;
    private LinearLayout guideThirdLayout;
    /**
     * Besides showing the guide overlay, this field marks whether initViews ran.
     * updateGuideVisibility finishes the activity while it is null, and unregisterAll releases the
     * shared receivers and device managers only when it is non-null.
     */
    private FrameLayout guideOverlay;
    private TextView guideOverlayText;

    Button helpButton;

    // --- Device state ---
    ArrayList<DeviceBean> deviceList = new ArrayList<>();
    /**
     * Receives the stored device list from LocalDataStore and moves the work onto the UI thread,
     * because it touches views and fragments. It replaces deviceList and hands the list to
     * DeviceManager as the connected list. It then refreshes the guide and the device tab, and
     * tries an auto-connect with no device JSON, but only while RemoteStateManager is enabled
     * (showDisconnectDialog turns that off while its dialog is up).
     */
    ResultCallback<List<DeviceBean>> deviceListCallback = new ResultCallback<List<DeviceBean>>() {
        @Override
        public void onResult(List<DeviceBean> t) {
            U6MainActivity.super.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the store to hand back an ArrayList; any other List
                    // implementation would throw ClassCastException here.
                    deviceList = (ArrayList<DeviceBean>) t;
                    DeviceManager.getInstance().setConnectedList(deviceList);
                    updateGuideVisibility(true);
                    if (RemoteStateManager.getInstance().isEnabled()) {
                        autoConnectDevice("");
                    }
                }
            });
        }
    };
    /**
     * Allows autoConnectDevice a single one-second delayed retry when the default device is
     * unknown. Every pass through autoConnectDevice clears it, so the retry happens at most once
     * per activity instance.
     */
    boolean autoConnectPending = true;
    /**
     * Set by event 1076 so that autoConnectTv may schedule one two-second retry when no matching
     * TV is online. autoConnectTv clears it at the end of every call.
     */
    boolean reconnectPending = false;
    /**
     * Last navigation position chosen by the user. updateGuideVisibility moves the selection back
     * to position 0 while it is 1, the placeholder tab.
     */
    int selectedTab = 0;

    // --- Dialogs ---
    UnderlinedLinkSecondDialog disconnectDialog;
    /**
     * Set when connection event 1006 arrives. Event 1008 uses it to show the disconnect dialog
     * only if a connection was made since the last time that dialog was shown, and then clears it.
     */
    private boolean disconnectDialogShown = false;
    IconButtonsDialog rateDialog;
    private IconButtonsDialog appUpdateDialog;
    HtmlTextDialog logReportDialog;
    AlertDialog tokenExpiredDialog;
    /**
     * Built anew each time showUpgradeDialog runs, unlike the rate and update dialogs, which are
     * reused while still showing.
     */
    private ThreeButtonDialog upgradeDialog;

    // --- Time tick receivers ---
    private TimeTickReceiver timeTickReceiver;
    private IntentFilter timeIntentFilter;
    /**
     * Wall-clock milliseconds of the last TIME_TICK broadcast, written by TimeTickReceiver; it
     * stays 0 until the first tick arrives.
     */
    public long lastTimeTick = 0;

    // --- Account ---
    private String accountRoleId;

    // --- String formats ---
    private String connectedTvFormat;

    // --- Account callback ---
    AccountCallback accountCallback = new AccountCallback() {
        // Returns early once the activity is finishing, so no dialog is attached to a dying
        // window. On success it stores the verification flag and posts event 3000, which refreshes
        // the collection, the account fragment and the navigation icon. On error 202010 it shows
        // the token-expired dialog instead.
        @Override
        public void onLoginResult(boolean success, int error, int is_verify) {
            super.onLoginResult(success, error, is_verify);
            if (isFinishing()) {
                return;
            }
            if (success) {
                boolean result = false;
                // Only is_verify equal to 1 stores true; 0 or any other value stores false under
                // "is_verify".
                if (is_verify == 1) {
                    result = true;
                }
                SpUtils.putBoolean(context, "is_verify", result);
                EventBus.getDefault().post(new BaseIntMsg(3000));
            } else if (error == 202010) {
                showTokenExpiredDialog();
            }
        }

        // Closes whatever loading dialog DialogUtils is showing, such as the one opened by
        // showUpdateDialog's first button before it calls unbindDevice with this callback. Success
        // posts event 3000 to refresh the account views. Failure with 202010 shows the
        // token-expired dialog, and any failure is logged.
        @Override
        public void onSmsDeleteResult(boolean success, int error) {
            super.onSmsDeleteResult(success, error);
            if (isFinishing()) {
                return;
            }
            DialogUtils.dismissDialog();
            if (success) {
                EventBus.getDefault().post(new BaseIntMsg(3000));
            } else {
                if (error == 202010) {
                    showTokenExpiredDialog();
                }
                Logger.logInfo("sign out failed");
            }
        }
    };

    /**
     * Chained handler set for the role and favourites sync that loadAccountInfo starts with
     * queryAllRoles. Several handlers issue the next FavoriteManager request and pass this same
     * object back, so results keep arriving here. The chain stops when a handler makes no further
     * call or passes a null callback.
     */
    private DataCallback profileCallback = new DataCallback() {
        @Override
        public void onProfilesLoaded(boolean success, int error, ArrayList<ProfileBean> profiles) {
            super.onProfilesLoaded(success, error, profiles);
            if (isFinishing()) {
                return;
            }
            if (success && !CollectionUtils.isListEmpty(profiles)) {
                // Despite its name, this holds the current epoch milliseconds as a decimal string,
                // and it is passed as uploadRole's second argument.
                String language = System.currentTimeMillis() + "";
                FavoriteManager favoriteManager = FavoriteManager.getInstance();
                U6MainActivity activity = U6MainActivity.this;
                favoriteManager.uploadRole(activity.context,
                        language, activity.getAccountName(),
                        profiles.get(0).getProfileUrl(), U6MainActivity.this.profileCallback);
            }
        }

        // Reloads all directories with a null callback, so the directory result does not come back
        // into this chain.
        @Override
        public void onSyncComplete(boolean success, int error) {
            super.onSyncComplete(success, error);
            if (isFinishing()) {
                return;
            }
            FavoriteManager.getInstance().queryAllDir(U6MainActivity.this.context, null);
        }

        // Replaces favoriteList only on a successful, non-empty result; otherwise the previously
        // saved list is kept. In either case it goes on to query role icons with this callback.
        @Override
        public void onFavoritesUpdated(boolean success, int error, int state, ArrayList<FavoriteBean> favorites) {
            super.onFavoritesUpdated(success, error, state, favorites);
            if (isFinishing()) {
                return;
            }
            if (success && !CollectionUtils.isListEmpty(favorites)) {
                U6MainActivity.this.favoriteList = favorites;
            }
            FavoriteManager favoriteManager = FavoriteManager.getInstance();
            U6MainActivity activity = U6MainActivity.this;
            favoriteManager.queryRoleIcons(activity.context, activity.profileCallback);
        }

        // On success with no profiles, it asks for favourites of type 0 to continue the chain.
        // With profiles, it reloads directories only if the stored role id differs from the one
        // captured in loadAccountInfo before queryAllRoles started. Nothing is done on failure.
        @Override
        public void onProfilesUpdated(boolean success, int error, int state, ArrayList<ProfileBean> profiles) {
            super.onProfilesUpdated(success, error, state, profiles);
            if (isFinishing()) {
                return;
            }
            if (success) {
                if (CollectionUtils.isListEmpty(profiles)) {
                    Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:no profile list");
                    FavoriteManager favoriteManager = FavoriteManager.getInstance();
                    U6MainActivity activity = U6MainActivity.this;
                    favoriteManager.queryFavByType(activity.context, 0, activity.profileCallback);
                } else {
                    Logger.logInfoTag("IMPORTANT_HTTP_RESPONSE_TIPS", "onQueryAllRoles:has profile list");
                    // accountRoleId was read just before queryAllRoles was issued, so this detects
                    // a role id that changed while the query was running.
                    if (!U6MainActivity.this.accountRoleId.equals(SpUtils.getString2(U6MainActivity.this.context, "account_role_id", ""))) {
                        FavoriteManager.getInstance().queryAllDir(U6MainActivity.this.context, null);
                    }
                }
            }
        }

        // After a successful add with error 0, it uploads the saved favourites into the stored
        // role and default folder when there are any; otherwise it only reloads the directories.
        @Override
        public void onAddComplete(boolean success, int error) {
            super.onAddComplete(success, error);
            if (isFinishing()) {
                return;
            }
            if (success && error == 0) {
                if (!CollectionUtils.isListEmpty(U6MainActivity.this.favoriteList)) {
                    FavoriteManager favoriteManager = FavoriteManager.getInstance();
                    U6MainActivity activity = U6MainActivity.this;
                    favoriteManager.uploadFavList(activity.context,
                            SpUtils.getString2(activity.context, "account_role_id", ""),
                            SpUtils.getString2(U6MainActivity.this.context, "account_role_default_folder_id", ""),
                            U6MainActivity.this.favoriteList, U6MainActivity.this.profileCallback);
                } else {
                    FavoriteManager.getInstance().queryAllDir(U6MainActivity.this.context, null);
                }
            }
        }

        // After a successful move with error 0, it builds two index-aligned lists from
        // favoriteList and sends them to modifyDir. These go with the stored role id, the default
        // folder id and a fixed string resource for the folder name. Two favourites A and B give
        // detailList [A front picture, B front picture] and specIds [A detail id, B detail id].
        @Override
        public void onMoveComplete(boolean success, int error) {
            super.onMoveComplete(success, error);
            if (success && error == 0) {
                List<String> detailList = new ArrayList<>();
                List<String> specIds = new ArrayList<>();
                for (int i = 0; i < U6MainActivity.this.favoriteList.size(); i++) {
                    // detailList collects each favourite's front picture, while specIds collects
                    // its detail id, so position i in both lists describes the same favourite.
                    detailList.add(
                            ((FavoriteBean) U6MainActivity.this.favoriteList.get(i))
                                    .getFrontPic());
                    specIds.add(
                            ((FavoriteBean) U6MainActivity.this.favoriteList.get(i))
                                    .getDetailId());
                }
                FavoriteManager favoriteManager = FavoriteManager.getInstance();
                U6MainActivity activity = U6MainActivity.this;
                favoriteManager.modifyDir(activity.context,
                        SpUtils.getString2(activity.context, "account_role_id", ""),
                        detailList,
                        SpUtils.getString2(U6MainActivity.this.context, "account_role_default_folder_id", ""),
                        U6MainActivity.this.context.getResources().getString(2131624319),
                        specIds, U6MainActivity.this.profileCallback);
            }
        }

        @Override
        public void onRenameComplete(boolean success, int error) {
            super.onRenameComplete(success, error);
            if (isFinishing()) {
                return;
            }
            // Event 3000 refreshes the device tab collection, the account fragment and the
            // navigation account icon.
            EventBus.getDefault().post(new BaseIntMsg(3000));
        }
    };

    /**
     * Written only by onFavoritesUpdated on a successful, non-empty result, and read by
     * onAddComplete and onMoveComplete. Until then it is an empty list, so an add falls back to
     * reloading directories.
     */
    private ArrayList<FavoriteBean> favoriteList = new ArrayList<>();

    /**
     * Called from the base activity's setup. The steps run in a fixed order: views and tabs first,
     * then device and network checks, which may touch the guide overlay and the device tab.
     * Navigation and the update interval follow, then mode-dependent data loading, and the Play
     * update check comes last. An instance that is not the task root finishes before any of that,
     * leaving guideOverlay null.
     */
    @Override
    protected void initView() {
        DeviceCapability deviceCapability = DeviceCapabilityManager.getInstance().getDeviceCapability();
        // When the capability already carries a MAC, its app version is reset to an empty string
        // before anything else runs.
        if (!TextUtils.isEmpty(deviceCapability.getMac())) {
            deviceCapability.setAppVersion("");
        }
        // EventBus registration happens before the task-root check, so even an instance that
        // finishes right away is registered; unregisterAll undoes it unconditionally.
        registerEventBus();
        // A non-root instance finishes without inflating views, so guideOverlay stays null.
        // unregisterAll then leaves the shared receivers and device managers to the root instance.
        if (!isTaskRoot()) {
            finish();
            return;
        } else {
            registerEventBuses();
            // initViews must precede checkDeviceConnection, which without Wi-Fi calls
            // updateGuideVisibility. That method finishes the activity while guideOverlay is null
            // and dereferences deviceTabFragment.
            initViews();
            checkDeviceConnection();
            BluetoothReceiverManager.getInstance().registerReceiver(this);
            GpsReceiverManager.getInstance().registerReceiver(this);
            // The navigation listener is installed only here, after initTabs has filled
            // tabFragments, because the listener looks fragments up by item id.
            initNavigation();
            // Runs before checkAppUpdate so that APP_UPDATE_1, the within-24-hours-of-skip flag,
            // is current when the update result is evaluated.
            checkUpdateInterval();
            // Format string later filled with the bound TV's name in the snackbar shown on
            // connection event 1006.
            connectedTvFormat = context.getResources().getString(2131624449);
            // In NORMAL mode this loads everything, including log-report parameters, and may show
            // the one-time log consent dialog. Any other mode uses initLightMode, which skips the
            // log-report setup.
            if (BaseApplication.mode == BaseApplication.RunMode.NORMAL) {
                initFullMode();
                showLogReportDialog();
            } else {
                initLightMode();
            }
            ReportLogger.reportEventResult(this, true);
            if (BaseApplication.mode == BaseApplication.RunMode.NORMAL) {
                checkAppUpdate();
            }
            // If a bound device already exists while the disconnect dialog is up, the dialog is
            // closed, since the device it reports as lost is connected.
            if (DeviceConnectManager.getInstance().getBoundDevice() != null
                    && disconnectDialog != null
                    && disconnectDialog.isShowing()) {
                disconnectDialog.dismiss();
                Log.i("U6MainActivity", "showDeviceDisconnectDialog: false");
            }
        }
    }

    /**
     * Shows the log consent dialog only while "log_report_is_first" is true; it defaults to true
     * on a fresh install. The flag is cleared right after show, so the dialog appears at most once
     * even if it is closed without a choice. Accepting stores "log_report" and posts event 1032,
     * which requests READ_PHONE_STATE or records the phone id, reruns initFullMode, initialises
     * the MQTT device and reports the event result. Declining only dismisses.
     */
    private void showLogReportDialog() {
        boolean logReportIsFirst = SpUtils.getBoolean2(this, "log_report_is_first", true);
        if (logReportIsFirst) {
            logReportDialog = new HtmlTextDialog(context);
            logReportDialog.setContent(
                    getResources().getString(2131624199),
                    getResources().getString(2131624220),
                    getResources().getString(2131624194));
            logReportDialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtils.putBoolean(AppInfo.getInstance().getAppContext(), "log_report", true);
                    EventBus.getDefault()
                            .post(new BaseIntMsg(1032));
                    U6MainActivity.this.logReportDialog.dismiss();
                }
            });
            logReportDialog
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            U6MainActivity.this.logReportDialog.dismiss();
                        }
                    });
            logReportDialog.show();
            SpUtils.putBoolean(this, "log_report_is_first", false);
        }
    }

    /**
     * Reached from onRequestPermissionsResult for request code 1002 only. When READ_PHONE_STATE
     * was granted, the phone's device id is stored in LogReportParam; otherwise the denial is only
     * logged.
     */
    private void handleReadPhoneStatePermission(String[] permissions, int[] grantResults) {
        if (PermissionUtils.isPermissionGranted(
                permissions, grantResults, Manifest.permission.READ_PHONE_STATE)) {
            LogReportParam.getInstance().setMdeviceid(
                    DeviceConfig.getPhoneDeviceId(this));
        } else {
            Logger.logInfo("you should get permission");
        }
    }

    /**
     * Does nothing while no account token is stored. Otherwise it fetches account info into
     * accountCallback and captures the current role id, then starts the profileCallback chain with
     * queryAllRoles. The role id must be captured before the query so that onProfilesUpdated can
     * tell whether it changed. It is called again after tab 2 is selected, after token expiry, on
     * events 3003 and 1055-style refreshes, and after several activity results.
     */
    private void loadAccountInfo() {
        if (!TextUtils.isEmpty(SpUtils.getString2(this.context, "account_token", ""))) {
            AccountManager.fetchAccountInfo(this.context, accountCallback);
            this.accountRoleId = SpUtils.getString2(this.context, "account_role_id", "");
            FavoriteManager.getInstance().queryAllRoles(this.context, profileCallback);
        }
    }

    /**
     * Sends the cached script and the configured script URL to RemoteRequest.checkScriptUpdate. On
     * success the response replaces the cache under "apiservice". Failures are ignored, so the
     * previous cache stays in use.
     */
    private void fetchApiService() {
        RemoteRequest.checkScriptUpdate(SpUtils.getString2(this, "apiservice", ""), DomainConfig.getInstance(this).getApiServiceJsUrl(), new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String response) {
                SpUtils.putString(U6MainActivity.this, "apiservice", response);
                Logger.logInfo("response === " + response);
            }

            @Override
            public void onFailure(int code) {
            }
        }, true);
    }

    /**
     * Despite its name, this does no EventBus work; it initialises AppInfo with this activity and
     * sets it as AppInfo's activity context.
     */
    private void registerEventBuses() {
        AppInfo.getInstance().init(this);
        AppInfo.getInstance().setActivityContext(this);
    }

    /**
     * Runs before initView's task-root check. A deep link is handled first, then the time receiver
     * is registered, so every instance, including one that finishes early, has a receiver that
     * onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleDeepLink();
        timeIntentFilter = new IntentFilter();
        // TIME_TICK is delivered once a minute and only to receivers registered at runtime, which
        // is why it is added here rather than declared statically; TIME_SET arrives when the clock
        // is changed.
        timeIntentFilter.addAction("android.intent.action.TIME_TICK");
        timeIntentFilter.addAction("android.intent.action.TIME_SET");
        timeTickReceiver = new TimeTickReceiver();
        registerReceiver(timeTickReceiver, timeIntentFilter);
    }

    /**
     * Refreshes FTEUtils' three readiness flags on each onResume, so changes made in system
     * settings are picked up on return. On Android M and above, location is a runtime permission
     * and is checked, and GPS state is read. Below M, both are treated as enabled. Bluetooth state
     * is read on every version.
     */
    private void checkFtePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FTEUtils.getInstance().mLocationPermEnable = PermissionUtils
                    .hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            FTEUtils.getInstance().mGpsPermEnable = FTEUtils.getInstance().checkGPSIsOpen(this);
            FTEUtils.getInstance().mBLEPermEnable = FTEUtils.getInstance().checkBluetoothIsOpen(this);
        } else {
            FTEUtils.getInstance().mLocationPermEnable = true;
            FTEUtils.getInstance().mGpsPermEnable = true;
            FTEUtils.getInstance().mBLEPermEnable = FTEUtils.getInstance().checkBluetoothIsOpen(this);
        }
    }

    /**
     * Registers the three navigation item ids with position -1 (not yet added) and creates their
     * fragments. The middle item gets a PlaceholderFragment. The same fragment instances are
     * reused for the life of the activity, so switchTab only adds each one once.
     */
    private void initTabs() {
        fragmentManager = getSupportFragmentManager();
        tabFragments.clear();
        tabIds.put(2131624588, -1);
        tabIds.put(2131624729, -1);
        tabIds.put(2131624622, -1);
        deviceTabFragment = new HomePagerFragment();
        tabFragments.put(2131624588, deviceTabFragment);
        tabFragments.put(2131624729, new PlaceholderFragment());
        remoteFragment = new AccountFragment();
        tabFragments.put(2131624622, remoteFragment);
    }

    /**
     * Same data loading as initFullMode minus the log-report parameter setup. Device info is
     * copied into CloudApi on a background thread while the remaining requests are issued from
     * here.
     */
    private void initLightMode() {
        loadDeviceInfoAsync();

        LocalDataStore.getInstance().queryDevices(deviceListCallback);
        CloudApi.retrieveDomain(this);
        fetchApiService();
        loadStateList();
        loadAccountInfo();
    }

    /**
     * Position 0 refreshes the remote view before switching, and position 2 reloads account data
     * after switching. Every selection records selectedTab, which updateGuideVisibility checks.
     */
    private void setupNavigationListener() {
        if (navigationView != null) {
            navigationView.setOnClickListener(new CustomNavigationView.OnNavigationSelectListener() {
                @Override
                public void onSelected(int position, int itemId) {
                    selectedTab = position;
                    if (position == 0) {
                        deviceTabFragment.refreshRemote();
                    }
                    switchTab(position, itemId);
                    if (position == 2) {
                        loadAccountInfo();
                    }
                    Logger.logDebug("setSelectTabPosition == " + U6MainActivity.this.getString(itemId));
                }
            });
        }
    }

    /**
     * Uses the stored region only when both a token and a stored region exist; otherwise it falls
     * back to the ISO3 country from LocaleUtils2. For example, a signed-out user with a stored
     * region still gets the locale's ISO3 code, because the token check fails.
     */
    private String getRegionCode() {
        String token = SpUtils.getString2(context, "account_token", "");
        String regionCode = SpUtils.getString2(context, "registState", "");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(regionCode)) {
            LocaleUtils2.getInstance();
            regionCode = LocaleUtils2.getIso3Country();
        }
        return regionCode;
    }

    /**
     * Priority is role name, then "first last", then first name alone, then login name. With no
     * role name, first "A" and last "B", it returns "A B". First "A" with no last name gives "A".
     * No first name gives the login name, which may itself be empty.
     */
    private String getAccountName() {
        String accountName = SpUtils.getString2(context, "account_role_name", "");
        if (TextUtils.isEmpty(accountName)) {
            accountName = SpUtils.getString2(context, "loginName", "");
            String firstName = SpUtils.getString2(context, "first_name", "");
            String lastName = SpUtils.getString2(context, "last_name", "");
            if (!TextUtils.isEmpty(firstName)) {
                accountName = firstName + (TextUtils.isEmpty(lastName) ? "" : (" " + lastName));
            }
        }
        return accountName;
    }

    /**
     * On success, each entry returned by the server is enriched with the English state name and
     * flag URL from the cached state list, matched case-insensitively by code. The enriched list
     * is then persisted as JSON under "state_support_list" and handed to SmsCountryHolder.
     * Failures leave both untouched.
     */
    private void loadStateList() {
        CloudApi.loadStateList(this, new AccountCallback() {
            @Override
            public void onSmsListResult(boolean success, int error, List<U6SmsBean.SmsListBean> data) {
                List<U6SmsBean.SmsListBean> smsList = data;
                if (success) {
                    StateListBean stateList =
                            GsonUtil.fromJsonToClass(
                                    SpUtils.getString2(U6MainActivity.this.context, "state_list_string", ""),
                                    StateListBean.class);
                    // Nested scan: for each returned entry, the cached payload is searched in
                    // order and the first matching area code wins. An entry whose code "ab" meets
                    // payload code "AB" takes that payload's name and flag. Entries with no match
                    // keep their fields unchanged.
                    int dataCount = smsList.size();
                    for (int dataIdx = 0; dataIdx < dataCount; dataIdx++) {
                        String stateCode = smsList.get(dataIdx).getStateCode();
                        int listCount = stateList.getPayload().size();
                        int listIdx = 0;
                        // Equivalent to a for loop over the payload that stops at the first match
                        // or at the end of the list.
                        while (true) {
                            if (listIdx >= listCount) {
                                break;
                            } else {
                                StateListBean.PayloadBean stateBean = stateList.getPayload().get(listIdx);
                                if (stateCode.equalsIgnoreCase(stateBean.getAreaCode())) {
                                    smsList.get(dataIdx).setStateName(stateBean.getAreaNameEn());
                                    smsList.get(dataIdx).setAreaFlagUrl(stateBean.getAreaFlagUrl());
                                    break;
                                }
                                listIdx++;
                            }
                        }
                    }
                    SpUtils.putString(U6MainActivity.this.context, "state_support_list", new Gson().toJson(smsList));
                    SmsCountryHolder.getInstance().setSmsList(smsList);
                }
            }
        });
    }

    /**
     * Runs on TaskExecutor's background thread. If a token is stored, it refreshes the account
     * token. It then copies the default device's country, model, language and TV version into
     * CloudApi's static fields. Each field is written only when non-empty, so a blank value on the
     * device keeps the earlier setting.
     */
    private void loadDeviceInfoAsync() {
        TaskExecutor.getInstance()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        DeviceBean connectedDevice =
                                DeviceManager.getInstance().getDefaultDevice();
                        if (!TextUtils.isEmpty(
                                SpUtils.getString2(U6MainActivity.this, "account_token", ""))) {
                            AccountManager
                                    .refreshAccountToken(U6MainActivity.this, 0, null, false, "", "", "");
                        }
                        if (connectedDevice != null) {
                            if (!TextUtils.isEmpty(connectedDevice.getCountry())) {
                                CloudApi.locale = connectedDevice.getCountry();
                            }
                            if (!TextUtils.isEmpty(connectedDevice.getModel_name())) {
                                CloudApi.model = connectedDevice.getModel_name();
                            }
                            if (!TextUtils.isEmpty(connectedDevice.getLanguage())) {
                                CloudApi.defaultLanguage = connectedDevice.getLanguage();
                            }
                            if (!TextUtils.isEmpty(connectedDevice.getTv_version())) {
                                CloudApi.defaultValue = connectedDevice.getTv_version();
                            }
                        }
                    }
                });
    }

    /**
     * Inflates the main layout, wires the three guide steps and the blocking overlay, hooks up the
     * help button, and finally builds the tabs. Tapping step one clears APP_GUIDE_1 and reveals
     * step two with text that depends on the run mode. Tapping step two or step three clears its
     * own flag and hides it.
     */
    private void initViews() {
        setContentView(2131427485);

        // Guide overlay
        guideFirstLayout = (LinearLayout) findViewById(R.id.u6_main_ll);
        guideFirstText = (TextView) findViewById(R.id.guide_title);
        guideFirstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtils.putBoolean(U6MainActivity.this.context, "APP_GUIDE_1", false);
                guideFirstLayout.setVisibility(View.INVISIBLE);
                guideSecondLayout.setVisibility(View.VISIBLE);
                guideSecondText.setText(
                        getResources().getString(
                                BaseApplication.mode == BaseApplication.RunMode.NORMAL
                                        ? 2131624422 : 2131624423));
            }
        });

        guideFirstContainer = (LinearLayout) findViewById(R.id.guide_container);
        // The guide container's background is chosen by layout direction, so right-to-left locales
        // get the mirrored drawable.
        guideFirstContainer.setBackgroundResource(
                LocaleUtils.isRightToLeft()
                        ? 2131492883 : 2131492882);

        guideSecondLayout = (FrameLayout) findViewById(R.id.app_guide_2);
        guideSecondText = (TextView) findViewById(R.id.app_guide_text);
        guideSecondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtils.putBoolean(U6MainActivity.this.context, "APP_GUIDE_2", false);
                guideSecondLayout.setVisibility(View.INVISIBLE);
            }
        });

        guideThirdLayout = (LinearLayout) findViewById(R.id.device_edit_guide);
        guideThirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtils.putBoolean(U6MainActivity.this.context, "APP_GUIDE_3", false);
                guideThirdLayout.setVisibility(View.INVISIBLE);
            }
        });

        guideOverlay = (FrameLayout) findViewById(R.id.device_guide_view);
        guideOverlayText = (TextView) findViewById(R.id.device_title_guide);
        // The overlay's text depends on the run mode: NORMAL selects one string resource, and any
        // other mode selects the next.
        guideOverlayText.setText(
                getResources().getString(
                        BaseApplication.mode == BaseApplication.RunMode.NORMAL
                                ? 2131624282 : 2131624283));
        // An empty click listener makes the overlay clickable, so it consumes taps instead of
        // letting them reach the views beneath it.
        guideOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        helpButton = (Button) findViewById(R.id.button_help);
        helpButton.setOnClickListener(this);

        navigationView = (CustomNavigationView) findViewById(R.id.u6_navigatiion);
        // Tabs are built last, after the navigation view is found; initNavigation later attaches
        // the listener that uses them.
        initTabs();
    }

    private void initNavigation() {
        setupNavigationListener();
        navigationView.setSelectPosition(0);
    }

    /**
     * Synchronized so that two selections cannot interleave their transactions. The first time a
     * tab is shown, its fragment is added with the position as its tag and the position is
     * recorded in tabIds; later calls only hide and show. For example, the first selection of
     * position 2 finds -1, adds the fragment with tag "2", then hides the current fragment and
     * shows the new one. commitAllowingStateLoss lets a switch commit even after the state has
     * been saved.
     */
    private synchronized void switchTab(int pos, int viewId) {
        BaseFragment fragment = tabFragments.get(viewId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tabIds.get(viewId) == -1) {
            tabIds.put(viewId, pos);
            transaction.add(R.id.main_fragment_container, fragment, pos + "");
        }
        transaction.hide(currentFragment);
        transaction.show(fragment);
        currentFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    /**
     * Turns the remote state off while the dialog is up, so auto-connect from device-list results
     * and string events is suspended. Confirm and cancel turn it back on and post int event 1085.
     * The underlined link opens the device screen instead. The dismiss listener also turns it back
     * on, so every way of closing the dialog restores the state. A new dialog is built only when
     * none is showing.
     */
    private void showDisconnectDialog() {
        RemoteStateManager.getInstance().setEnabled(false);
        if (disconnectDialog == null || !disconnectDialog.isShowing()) {
            disconnectDialog = new UnderlinedLinkSecondDialog(context);
            disconnectDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    if (id != R.id.underline_text) {
                        if (id == R.id.confirm) {
                            RemoteStateManager.getInstance().setEnabled(true);
                            EventBus.getDefault().post(new BaseIntMsg(1085));
                            disconnectDialog.dismiss();
                        }
                    } else {
                        Navigator.openDevice(context);
                        disconnectDialog.dismiss();
                    }
                }
            });
            disconnectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    RemoteStateManager.getInstance().setEnabled(true);
                    EventBus.getDefault().post(new BaseIntMsg(1085));
                }
            });
            disconnectDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            RemoteStateManager.getInstance().setEnabled(true);
                        }
                    });
            disconnectDialog.show();
            Log.i("U6MainActivity", "showDeviceDisconnectDialog: true");
        }
    }

    /**
     * Builds the dialog once and reuses it. Outside touches do not close it. The positive button
     * clears the local account, then dismisses and nulls the dialog so it is rebuilt next time,
     * and reloads account data.
     */
    private void showTokenExpiredDialog() {
        if (tokenExpiredDialog == null) {
            AlertDialog.Builder builder = DialogUtils.createTitledBuilder(context, 2131624616, 2131624617);
            builder.setPositiveButton(2131624698, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AccountManager.clearLocalAccount(U6MainActivity.this.context);
                    U6MainActivity.this.dismissTokenDialog();
                    U6MainActivity.this.loadAccountInfo();
                }
            });
            tokenExpiredDialog = builder.create();
            tokenExpiredDialog.setCanceledOnTouchOutside(false);
        }
        tokenExpiredDialog.show();
    }

    /**
     * Hides the overlay only when a default device exists and this is not the first start. The
     * first call on a fresh install always shows it, because "isFirstStartApp" defaults to true
     * and is cleared right after. With a default device, it also advances the step guides. On the
     * placeholder tab it jumps back to tab 0, and it always updates whether device search is
     * enabled. With no overlay (views never set up), it finishes the activity.
     */
    private void updateGuideVisibility(boolean refreshToggle) {
        if (guideOverlay != null) {
            if (DeviceManager.getInstance().getDefaultDevice() != null
                    && !SpUtils.getBoolean2(context, "isFirstStartApp", true)) {
                guideOverlay.setVisibility(View.GONE);
            } else {
                guideOverlay.setVisibility(View.VISIBLE);
            }
            SpUtils.putBoolean(context, "isFirstStartApp", false);

            if (refreshToggle) {
                deviceTabFragment.refreshRemote();
            }

            if (DeviceManager.getInstance().getDefaultDevice() != null) {
                updateGuideState();
            }

            if (selectedTab == 1) {
                navigationView.setSelectPosition(0);
            }
            updateDeviceTabState();
        } else {
            finish();
        }
    }

    /**
     * Search on the device tab is enabled only while deviceList has at least one entry.
     */
    private void updateDeviceTabState() {
        ((HomePagerFragment) tabFragments.get(2131624588))
                .setSearchEnabled(
                        !CollectionUtils.isListEmpty(deviceList));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_help) {
            Navigator.openDevice(this);
        }
    }

    /**
     * Central dispatcher for integer EventBus events; most cases forward to managers, fragments or
     * dialogs, and types with no case are only logged.
     */
    @Override
    public void onIntMsg(BaseIntMsg event) {
        Logger.logInfo("type == " + event.getType());
        switch (event.getType()) {
            case 1001:
                // Wi-Fi available: DeviceManager is initialised with the application context.
                DeviceManager.getInstance().init(getApplicationContext());
                CollectionUtils.isListEmpty(deviceList);
                Logger.logInfo("wifi is connect ");
                break;
            case 1002:
                // Wi-Fi lost: the MQTT link is closed, the bound device is cleared, DeviceManager
                // is reset and the remote view is refreshed, in that order.
                MqttConnectManager.getInstance().disconnect();
                DeviceConnectManager.getInstance().setBoundDevice(null);
                DeviceManager.getInstance().reset();
                deviceTabFragment.refreshRemote();
                Logger.logInfo("wifi is not connect");
                break;
            case 1004:
                updateGuideVisibility(false);
                break;
            case 1006:
                // A TV connection was established. The handler records it for the later disconnect
                // dialog, closes any open disconnect dialog and makes the bound device the
                // default. It then initialises the MQTT sender, refreshes the guides and announces
                // the TV by name. Next it checks the stored access token for that MAC and rebuilds
                // the device pages, and in NORMAL mode it updates the rating counter.
                disconnectDialogShown = true;

                if (disconnectDialog != null
                        && DeviceConnectManager.getInstance().getBoundDevice() != null
                        && disconnectDialog.isShowing()) {
                    disconnectDialog.dismiss();
                }

                long currentTimeSec = System.currentTimeMillis() / 1000L;

                DeviceManager.getInstance()
                        .setDefaultDevice(DeviceConnectManager.getInstance().getBoundDevice());
                MqttCommandSender.getInstance().initDevice();
                updateGuideVisibility(true);
                DeviceBean bindDevice = DeviceConnectManager.getInstance().getBoundDevice();
                if (bindDevice != null) {
                    String connectedMsg = String.format(
                            connectedTvFormat, bindDevice.getTv_name());
                    SnackbarUtils.getInstance().showNormal(this, connectedMsg);
                    List<DeviceConnectBean> connects =
                            (List) LitePal.where("mac==?", bindDevice.getMac()).find(DeviceConnectBean.class);
                    if (!CollectionUtils.isListEmpty(connects)) {
                        DeviceConnectBean lastConnect = connects.get(0);
                        // Expiry is placed one day before the token's full life, in seconds. A
                        // token saved at 1000 with a duration of 7 days expires at 1000 + 6 ×
                        // 86400 = 519400. Once the current time passes that point, expiresIn is
                        // negative and a refresh is requested with the stored refresh token.
                        long refreshExpiry = lastConnect.getAccessToken_Time()
                                + (lastConnect.getAccessToken_duration_day() - 1) * 24 * 3600;
                        // Despite its name, this holds the current time in epoch seconds.
                        long accessTokenSaved = System.currentTimeMillis() / 1000L;
                        long expiresIn = refreshExpiry - accessTokenSaved;
                        if (expiresIn < 0L) {
                            Log.i("U6MainActivity", "auto_refresh_token ===> " + true);
                            MqttCommandSender.getInstance()
                                    .getToken(lastConnect.getRefreshToken());
                        }
                    }
                }

                deviceTabFragment.setupPages();
                if (BaseApplication.mode == BaseApplication.RunMode.NORMAL
                        && !SpUtils.getBoolean2(this, "connect_device_rate", false)) {
                    // Counts connections in NORMAL mode until "connect_device_rate" is set. The
                    // rating dialog appears on the 3rd, 10th and 30th connection. The 30th also
                    // sets the flag, so counting stops; accepting the rating from the dialog sets
                    // it as well.
                    SpUtils.putInt(this, "connect_device_num", SpUtils.getInt2(this, "connect_device_num", 0) + 1);
                    int connectCount = SpUtils.getInt2(this, "connect_device_num", 0);
                    Log.i("U6MainActivity", "num ===> " + connectCount);
                    switch (connectCount) {
                        case 3:
                        case 10:
                        case 30:
                            if (connectCount == 30) {
                                SpUtils.putBoolean(this, "connect_device_rate", true);
                            }
                            showRateDialog();
                            break;
                        default:
                            break;
                    }
                }

                Log.i("U6MainActivity", "isShowDialog ===> " + disconnectDialogShown);
                break;
            case 1007:
                LocalDataStore.getInstance().queryDevices(deviceListCallback);
                break;
            case 1008:
                // A disconnect-related event: icon fetch times are reset, and if a connection had
                // been made and no device is bound, the disconnect dialog is shown once. Outside
                // FTE setup, it reconnects to the connecting device when DeviceConnectManager
                // reports a connection, then reloads the stored devices.
                AppIconCache.getInstance().setIconFetchTimes(new HashMap<>());
                if (disconnectDialogShown && DeviceConnectManager.getInstance().getBoundDevice() == null) {
                    showDisconnectDialog();
                    disconnectDialogShown = false;
                }
                if (!VidaaApplication.fteSetupActive) {
                    if (DeviceConnectManager.getInstance().isConnected()) {
                        DeviceConnectManager.getInstance().connectTv(
                                DeviceConnectManager.getInstance().getConnectingDevice());
                    }
                    LocalDataStore.getInstance().queryDevices(deviceListCallback);
                }
                Log.i("U6MainActivity", "isShowDialog " + disconnectDialogShown);
                break;
            case 1009:
                Logger.logInfo("connect fail");
                DeviceConnectManager.getInstance().clearConnectingDevice();
                break;
            case 1010:
                LocalDataStore.getInstance().queryDevices(deviceListCallback);
                break;
            case 1025:
                Navigator.openSecurity(this);
                break;
            case 1029:
                ToastUtils.getInstance().showToastRes(this, 2131624632);
                break;
            case 1032:
                // Follow-up to accepting log reporting: it requests READ_PHONE_STATE, whose answer
                // arrives with request code 1002, or stores the phone id if already granted. It
                // then reruns full initialisation, MQTT device setup and event reporting.
                if (!PermissionUtils.hasPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"})) {
                    PermissionUtils
                            .requestPermissions(this, 1002, new String[]{"android.permission.READ_PHONE_STATE"});
                } else {
                    LogReportParam.getInstance().setMdeviceid(DeviceConfig.getPhoneDeviceId(this));
                }
                initFullMode();
                MqttCommandSender.getInstance().initDevice();
                ReportLogger.reportEventResult(context, true);
                break;
            case 1036:
                // Bluetooth and GPS state changes update FTEUtils' flags and repost derived
                // events. When either is turned off, the BLE link of SBSetupHelper is also
                // dropped.
                FTEUtils.getInstance().mBLEPermEnable = true;
                EventBus.getDefault().post(new BaseIntMsg(1040));
                break;
            case 1037:
                FTEUtils.getInstance().mBLEPermEnable = false;
                Logger.logErrorTag("MFTE_INFO_BLUE", "BLUETOOTH_CLOSE");
                EventBus.getDefault().post(new BaseIntMsg(1041));
                SBSetupHelper.getInstance(context).disconnectBLE();
                break;
            case 1038:
                FTEUtils.getInstance().mGpsPermEnable = true;
                EventBus.getDefault().post(new BaseIntMsg(1042));
                break;
            case 1039:
                FTEUtils.getInstance().mGpsPermEnable = false;
                Logger.logErrorTag("MFTE_INFO_BLUE", "GPS_CLOSE_FOR_DEVICE");
                EventBus.getDefault().post(new BaseIntMsg(1043));
                SBSetupHelper.getInstance(context).disconnectBLE();
                break;
            case 1054:
                deviceTabFragment.refreshCollection();
                remoteFragment.loadFolders();
                break;
            case 1062:
                // The device-edit guide is revealed only while APP_GUIDE_3 is still unset; tapping
                // it clears the flag.
                if (SpUtils.getBoolean2(context, "APP_GUIDE_3", true)) {
                    guideThirdLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1069:
                LogReportParam.getInstance().setAreacode(getRegionCode());
                break;
            case 1071:
                deviceTabFragment.refreshRemote();
                break;
            case 1072:
                SnackbarUtils.getInstance().showNormal(this, getString(2131624275));
                break;
            case 1076:
                // A reconnect request: the one-retry permission is set, any disconnect dialog is
                // closed and a TV matching the setup helper's IP is looked for.
                reconnectPending = true;
                if (disconnectDialog != null && disconnectDialog.isShowing()) {
                    disconnectDialog.dismiss();
                }
                autoConnectTv();
                break;
            case 1055:
            case 1056:
            case 3000:
                deviceTabFragment.refreshCollection();
                remoteFragment.refresh();
                navigationView.refreshAccountIcon();
                break;
            case 3002:
                showUpdateDialog();
                break;
            case 3003:
                loadAccountInfo();
                break;
            case 3004:
                AccountManager.fetchAccountInfo(context, accountCallback);
                break;
        }
    }

    /**
     * Dispatcher for string events, whose payload comes from event.getT(). Type 1005 auto-connects
     * with no device JSON, and 1003 passes its payload as device JSON; both act only while the
     * remote state is enabled. Type 1067 opens the hotel screen. The remaining types go to the
     * nested switches below.
     */
    @Override
    public void onStringMsg(BaseStringMsg event) {
        super.onStringMsg(event);
        int type = event.type;

        if (type != 1005) {
            if (type != 1003) {
                if (type == 1067) {
                    openHotelActivity();
                } else {
                    switch (type) {
                        case 1011:
                            // Types 1011, 1015 and 1020 forward the raw payload to
                            // RemoteStateManager's state, input and ack handlers.
                            RemoteStateManager.getInstance().handleStateChange(event.getT());
                            break;
                        case 1015:
                            RemoteStateManager.getInstance().handleInputData(event.getT());
                            break;
                        case 1020:
                            RemoteStateManager.getInstance().handleAck(event.getT());
                            break;
                        default:
                            switch (type) {
                                case 1046:
                                case 1047:
                                    if (remoteFragment != null) {
                                        remoteFragment.loadMessages();
                                    }
                                    break;
                                case 1053:
                                    navigationView.setSelectPosition(2);
                                    break;
                                case 1085:
                                    autoConnectDevice("");
                                    break;
                                case 1058:
                                    navigationView.setSelectPosition(0);
                                    // Selects tab 0 first and picks page 1 of the device tab 200
                                    // ms later, after the selection call has returned.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            U6MainActivity.this.deviceTabFragment.selectPage(1);
                                        }
                                    }, 200);
                                    break;
                                case 1060:
                                    navigationView.setSelectPosition(1);
                                    break;
                                case 1059:
                                    // Counts unread messages (read state 0) off the main thread,
                                    // then updates the profile dot on the UI thread. The dot is
                                    // shown only when unread messages exist, a default device is
                                    // set and an account token is stored.
                                    TaskExecutor.getInstance()
                                            .execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LocalDataStore.getInstance()
                                                            .queryMessagesByReadState(0, new ResultCallback<List<MessageBean>>() {
                                                                @Override
                                                                public void onResult(List<MessageBean> t) {
                                                                    U6MainActivity.super.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            if (CollectionUtils.isListEmpty(t)) {
                                                                                U6MainActivity.this.navigationView.setProfilePoint(false);
                                                                            } else {
                                                                                U6MainActivity.this.navigationView.setProfilePoint(
                                                                                        DeviceManager.getInstance().getDefaultDevice() != null
                                                                                                && !TextUtils.isEmpty(SpUtils.getString2(U6MainActivity.this.context, "account_token", "")));
                                                                            }
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                }
                                            });
                                    break;
                            }
                    }
                }
            } else if (RemoteStateManager.getInstance().isEnabled()) {
                autoConnectDevice(event.getT());
            }
        } else if (RemoteStateManager.getInstance().isEnabled()) {
            autoConnectDevice("");
        }
    }

    /**
     * Builds the rating dialog only when none is showing. Rating marks "connect_device_rate" so
     * the connection counter stops. It opens the Play Store app, or the web page when that app
     * cannot handle the intent. Declining only dismisses, so the counter can show the dialog again
     * at the next threshold.
     */
    private void showRateDialog() {
        if (rateDialog == null || !rateDialog.isShowing()) {
            rateDialog = new IconButtonsDialog(context);
            rateDialog.setContentWithoutIcon(
                    getResources().getString(2131624722),
                    getResources().getString(2131624720),
                    getResources().getString(2131624719),
                    getResources().getString(2131624721));
            rateDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtils.putBoolean(U6MainActivity.this, "connect_device_rate", true);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(
                            Uri.parse(
                                    "market://details?id=" + VidaaApplication.packageName));
                    intent.setPackage("com.android.vending");
                    // resolveActivity returns null when no installed app, here only the Play Store
                    // package, can open the market link.
                    if (intent.resolveActivity(U6MainActivity.this.getPackageManager()) != null) {
                        U6MainActivity.this.startActivity(intent);
                    } else {
                        openPlayStoreWeb();
                    }
                    U6MainActivity.this.rateDialog.dismiss();
                }
            });
            rateDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    U6MainActivity.this.rateDialog.dismiss();
                }
            });
            rateDialog.show();
        }
    }

    /**
     * Builds the update dialog only when none is showing. Its first button shows a loading dialog
     * and calls unbindDevice with accountCallback, whose onSmsDeleteResult dismisses that loading
     * dialog; the second button only dismisses.
     */
    private void showUpdateDialog() {
        if (appUpdateDialog == null || !appUpdateDialog.isShowing()) {
            appUpdateDialog = new IconButtonsDialog(context);
            appUpdateDialog.setContentWithIcon(
                    getResources().getString(2131624605),
                    getResources().getString(2131624757),
                    -1,
                    getResources().getString(2131624605),
                    getResources().getString(2131624263));
            appUpdateDialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showLoadingWithText(
                            U6MainActivity.this.context, U6MainActivity.this.getString(2131624664));
                    AccountManager.unbindDevice(U6MainActivity.this.context, U6MainActivity.this.accountCallback);
                    appUpdateDialog.dismiss();
                }
            });
            appUpdateDialog.setSecondListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    U6MainActivity.this.appUpdateDialog.dismiss();
                }
            });
            appUpdateDialog.show();
        }
    }

    private void openHotelActivity() {
        startActivity(new Intent(this, HotelActivity.class));
    }

    /**
     * Three choices. "Reminder" sets APP_UPDATE to false, so checkAppUpdate stays quiet until a
     * different version code appears. "Skip" records the current time under APP_UPDATE_2, which
     * checkUpdateInterval turns into a 24-hour pause. "Update" opens the store page as the rating
     * dialog does.
     */
    private void showUpgradeDialog() {
        upgradeDialog = new ThreeButtonDialog(context);
        upgradeDialog.setShowMessage(true);
        upgradeDialog.setMessageText(2131624576);
        upgradeDialog.setTitleText(2131624577);
        upgradeDialog.setFirstButtonText(2131624575);
        upgradeDialog.setSecondButtonText(2131624574);
        upgradeDialog.setThirdButtonText(2131624573);
        upgradeDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.u6_update_reminder:
                        SpUtils.putBoolean(U6MainActivity.this.context, "APP_UPDATE", false);
                        Log.i("U6MainActivity", "onClick: " + SpUtils
                                .getBoolean2(U6MainActivity.this.context, "APP_UPDATE", true));
                        upgradeDialog.dismiss();
                        break;
                    case R.id.u6_update_skip:
                        SpUtils.putLong(U6MainActivity.this.context, "APP_UPDATE_2", System.currentTimeMillis());
                        Log.i("U6MainActivity", "onClick: " + SpUtils
                                .getLong2(U6MainActivity.this.context, "APP_UPDATE_2", 0L));
                        upgradeDialog.dismiss();
                        break;
                    case R.id.u6_update_update:
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(
                                Uri.parse(
                                        "market://details?id=" + VidaaApplication.packageName));
                        intent.setPackage("com.android.vending");
                        if (intent.resolveActivity(U6MainActivity.this.getPackageManager()) != null) {
                            U6MainActivity.this.startActivity(intent);
                        } else {
                            openPlayStoreWeb();
                        }
                        upgradeDialog.dismiss();
                        break;
                }
            }
        });
        upgradeDialog.show();
    }

    /**
     * Browser fallback for the store link; if no app can open it, the failure is only logged.
     */
    private void openPlayStoreWeb() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(
                Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + VidaaApplication.packageName));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Logger.logInfo("Rate NO BROWSER");
        }
    }

    /**
     * Runs only when no device is bound, the online list is non-empty and SBSetupHelper has an IP.
     * It picks the first online device that either has that IP with support flag "1" or uses
     * transport protocol "1140", skipping platforms "2" and "3". With no match and a pending
     * reconnect, it retries once after two seconds. The flag is cleared before the retry is
     * scheduled, so the retry cannot schedule another.
     */
    private void autoConnectTv() {
        if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
            List<DeviceBean> onLineList = DeviceManager.getInstance().getAllDevices();
            if (!CollectionUtils.isListEmpty(onLineList)) {
                String ip = SBSetupHelper.getInstance(context).getBeanIp();
                Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "autoConnectTV ip :" + ip);
                if (!TextUtils.isEmpty(ip)) {
                    DeviceBean reconnectDevice = new DeviceBean();

                    for (int i = 0; i < onLineList.size(); i++) {
                        DeviceBean deviceBean = onLineList.get(i);
                        Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT",
                                "autoConnectTV onLine ip :" + deviceBean.getIp() + " name:" + deviceBean.getTv_name() + " supportvidaa:" + deviceBean.getVidaa_support() + " protocol:" + deviceBean.getTransport_protocol());
                        // By operator precedence, the test is (IP matches and support is "1") or
                        // protocol is "1140", so a "1140" device qualifies whatever its IP.
                        if ((deviceBean.getIp().equals(ip)
                                && TextUtils.equals(deviceBean.getVidaa_support(), "1"))
                                || TextUtils
                                .equals(deviceBean.getTransport_protocol(), "1140")) {
                            String platform = deviceBean.getPlatform();
                            if (TextUtils.equals(platform, "3")
                                    || TextUtils.equals(platform, "2")) {
                                continue;
                            }
                            reconnectDevice = deviceBean;
                            break;
                        }
                    }

                    // A scan without a match leaves the initial empty bean in place, which this
                    // check detects by its IP being empty.
                    if (reconnectDevice == null || TextUtils.isEmpty(reconnectDevice.getIp())) {
                        if (reconnectPending) {
                            reconnectPending = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoConnectTv();
                                }
                            }, 2000L);
                        }
                    } else {
                        Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "autoConnectTV!!!!!!!!!!");
                        DeviceConnectManager.getInstance().connectTv(reconnectDevice);
                    }
                }
            } else {
                Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "autoConnectTV onLineList is null");
            }
        } else {
            Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "autoConnectTV ConnectedDevice is not null");
        }
        reconnectPending = false;
    }

    /**
     * Does nothing during FTE setup or while a device is bound or connecting. With known connected
     * devices, it connects the default device if DeviceManager knows it. Otherwise it waits one
     * second and tries again once, and after that it connects the first listed device. With no
     * devices, only the first-ever attempt parses deviceInfo as a device and connects it if
     * supported and not platform "2" or "3".
     */
    private void autoConnectDevice(final String deviceInfo) {
        if (VidaaApplication.fteSetupActive) {
            return;
        }
        if (DeviceConnectManager.getInstance().getBoundDevice() == null && DeviceConnectManager.getInstance().getConnectingDevice() == null) {
            ArrayList<DeviceBean> deviceList = DeviceManager.getInstance().getConnectedDevices();
            if (!CollectionUtils.isListEmpty(deviceList)) {
                // Once any connected device is seen, the first-ever JSON path is switched off for
                // good.
                SpUtils.putBoolean(this, "auto_con_is_first", false);
                DeviceBean defaultDevice = DeviceManager.getInstance().getDefaultDevice();
                if (defaultDevice != null && DeviceManager.getInstance().isKnownDevice(defaultDevice)) {
                    autoConnectPending = false;
                    Log.i("U6MainActivity", "autoConnectTV_1 ===> ");
                    DeviceConnectManager.getInstance().connectTv(defaultDevice);
                } else if (autoConnectPending) {
                    autoConnectPending = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoConnectDevice(deviceInfo);
                        }
                    }, 1000L);
                } else {
                    DeviceBean firstDevice = deviceList.get(0);
                    Log.i("U6MainActivity", "autoConnectTV_2 ===> ");
                    DeviceConnectManager.getInstance().connectTv(firstDevice);
                }
            } else {
                autoConnectPending = false;
                if (SpUtils.getBoolean2(this, "auto_con_is_first", true)) {
                    // Only event 1003 supplies device JSON here; other callers pass an empty
                    // string.
                    DeviceBean connectDevice = JsonUtils.fromJson(deviceInfo, DeviceBean.class);
                    if (connectDevice != null && (TextUtils.equals(connectDevice.getVidaa_support(), "1")
                            || TextUtils.equals(connectDevice.getTransport_protocol(), "1140"))) {
                        String platform = connectDevice.getPlatform();
                        if (!TextUtils.equals(platform, "3") && !TextUtils.equals(platform, "2")) {
                            SpUtils.putBoolean(this, "auto_con_is_first", false);
                            Log.i("U6MainActivity", "autoConnectTV_3===> ");
                            DeviceConnectManager.getInstance().connectTv(connectDevice);
                        }
                    }
                }
            }
        } else {
            autoConnectPending = false;
            SpUtils.putBoolean(this, "auto_con_is_first", false);
        }
    }

    /**
     * Asks Play Core for update info; NORMAL mode only. It goes on if reminders are on or the
     * available version code differs from the one stored under APP_UPDATE_4. With an update
     * available, a new version re-enables reminders that were turned off, and the version code is
     * stored. The dialog then shows only if reminders are on and no skip happened in the last 24
     * hours. For example, "reminder" chosen for version 50 followed by version 51 becoming
     * available re-enables reminders and shows the dialog.
     */
    private void checkAppUpdate() {
        AppUpdateManagerFactory
                .create(U6MainActivity.this)
                .getAppUpdateInfo()
                .addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
                    @Override
                    public void onComplete(Task<AppUpdateInfo> task) {
                        if (task.isSuccessful()) {
                            Log.i("U6MainActivity", "onComplete1: " + true);
                            final AppUpdateInfo appUpdateInfo = task.getResult();
                            Log.i(
                                    "U6MainActivity", "onComplete2: " + appUpdateInfo.availableVersionCode());
                            if (SpUtils
                                    .getBoolean2(U6MainActivity.this.context, "APP_UPDATE", true)
                                    || SpUtils
                                    .getInt2(U6MainActivity.this.context, "APP_UPDATE_4", -1) != appUpdateInfo
                                    .availableVersionCode()) {
                                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                                    if (SpUtils
                                            .getInt2(U6MainActivity.this.context, "APP_UPDATE_4", -1) != appUpdateInfo
                                            .availableVersionCode()
                                            && !SpUtils
                                            .getBoolean2(U6MainActivity.this.context, "APP_UPDATE", true)) {
                                        SpUtils
                                                .putBoolean(U6MainActivity.this.context, "APP_UPDATE", true);
                                        Log.i("U6MainActivity", "onComplete4: " + true);
                                    }
                                    SpUtils
                                            .putInt(U6MainActivity.this.context, "APP_UPDATE_4", appUpdateInfo
                                                    .availableVersionCode());
                                    Log.i("U6MainActivity", "onComplete5: " + true);
                                    if (SpUtils
                                            .getBoolean2(U6MainActivity.this.context, "APP_UPDATE", true)
                                            && !SpUtils
                                            .getBoolean2(U6MainActivity.this.context, "APP_UPDATE_1", false)) {
                                        U6MainActivity.this.showUpgradeDialog();
                                        Log.i("U6MainActivity", "onComplete6: " + true);
                                    } else {
                                        Log.i("U6MainActivity", "onComplete7: " + false);
                                    }
                                } else {
                                    Log.i(
                                            "U6MainActivity", "onComplete8: " + false);
                                }
                            } else {
                                Log.i(
                                        "U6MainActivity", "onComplete3: " + false);
                            }
                        } else {
                            Log.i(
                                    "U6MainActivity", "onComplete9: " + false);
                        }
                    }
                });
    }

    /**
     * Stamps the current time in APP_UPDATE_3 and compares it with the last skip time in
     * APP_UPDATE_2. A gap under 86,400,000 ms (24 hours) sets APP_UPDATE_1 to true, which
     * suppresses the upgrade dialog. A skip 2 hours earlier gives 7,200,000 and sets it to true.
     * Never having skipped reads 0, so the gap is huge and it sets false.
     */
    private void checkUpdateInterval() {
        SpUtils.putLong(context, "APP_UPDATE_3", System.currentTimeMillis());
        Log.i("U6MainActivity", "countDownTime1: " + SpUtils
                .getLong2(context, "APP_UPDATE_3", System.currentTimeMillis()));
        if (SpUtils.getLong2(context, "APP_UPDATE_3", 0L) - SpUtils
                .getLong2(context, "APP_UPDATE_2", 0L) < 86400000L) {
            Log.i("U6MainActivity", "countDownTime2: " + (SpUtils
                    .getLong2(context, "APP_UPDATE_3", 0L) - SpUtils
                    .getLong2(context, "APP_UPDATE_2", 0L)));
            SpUtils.putBoolean(context, "APP_UPDATE_1", true);
            Log.i("U6MainActivity", "countDownTime3: " + SpUtils
                    .getBoolean2(context, "APP_UPDATE_1", false));
        } else {
            SpUtils.putBoolean(context, "APP_UPDATE_1", false);
            Log.i("U6MainActivity", "countDownTime4: " + SpUtils
                    .getBoolean2(context, "APP_UPDATE_1", false));
        }
    }

    /**
     * Called from onCreate before the view setup. Only the one custom scheme checked here acts: it
     * posts event 1073, opens the main screen and, one second later, the device screen. Any other
     * URI is ignored.
     */
    private void handleDeepLink() {
        Uri data = getIntent().getData();
        if (data != null) {
            String scheme = data.getScheme();
            Logger.logErrorTag("TEST_LOG", "U6MainActivity scheme:" + scheme);
            if (!TextUtils.isEmpty(scheme) && scheme.equals("nettovidaa")) {
                EventBus.getDefault()
                        .post(new BaseIntMsg(1073));
                Navigator.openMain(this.context);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Navigator.openDevice(U6MainActivity.this.context);
                    }
                }, 1000L);
            }
        } else {
            Logger.logErrorTag("TEST_LOG", "U6MainActivity data==null");
        }
    }

    /**
     * Non-static so it can write lastTimeTick on the activity. It checks the bound TV's stored
     * tokens when the clock changes or ticks.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        private TimeTickReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DeviceConnectBean deviceConnectBean;
            String action = intent.getAction();
            switch (action) {
                // After a clock change, the refresh token's life is checked first: saved time plus
                // duration days × 86400, minus now in seconds. If that is zero or less, the stored
                // connection record is deleted. Otherwise the access token is checked with the
                // same one-day margin as event 1006 and refreshed over MQTT when it has run out.
                case "android.intent.action.TIME_SET":
                    Log.i("U6MainActivity", "No again connect auto_refresh_token_1 ===> " + true);
                    if (DeviceConnectManager.getInstance().getBoundDevice() != null) {
                        List<DeviceConnectBean> connects =
                                (List) LitePal.where("mac==?", DeviceConnectManager.getInstance().getBoundDevice().getMac()).find(DeviceConnectBean.class);
                        if (!CollectionUtils.isListEmpty(connects)) {
                            deviceConnectBean = connects.get(0);
                            // Example: a refresh token saved at 1000 for 30 days lasts until 1000
                            // + 2,592,000 = 2,593,000 seconds; a value of zero or below means it
                            // has expired.
                            long systemTokenSaved = deviceConnectBean.getRefreshToken_Time() + (deviceConnectBean.getRefreshToken_duration_day() * 24 * 3600) - (System.currentTimeMillis() / 1000L);
                            if (systemTokenSaved <= 0L) {
                                LocalDataStore.getInstance().deleteDeviceConnect(deviceConnectBean);
                                Logger.logInfo("Token clear === " + true);
                            } else {
                                long accessTokenExpiry =
                                        deviceConnectBean.getAccessToken_Time() + ((deviceConnectBean.getAccessToken_duration_day() - 1) * 24 * 3600) - System.currentTimeMillis() / 1000L;
                                if (accessTokenExpiry <= 0L) {
                                    Log.i("U6MainActivity", "No again connect auto_refresh_token_2 ===> " + true);
                                    MqttCommandSender.getInstance().getToken(deviceConnectBean.getRefreshToken());
                                }
                            }
                            break;
                        }
                    }
                    break;
                case "android.intent.action.TIME_TICK":
                    // Each minute, only the access token is checked; unlike TIME_SET, an expired
                    // refresh token is not cleared here.
                    U6MainActivity.this.lastTimeTick = System.currentTimeMillis();
                    Log.i("U6MainActivity", "onReceive ==> " + U6MainActivity.this.lastTimeTick);
                    if (DeviceConnectManager.getInstance().getBoundDevice() != null) {
                        List<DeviceConnectBean> connects3 =
                                (List) LitePal.where("mac==?", DeviceConnectManager.getInstance().getBoundDevice().getMac()).find(DeviceConnectBean.class);
                        if (!CollectionUtils.isListEmpty(connects3)) {
                            deviceConnectBean = connects3.get(0);
                            // Same one-day-early expiry as the connection handler, but a result of
                            // exactly zero already counts as expired.
                            long accessTokenSaved2 = deviceConnectBean.getAccessToken_Time() + (deviceConnectBean.getAccessToken_duration_day() - 1) * 24 * 3600 - System.currentTimeMillis() / 1000L;
                            if (accessTokenSaved2 <= 0L) {
                                Log.i("U6MainActivity", "No again connect auto_refresh_token ===> " + true);
                                MqttCommandSender.getInstance().getToken(deviceConnectBean.getRefreshToken());
                            }
                        }
                    }
            }
        }
    }

    /**
     * Nulling the field makes showTokenExpiredDialog build a fresh dialog on its next call.
     */
    private void dismissTokenDialog() {
        if (tokenExpiredDialog != null) {
            tokenExpiredDialog.dismiss();
            tokenExpiredDialog = null;
        }
    }

    /**
     * Drives the first two guide steps from their saved flags. Step one is shown while APP_GUIDE_1
     * is unset, with its title only for a bound device that has a MAC and protocol "2160". Step
     * two is shown next while APP_GUIDE_2 is unset. Once both are done, both are hidden, and step
     * three is left to event 1062.
     */
    private void updateGuideState() {
        if (SpUtils.getBoolean2(context, "APP_GUIDE_1", true)) {
            DeviceBean boundDevice = DeviceConnectManager.getInstance().getBoundDevice();
            if (boundDevice != null && !TextUtils.isEmpty(boundDevice.getMac())
                    && boundDevice.getTransport_protocol().equals("2160")) {
                guideFirstText.setVisibility(View.VISIBLE);
            } else {
                guideFirstText.setVisibility(View.GONE);
            }

            guideFirstLayout.setVisibility(View.VISIBLE);
            guideSecondLayout.setVisibility(View.INVISIBLE);
            guideThirdLayout.setVisibility(View.INVISIBLE);
        } else if (SpUtils.getBoolean2(context, "APP_GUIDE_2", true)) {
            guideFirstLayout.setVisibility(View.INVISIBLE);
            guideSecondLayout.setVisibility(View.VISIBLE);
            guideSecondText.setText(
                    getResources().getString(
                            BaseApplication.mode == BaseApplication.RunMode.NORMAL
                                    ? 2131624422 : 2131624423));
            guideThirdLayout.setVisibility(View.INVISIBLE);
        } else {
            guideFirstLayout.setVisibility(View.INVISIBLE);
            guideSecondLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Registers the network receiver, which unregisterAll later removes. Without Wi-Fi, the guide
     * and tab state are updated at once; with Wi-Fi, DeviceManager is initialised and device
     * results arrive later through events.
     */
    private void checkDeviceConnection() {
        NetworkHelper.getInstance().registerNetReceiver(this);
        if (!NetworkHelper.getInstance().isWifiConnected(this)) {
            updateGuideVisibility(true);
        } else {
            DeviceManager.getInstance().init(getApplicationContext());
        }
    }

    /**
     * Public so that event 1032 can rerun it after log consent; initView also calls it in NORMAL
     * mode. The log-report parameters are set between the script fetch and the state list load.
     */
    public void initFullMode() {
        loadDeviceInfoAsync();

        LocalDataStore.getInstance().queryDevices(deviceListCallback);
        CloudApi.retrieveDomain(this);
        fetchApiService();
        setLogReportParams();
        setLogReportDeviceInfo();
        loadStateList();
        loadAccountInfo();
    }

    /**
     * Copies the TV's device id, capability code and brand when a TV info capability exists.
     * Country and TV version come from CloudApi's statics, which loadDeviceInfoAsync fills on a
     * background thread, so they may still hold earlier values at this point.
     */
    public void setLogReportDeviceInfo() {
        TvInfoCapability tvInfo = DeviceCapabilityManager.getInstance().getTvInfoCapability();
        if (tvInfo != null) {
            LogReportParam.getInstance().setDeviceid(tvInfo.getDeviceid());
            LogReportParam.getInstance().setCapabilitycode(tvInfo.getCapability());
            LogReportParam.getInstance().setBrand(tvInfo.getBrand());
        }
        LogReportParam.getInstance().setCountrycode(CloudApi.locale);
        LogReportParam.getInstance().setAreacode(getRegionCode());
        LogReportParam.getInstance().setTvversion(CloudApi.defaultValue);
    }

    /**
     * Missing values become "-1": an absent Ali id reads as "-1", and an absent customer id reads
     * as int -1 and is stored as "-1". The phone id is set only when READ_PHONE_STATE is already
     * granted.
     */
    private void setLogReportParams() {
        LogReportParam.getInstance()
                .setAlideviceid(SpUtils.getString2(this, "aliid", "-1"));
        LogReportParam.getInstance()
                .setCustomerid(SpUtils.getInt2(this, "customer_id", -1) + "");
        if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            LogReportParam.getInstance()
                    .setMdeviceid(DeviceConfig.getPhoneDeviceId(this));
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1002, used by event 1032 for READ_PHONE_STATE, is handled.
        if (requestCode == 1002) {
            handleReadPhoneStatePermission(permissions, grantResults);
        }
    }

    /**
     * Reloads account data after registration (1006 with the register flag) or after 1005
     * unconditionally. After a password reset (1008 with the reset flag), it reloads and shows a
     * bottom toast.
     */
    public void onAccountRegisterResult(int resultCode, Intent data) {
        if (resultCode == 1006 && data != null) {
            if (data.getBooleanExtra("account_register", false)) {
                loadAccountInfo();
            }
        } else if (resultCode == 1005) {
            loadAccountInfo();
        } else if (resultCode == 1008 && data != null && data.getBooleanExtra("account_reset_pass", false)) {
            loadAccountInfo();
            ToastUtils.getInstance()
                    .showToastResDuration(
                            this.context, 2131624737, Gravity.BOTTOM);
        }
    }

    /**
     * Shows the toast only for result 1008 with the reset flag set; in that case resultCode is not
     * 1005, so the first grouped clause is always true.
     */
    public void onSignInResult(Intent data, int resultCode) {
        if (data != null
                && (resultCode != 1005 || !data.getBooleanExtra("account_sign_in", false))
                && resultCode == 1008 && data.getBooleanExtra("account_reset_pass", false)) {
            ToastUtils.getInstance()
                    .showToastResDuration(
                            this.context, 2131624737, Gravity.BOTTOM);
        }
    }

    /**
     * Null data does nothing. Result 1008 with the reset flag shows a toast. Result 1003 with a
     * successful password change reloads the account and opens the login screen. Any other result
     * only reloads the account.
     */
    public void onResetPassResult(int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 1008 && data.getBooleanExtra("account_reset_pass", false)) {
                ToastUtils.getInstance()
                        .showToastResDuration(
                                this.context, 2131624737, Gravity.BOTTOM);
            } else if (resultCode == 1003 && data.getBooleanExtra("change_pass_result", false)) {
                loadAccountInfo();
                Navigator.openLoginWithPassInfo(this.context, true);
            } else {
                loadAccountInfo();
            }
        }
    }

    public void onDeleteAccountResult(int resultCode, Intent data) {
        // Reloads account data only when result 1002 carries a true "delete_account_result" flag.
        if (resultCode == 1002 && data != null && data.getBooleanExtra("delete_account_result", false)) {
            loadAccountInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("requestCode === " + requestCode + ",resultCode == " + resultCode);
        // Routes by request code; some codes first reload the account fragment's avatar and name.
        // Codes 1006 and 1005 fetch the domain again before their account handlers run, and 1005
        // reloads account data whatever onSignInResult decides.
        switch (requestCode) {
            case 1008:
                onResetPassResult(resultCode, data);
                break;
            case 1007:
                remoteFragment.loadAvatar();
                remoteFragment.loadName();
                onResetPassResult(resultCode, data);
                Log.i("U6MainActivity", "onActivityResult_1 ==> ");
                break;
            case 1010:
                remoteFragment.loadAvatar();
                remoteFragment.loadName();
                break;
            case 1002:
                onDeleteAccountResult(resultCode, data);
                break;
            case 1006:
                CloudApi.retrieveDomain(this);
                onAccountRegisterResult(resultCode, data);
                break;
            case 1011:
                remoteFragment.loadAvatar();
                remoteFragment.loadName();
                break;
            case 1005:
                CloudApi.retrieveDomain(this);
                onSignInResult(data, resultCode);
                loadAccountInfo();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so FTEUtils reflects any change to permissions, GPS or Bluetooth
        // made while the activity was in the background.
        checkFtePermissions();
    }

    /**
     * Called from onDestroy. When view setup ran, it also unregisters the shared receivers,
     * disconnects the bound device and releases DeviceManager, so nothing stays connected after
     * the activity is gone. A second instance that finished early leaves them to the first.
     */
    public void unregisterAll() {
        // Runs unconditionally because initView registers with EventBus before its task-root
        // check.
        unregisterEventBus();
        if (guideOverlay != null) {
            NetworkHelper.getInstance().unregisterNetReceiver(this);
            BluetoothReceiverManager.getInstance().unregisterReceiver(this);
            GpsReceiverManager.getInstance().unregisterReceiver(this);
            DeviceConnectManager.getInstance()
                    .disconnectDevice(
                            DeviceConnectManager.getInstance().getBoundDevice());
            DeviceManager.getInstance().reset();
            DeviceManager.getInstance().release();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The time receiver is unregistered separately because onCreate registered it on every
        // instance, even one that never passed the task-root check.
        unregisterAll();
        unregisterReceiver(timeTickReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
