/*
 * Wraps the Alibaba cloud push SDK and a pull-based message service (MessageServiceDao) behind one
 * process-wide singleton. getInstance builds it once. The constructor records the Application,
 * copies keys from the config map into Const and static fields, and starts the DAO's service. It
 * then registers the cloud channel plus the optional Xiaomi, Huawei and GCM channels. Registration
 * finishes asynchronously and sets isAliInitOk, which bindHsAccount and the Handler retry loop
 * check before binding an account. Most state is static and shared through Const, so later setters
 * such as setHsDeviceId or startPushService change what every caller sees.
 */
package com.zalmevik.service.push;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.zalmevik.ngxpushstream.R;
import com.zalmevik.service.push.activity.DiagnosisActivity;
import com.zalmevik.service.push.bean.MessageEvent;
import com.zalmevik.service.push.service.MessageServiceDao;
import com.zalmevik.service.push.util.Const;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageServiceSDK {
    /**
     * Volatile so the double-checked null test in getInstance sees a fully published reference
     * from another thread.
     */
    private static volatile MessageServiceSDK mInstance = null;
    /**
     * Null until setMessageInterface is called; both register callbacks test it first, so init
     * results that arrive earlier are not delivered.
     */
    private static MessageInterface msgInter = null;
    /**
     * Last token given to setToken; startAliPushService hands whatever is here to the DAO, which
     * is still null on first construction.
     */
    private static String token = null;
    private static volatile MessageServiceDao dao = null;
    private static SharedPreferences mSharedPref;
    private static Application mApp;
    private static final String TAG = "AliMessageSdk";

    private static final String ALI_PROCESS_SUFFIX = ":channel";
    private static final int CHECK_PROCESS_ALIVE_DELAY = 60000;
    private static final int EVENT_CHECK_PROCESS_ALIVE = 4;

    private static final int EVENT_REBIND_ACCOUNT = 5;
    /**
     * Milliseconds between rebind attempts while cloud registration is pending; with the handler's
     * cap of four this waits at most 80 seconds in total.
     */
    private static final int REBIND_ACCOUNT_DELAY = 20000;

    public static final String KEY_TOKEN = "token";
    public static final String KEY_DOMAIN_NAME = "domainName";
    public static final String KEY_APP_ACCOUNT = "appAccount";
    public static final String KEY_PUSH_ENABLED = "pushEnabled";
    public static final String KEY_HISENSE_DEVICE_ID = "HiDeviceId";

    /**
     * The six keys from here down equal the literals startAliPushService reads from its config
     * map, so callers can build that map with them.
     */
    public static final String KEY_ALI_APP_KEY = "aliAppKey";
    public static final String KEY_ALI_APP_SECRET = "aliAppSecret";
    public static final String KEY_XIAOMI_APP_ID = "xiaomiAppId";
    public static final String KEY_XIAOMI_APP_KEY = "xiaomiAppKey";
    public static final String KEY_GCM_SEND_ID = "gcmSendId";
    public static final String KEY_GCM_APP_ID = "gcmAppId";

    /**
     * Filled by startAliPushService and read by initAliCloudChannel; if either value of a pair is
     * unset, that vendor channel is skipped.
     */
    private static String XIAOMI_APP_ID;
    private static String XIAOMI_APP_KEY;
    private static String GCM_SEND_ID;
    private static String GCM_APP_ID;

    /**
     * Written only by the cloud register callbacks and reset to false in the constructor, so a new
     * instance waits for its own registration result.
     */
    private static boolean isAliInitOk;
    private int miBindHsAccountTimes = 0;

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * SDK must be created on a thread that has one, such as the main thread; otherwise
     * construction throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MessageServiceSDK.EVENT_REBIND_ACCOUNT:
                    // Worked count: bindHsAccount sets 0 and schedules; while init is not OK the
                    // fires make it 1, 2 and 3 and reschedule, the fourth makes it 4 and stops, so
                    // at most four attempts 20 s apart.
                    MessageServiceSDK.this.miBindHsAccountTimes++;
                    MessageServiceSDK.this.mHandler.removeMessages(MessageServiceSDK.EVENT_REBIND_ACCOUNT);
                    if(MessageServiceSDK.isAliInitOk) {
                        MessageServiceSDK.this.miBindHsAccountTimes = 0;
                        // Const still holds the account saved by bindHsAccount, so the delayed
                        // bind uses the latest value.
                        MessageServiceSDK.aliBindHsAccount();
                    } else {
                        Log.w(MessageServiceSDK.TAG, "mHandler Ali init NOT OK. miBindHsAccountTimes=" + MessageServiceSDK.this.miBindHsAccountTimes);
                        if(MessageServiceSDK.this.miBindHsAccountTimes < 4) {
                            MessageServiceSDK.this.mHandler.sendEmptyMessageDelayed(MessageServiceSDK.EVENT_REBIND_ACCOUNT, REBIND_ACCOUNT_DELAY);
                        }
                    }
                    break;
                case MessageServiceSDK.EVENT_CHECK_PROCESS_ALIVE:
                    // Process alive check is scheduled but currently takes no action
                    break;
                default:
                    Log.w(MessageServiceSDK.TAG, "!!!!!ERROR!!!!! handleMessage() msg.what=" + msg.what);
            }

        }
    };

    /**
     * Order matters: mApp and the preferences are set before startAliPushService, which may build
     * the DAO from mApp. startAliPushService runs before initAliCloudChannel so the app key,
     * secret and vendor ids it copies are in place when registration reads them.
     */
    private MessageServiceSDK(Application context, Map<String, String> map) {
        setSdkInstance(this);
        setApp(context);
        isAliInitOk = false;
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String processName = this.getCurrentProcessName(context);
        // The ':channel' process and an unresolved (empty) name both skip the alive check and the
        // package, version and OS setup, but still start the services below.
        if(!TextUtils.isEmpty(processName) && !processName.endsWith(":channel")) {
            this.mHandler.removeMessages(EVENT_CHECK_PROCESS_ALIVE);
            this.mHandler.sendEmptyMessageDelayed(EVENT_CHECK_PROCESS_ALIVE, CHECK_PROCESS_ALIVE_DELAY);
            // Package info is read only when Const has no package name yet; a failure is only
            // printed and leaves both values unset.
            if(TextUtils.isEmpty(Const.getAppPackageName())) {
                try {
                    PackageInfo versionCode = mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), 0);
                    Const.setAppVersionCode(String.valueOf(versionCode.versionCode));
                    Const.setAppPackageName(versionCode.packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Const.setOsVersion(Build.VERSION.RELEASE);
        }

        this.startAliPushService(map);
        initAliCloudChannel();
    }

    /**
     * Double-checked locking: the map is used only by the first call, but every call replaces mApp
     * with the given context.
     */
    public static MessageServiceSDK getInstance(Application context, Map<String, String> map) {
        if(mInstance == null) {
            synchronized (MessageServiceSDK.class) {
                if(mInstance == null) {
                    mInstance = new MessageServiceSDK(context, map);
                }
            }
        }

        mApp = context;
        return mInstance;
    }

    public static MessageServiceSDK getSdkInstance() {
        return mInstance;
    }

    public static MessageInterface getMsgInter() {
        return msgInter;
    }

    public static String getToken() {
        return token;
    }

    public void setToken(String t) {
        setThisToken(t);
    }

    /**
     * Lazily obtains the DAO once mApp is known; returns null if no Application has been supplied
     * yet.
     */
    public static MessageServiceDao getDao() {
        if(dao == null && mApp != null) {
            dao = MessageServiceDao.getInstance(mApp);
        }

        return dao;
    }

    public static void setDao(MessageServiceDao dao2) {
        dao = dao2;
    }

    public static SharedPreferences getmSharedPref() {
        return mSharedPref;
    }

    public static Application getApp() {
        return mApp;
    }

    public static void setApp(Application app) {
        mApp = app;
    }

    public static void setSdkInstance(MessageServiceSDK instance) {
        mInstance = instance;
    }

    public static void setMsgInter(MessageInterface inter) {
        msgInter = inter;
    }

    public static void setXiaomiAppId(String appId) {
        XIAOMI_APP_ID = appId;
    }

    public static void setGcmSendId(String sendId) {
        GCM_SEND_ID = sendId;
    }

    public static void setXiaomiAppKey(String appKey) {
        XIAOMI_APP_KEY = appKey;
    }

    public static void setGcmAppId(String appId) {
        GCM_APP_ID = appId;
    }

    private static void setThisToken(String t) {
        token = t;
    }

    /**
     * Scans every running app process for this pid and keeps the last matching name; returns an
     * empty string when none matches.
     */
    private String getCurrentProcessName(Context context) {
        String currentName = "";
        ActivityManager manager = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = manager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appList.iterator();

        while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo process = iterator.next();
            if(process.pid == android.os.Process.myPid()) {
                currentName = process.processName;
            }
        }

        Log.d(TAG, currentName);
        return currentName;
    }

    public static void startDiagnosisActivity(Context context) {
        context.startActivity(new Intent(context, DiagnosisActivity.class));
    }

    /**
     * Marks the cloud channel active and copies each non-empty config value into Const or the
     * vendor fields; missing or empty values keep earlier ones. Then it starts the DAO with the
     * current static token. A null map only sets the channel flag.
     */
    public void startAliPushService(Map<String, String> map) {
        Log.d(TAG, "startAliPushService=" + map);
        Const.setIsAliPushChannel(true);
        if(map != null) {
            String aliAppKey = (String)map.get("aliAppKey");
            if(!TextUtils.isEmpty(aliAppKey)) {
                Const.setAliAppKey(aliAppKey);
            }

            String aliAppSecret = (String)map.get("aliAppSecret");
            if(!TextUtils.isEmpty(aliAppSecret)) {
                Const.setAliAppSecret(aliAppSecret);
            }

            String xiaomi_app_id = (String)map.get("xiaomiAppId");
            if(!TextUtils.isEmpty(xiaomi_app_id)) {
                setXiaomiAppId(xiaomi_app_id);
            }

            String xiaomi_app_key = (String)map.get("xiaomiAppKey");
            if(!TextUtils.isEmpty(xiaomi_app_key)) {
                setXiaomiAppKey(xiaomi_app_key);
            }

            String gcm_send_id = (String)map.get("gcmSendId");
            if(!TextUtils.isEmpty(gcm_send_id)) {
                setGcmSendId(gcm_send_id);
            }

            String gcm_app_id = (String)map.get("gcmAppId");
            if(!TextUtils.isEmpty(gcm_app_id)) {
                setGcmAppId(gcm_app_id);
            }

            if(dao == null) {
                setDao(MessageServiceDao.getInstance(mApp));
            }

            dao.setToken(token);
            dao.startMessageService();
        }
    }

    /**
     * Creates the DAO on demand and delegates the status to it.
     */
    public int getPushStatus() {
        if(dao == null) {
            setDao(MessageServiceDao.getInstance(mApp));
        }

        return dao.getPushStatus();
    }

    public void setLogDomain(String domain) {
        Const.setLogDomainUrl(domain);
        Log.d(TAG, "setLogDomain() url=" + domain);
    }

    /**
     * An empty id keeps the stored one. The report library is initialised only while
     * MessageServiceDao says it is not ready and a DAO can be obtained; getDao() also fills dao,
     * which the next line uses.
     */
    public void setHsDeviceId(String deviceId) {
        if(!TextUtils.isEmpty(deviceId)) {
            Const.setHisenseDeviceId(deviceId);
        }

        Log.d(TAG, "setHsDeviceId() " + Const.getHisenseDeviceId());
        if(!MessageServiceDao.isReportLogHelperInitOk() && getDao() != null) {
            dao.initReportLib(mApp);
        }

    }

    public void setTvDeviceId(String tvDeviceId) {
        if(!TextUtils.isEmpty(tvDeviceId)) {
            Const.setTvDeviceId(tvDeviceId);
        }

        Log.d(TAG, "setTvDeviceId() " + Const.getTvDeviceId());
    }

    /**
     * Saves the account first so both the immediate bind and any delayed retry read it from Const.
     * If registration has not succeeded, a single retry chain is restarted after 20 seconds with
     * the count at zero.
     */
    public void bindHsAccount(String hsAccount) {
        Log.d(TAG, "bindHsAccount(" + hsAccount + ")");
        this.miBindHsAccountTimes = 0;
        Const.setAppAccount(hsAccount);
        if(isAliInitOk) {
            aliBindHsAccount();
        } else {
            Log.w(TAG, "Ali init NOT OK. miBindHsAccountTimes=" + this.miBindHsAccountTimes);
            this.mHandler.removeMessages(EVENT_REBIND_ACCOUNT);
            this.mHandler.sendEmptyMessageDelayed(EVENT_REBIND_ACCOUNT, REBIND_ACCOUNT_DELAY);
        }

    }

    /**
     * An empty stored account means unbind rather than bind an empty name; both calls are
     * asynchronous, and failures are reported with code 200002 and the current cloud device id.
     */
    private static void aliBindHsAccount() {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        if(TextUtils.isEmpty(Const.getAppAccount())) {
            pushService.unbindAccount(new CommonCallback() {
                public void onSuccess(String s) {
                    Log.d(MessageServiceSDK.TAG, "Ali unbindAccount ok. s=" + s);
                }

                public void onFailed(String s, String s1) {
                    Log.d(MessageServiceSDK.TAG, "Ali unbindAccount fail. s=" + s + ", s1=" + s1);
                    MessageServiceDao.getInstance(MessageServiceSDK.mApp).reportFluentdErrorMessage(MessageServiceSDK.mApp, "200002", Const.getAliDeviceId(), s, s1);
                }
            });
        } else {
            pushService.bindAccount(Const.getAppAccount(), new CommonCallback() {
                public void onSuccess(String s) {
                    Log.d(MessageServiceSDK.TAG, "Ali bindAccount " + Const.getAppAccount() + " ok. s=" + s);
                }

                public void onFailed(String s, String s1) {
                    Log.d(MessageServiceSDK.TAG, "Ali bindAccount " + Const.getAppAccount() + " fail. s=" + s + ", s1=" + s1);
                    MessageServiceDao.getInstance(MessageServiceSDK.mApp).reportFluentdErrorMessage(MessageServiceSDK.mApp, "200002", Const.getAliDeviceId(), s, s1);
                }
            });
        }

    }

    public void setMessageInterface(MessageInterface inter) {
        Log.d(TAG, "setMessageInterface() parameter=" + inter);
        setMsgInter(inter);
    }

    public static String getAliDeviceId() {
        Log.d(TAG, "getAliDeviceId=" + Const.getAliDeviceId());
        return Const.getAliDeviceId();
    }

    /**
     * Creates the notification channel before registering so one exists on Android O and later.
     * Registration with the stored key and secret is asynchronous: success saves the device id and
     * sets isAliInitOk, while failure clears it, reports code 200001 and passes ret -1 to the
     * host.
     */
    public static void initAliCloudChannel() {
        Log.d(TAG, "initAliCloudChannel()");
        createNotificationChannel();
        PushServiceFactory.init(mApp);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(mApp, Const.getAliAppKey(), Const.getAliAppSecret(), new CommonCallback() {
            public void onSuccess(String response) {
                Log.i(MessageServiceSDK.TAG, "init cloudchannel success");
                MessageServiceSDK.isAliInitOk = true;
                Const.setAliDeviceId(pushService.getDeviceId());
                Log.d(MessageServiceSDK.TAG, "Const.ALI_DEVICE_ID=" + Const.getAliDeviceId());
                if(MessageServiceSDK.getMsgInter() != null) {
                    MessageServiceSDK.getMsgInter().aliInitCallback(0, null, response);
                }

            }

            public void onFailed(String errorCode, String errorMessage) {
                Log.e(MessageServiceSDK.TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                MessageServiceSDK.isAliInitOk = false;
                if(MessageServiceSDK.getMsgInter() != null) {
                    MessageServiceSDK.getMsgInter().aliInitCallback(-1, errorCode, errorMessage);
                }

                MessageServiceDao.getInstance(MessageServiceSDK.mApp).reportFluentdErrorMessage(MessageServiceSDK.mApp, "200001", Const.getAliDeviceId(), errorCode, errorMessage);
            }
        });
        // Xiaomi and GCM registration each need both values of their pair; Huawei registration
        // always runs.
        if(!TextUtils.isEmpty(XIAOMI_APP_ID) && !TextUtils.isEmpty(XIAOMI_APP_KEY)) {
            MiPushRegister.register(mApp, XIAOMI_APP_ID, XIAOMI_APP_KEY);
        }

        HuaWeiRegister.register(mApp);
        if(!TextUtils.isEmpty(GCM_SEND_ID) && !TextUtils.isEmpty(GCM_APP_ID)) {
            GcmRegister.register(mApp, GCM_SEND_ID, GCM_APP_ID);
        }

    }

    /**
     * Only on API 26 and later; the channel id "1" is fixed, so repeated calls reuse one channel
     * rather than adding new ones.
     */
    private static void createNotificationChannel() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)mApp.getSystemService(Context.NOTIFICATION_SERVICE);
            String appName = mApp.getString(R.string.msg_push_channel);
            NotificationChannel notificationChannel = new NotificationChannel("1", appName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(-65536);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    public static String getSdkVersionCode() {
        Log.d(TAG, "getSdkVersionCode=60");
        return "60";
    }

    /**
     * Does nothing unless the url is non-empty and the map is present; the DAO keeps both, and
     * event code 7 goes to whichever EventBus subscriber handles it.
     */
    public void registerToSystem(String url, Map<String, String> map) {
        Log.d(TAG, "registerToSystem() url=" + url + ", data=" + map);
        if(!TextUtils.isEmpty(url) && map != null) {
            if(dao == null) {
                setDao(MessageServiceDao.getInstance(mApp));
            }

            dao.setRegUrl(url);
            dao.setRegisterMap(map);
            EventBus.getDefault().post(new MessageEvent(7, "REGISTER"));
        }

    }

    /**
     * An empty token only logs. Otherwise the token goes to both the static field and the DAO
     * before the service starts, and an empty domain keeps the previous one.
     */
    public void startPushService(String t, String domainName) {
        Log.d(TAG, "start message pull service");
        if(TextUtils.isEmpty(t)) {
            Log.d(TAG, "token is null!!!");
        } else {
            if(!TextUtils.isEmpty(domainName)) {
                Const.setDomainName(domainName);
            }

            // the pull service is the back end's own push stream, not the third-party channel
            Const.setIsAliPushChannel(false);
            this.setToken(t);
            if(dao == null) {
                setDao(MessageServiceDao.getInstance(mApp));
            }

            dao.setToken(t);
            dao.startMessageService();
        }
    }

    /**
     * Same steps as startPushService, but it calls refreshMessageService and leaves the channel
     * flag unchanged.
     */
    public void refreshPushService(String t, String domainName) {
        Log.d(TAG, "refresh message pull service");
        if(TextUtils.isEmpty(t)) {
            Log.d(TAG, "token is null!!!");
        } else {
            if(!TextUtils.isEmpty(domainName)) {
                Const.setDomainName(domainName);
            }

            this.setToken(t);
            if(dao == null) {
                setDao(MessageServiceDao.getInstance(mApp));
            }

            dao.setToken(t);
            dao.refreshMessageService();
        }
    }

    /**
     * Goes through MessageServiceDao.getInstance, not the cached dao field.
     */
    public void stopPushService() {
        MessageServiceDao.getInstance(mApp).stopMessageService();
    }

    /**
     * Exact, case-sensitive match on the full process name; the scan continues after a hit and the
     * result is logged at warn level.
     */
    public static boolean isProessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = activityManager.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = lists.iterator();

        while(iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if(info.processName.equals(proessName)) {
                isRunning = true;
            }
        }

        Log.w(TAG, "isProessRunning(" + proessName + ")=" + isRunning);
        return isRunning;
    }
}
