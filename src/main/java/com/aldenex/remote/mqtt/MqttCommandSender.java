/*
 * Sends commands to the TV as MQTT publishes. Each command is wrapped in a Runnable and posted to
 * one handler named "mqtt_push", so publishing happens off the caller's thread in posting order.
 * Most commands use MqttConnectManager's main connection; voice start, stop, voice data and
 * sendKeyToTvTwo use VoiceConnectManager. Topics come from TopicPaths; payloads are raw strings,
 * Gson JSON of a bean, or small JSONObjects. A separate scheduled executor repeats the connect
 * request once a second up to ten times. connectVidaa and getAppList choose their topic from the
 * device held in DeviceConnectManager, so that device must be set before they run.
 */
package com.aldenex.remote.mqtt;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.manager.HandlerFactory;
import com.ixsavo.baselibrary.manager.key.KeyEventHelper;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.ThreadUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.bean.AppPushBean;
import com.aldenex.remote.multivv.bean.ConnectBean;
import com.aldenex.remote.multivv.bean.EditAppBean;
import com.aldenex.remote.multivv.bean.MoviePushBean;
import com.aldenex.remote.multivv.keys.RemoteKeys;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.VoiceConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendConnectBean;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MqttCommandSender {


    private static MqttCommandSender instance;

    /**
     * Counts connect attempts of the current timer; reset by startTimer and incremented only by
     * the scheduled task.
     */
    private int retryCount = 0;

    /**
     * Replaced on every startTimer; shutdownScheduler stops it.
     */
    ScheduledExecutorService scheduler;

    private HandlerFactory dispatcher = new HandlerFactory();

    /**
     * Every command below is queued here rather than published on the calling thread.
     */
    private Handler mqttHandler = dispatcher.createHandler("mqtt_push", null, 8);

    /** Runs the work after the commands posted before it (BasicMqttManager's disconnect). */
    void post(Runnable work) {
        mqttHandler.post(work);
    }

    public static MqttCommandSender getInstance() {
        synchronized (MqttCommandSender.class) {
            if (instance == null) {
                instance = new MqttCommandSender();
            }
            return instance;
        }
    }



    /**
     * Published on the voice connection, with no payload.
     */
    public void startVoice() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                VoiceConnectManager.getInstance().publishTopic(TopicPaths.getAvsActionPath("voicestart"));
            }
        });
    }

    /**
     * Published on the main connection, with no payload.
     */
    public void stopDlna() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("dlnastop"));
            }
        });
    }


    /**
     * Safe to call before any timer exists, because of the null check.
     */
    public void shutdownScheduler() {
        if (scheduler != null) {
            ThreadUtils.shutdown(scheduler);
        }
    }

    /**
     * Sends the connect request now and every second until the TV answers (the answer's handler
     * calls shutdownScheduler); after ten tries the connect has failed (1009).
     */
    public void startTimer(boolean manual) {
        // Stops any earlier timer first, so only one retry loop runs and retryCount is not shared
        // between two loops.
        shutdownScheduler();
        retryCount = 0;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Post-increment runs connectVidaa for counts 0 through 9, giving ten sends at 0
                // to 9 seconds. The tick at 10 seconds sees 10 and fails the connect.
                if (retryCount++ < 10) {
                    // This only posts the request to the handler; the actual publish happens later
                    // on the handler thread.
                    connectVidaa(manual);
                } else {
                    shutdownScheduler();
                    // Clears the connecting device and closes its channels before the failure
                    // event is posted.
                    DeviceConnectManager.getInstance().disconnect();
                    EventBus.getDefault().post(new BaseIntMsg(1009));
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public void stopVoice() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                VoiceConnectManager.getInstance().publishTopic(TopicPaths.getAvsActionPath("voicestop"));
            }
        });
    }

    /**
     * The source string is sent unchanged as the payload.
     */
    public void changeSource(String s1) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("changesource"), s1);
            }
        });
    }

    public void changeVolume(String volume) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getPlatformActionPath("changevolume"), volume);
            }
        });
    }

    /**
     * The branch is chosen when the Runnable runs on the handler, not at call time, so it sees the
     * connecting device as it is then.
     */
    public void connectVidaa(boolean manual) {
        Logger.logInfo("connectVidaa === ");
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                // For transport protocol "1140", two payload-less requests for TV state and
                // capability replace a connect message.
                if (DeviceConnectManager.getInstance().getConnectingDevice() != null && TextUtils.equals(DeviceConnectManager.getInstance().getConnectingDevice().getTransport_protocol(), "1140")) {
                    MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("gettvstate"));
                    MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("capability"));
                } else if (VidaaApplication.fteSet11Active) {
                    FteSendConnectBean bean = new FteSendConnectBean();
                    MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_ble_connect"), new Gson().toJson(bean));
                } else {
                    ConnectBean connectBean = new ConnectBean();
                    MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_connect"), new Gson().toJson(connectBean));
                }
            }
        });
    }

    /**
     * The id is logged on the caller's thread and sent as the raw payload.
     */
    public void getAppIcon(String appId) {
        Logger.logInfo("getAppIcon === " + appId);
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("applisticon"), appId);
            }
        });
    }

    public void getAppList() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                // Decided by the bound device, unlike connectVidaa, which checks the connecting
                // device; a null bound device falls to the "vidaaapplist" topic.
                if (DeviceConnectManager.getInstance().getBoundDevice() != null && TextUtils.equals(DeviceConnectManager.getInstance().getBoundDevice().getTransport_protocol(), "1140")) {
                    MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("applist"));
                } else
                    MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("vidaaapplist"));

            }
        });
    }

    public void getAppVersion() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("appversion"));
            }
        });
    }

    public void getDeviceInfo() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getPlatformActionPath("getdeviceinfo"));
            }
        });
    }

    public void getPlatformCapability() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getPlatformActionPath("getplatformcapbility"));
            }
        });
    }

    public void getSourceList() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("sourcelist"));
            }
        });
    }

    public void getTvInfo() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getPlatformActionPath("gettvinfo"));
            }
        });
    }

    public void getCapability() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("capability"));
            }
        });
    }

    public void getVolume() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getPlatformActionPath("getvolume"));
            }
        });
    }

    /**
     * Queues four payload-less requests that run in this order on the handler.
     */
    public void requestDeviceInfo() {
        getDeviceInfo();
        getPlatformCapability();
        getTvInfo();
        getCapability();
    }

    /**
     * Copies each non-empty field of the bound device into CloudApi's static fields. A null or
     * empty field, or no bound device at all, leaves the earlier value in place. The six info
     * requests are queued in every case.
     */
    public void initDevice() {
        DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
        if (deviceBean != null) {
            if (!TextUtils.isEmpty(deviceBean.getCountry()))
                CloudApi.locale = deviceBean.getCountry();
            if (!TextUtils.isEmpty(deviceBean.getModel_name()))
                CloudApi.model = deviceBean.getModel_name();
            if (!TextUtils.isEmpty(deviceBean.getLanguage()))
                CloudApi.defaultLanguage = deviceBean.getLanguage();
            if (!TextUtils.isEmpty(deviceBean.getTv_version())) {
                CloudApi.defaultValue = deviceBean.getTv_version();
            }
        }
        Logger.logInfo("devcapability initDeviceMsg === " + CloudApi.model);


        requestDeviceInfo();
        getSourceList();
        getAppVersion();
    }

    /**
     * bean.toString runs on the caller's thread, so a null bean throws there before anything is
     * queued.
     */
    public void launchApp(AppPushBean bean) {
        Logger.logInfo("bean === " + bean.toString());
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("launchapp"), new Gson().toJson(bean));
            }
        });
    }

    public void editAppList(EditAppBean bean) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("editedapplist"), new Gson().toJson(bean));
            }
        });
    }

    /**
     * If put fails, the exception is only printed and the object is still published without
     * authNum.
     */
    public void sendAuthCode(String code) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("authNum", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("authenticationcode"), obj.toString());

            }
        });
    }

    public void closeAuthCode() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishTopic(TopicPaths.getUiActionPath("authenticationcodeclose"));

            }
        });
    }

    /**
     * Same topic as launchApp; only the serialized bean differs.
     */
    public void launchMovie(MoviePushBean bean) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("launchapp"), new Gson().toJson(bean));
            }
        });
    }

    /**
     * Goes to the platform data path, not an action path; a failed put is printed and the request
     * still goes out.
     */
    public void getToken(String refreshToken) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("refreshtoken", refreshToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getPlatformDataPath("gettoken"), obj.toString());
            }
        });
    }

    public void inputText(String text) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                // The text is sent with a "Lit_" prefix, so "abc" is published as "Lit_abc".
                StringBuffer sb = new StringBuffer();
                sb.append("Lit_").append(text);
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getRemoteActionPath("input"), sb.toString());
            }
        });
    }

    public void sendKey(String keycode) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                // The key is reported to KeyEventHelper on the handler thread just before it is
                // published.
                KeyEventHelper.onKeySent(AppInfo.getInstance().getAppContext(), keycode);
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getRemoteActionPath("sendkey"), keycode);

            }
        });
    }

    /**
     * Same topic as sendKey, but published as bytes over the voice connection.
     */
    public void sendKeyToTvTwo(String keycode) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                KeyEventHelper.onKeySent(AppInfo.getInstance().getAppContext(), keycode);
                VoiceConnectManager.getInstance().publishBytesWithChecks(TopicPaths.getRemoteActionPath("sendkey"), keycode);
            }
        });
    }

    /**
     * Always sends RemoteKeys.POWER_KEY on the main connection.
     */
    public void sendDefaultKey() {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                KeyEventHelper.onKeySent(AppInfo.getInstance().getAppContext(), RemoteKeys.POWER_KEY);
                MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getRemoteActionPath("sendkey"), RemoteKeys.POWER_KEY);
            }
        });
    }


    /**
     * The Runnable keeps the caller's array itself and makes no copy here, so changes made before
     * the handler runs reach sendBytes.
     */
    public void sendVoiceData(byte[] data) {
        mqttHandler.post(new Runnable() {
            @Override
            public void run() {
                VoiceConnectManager.getInstance().sendBytes(TopicPaths.getAvsActionPath("voicedata"), data);
            }
        });
    }


}
