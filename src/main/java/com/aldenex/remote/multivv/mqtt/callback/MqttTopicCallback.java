/*
 * Receives MQTT messages through the Paho callback interface, filters them and routes each one by
 * topic segment to handlers that update stored device state and post EventBus messages.
 * messageArrived drops a message when no device is bound and the topic is not on a small
 * allowlist, or when this instance's index no longer matches the current index of the connection
 * manager it belongs to. It also drops repeats within a short window, then hands the decoded
 * payload to dispatchMessage on TaskExecutor. dispatchMessage splits the topic on "/" and passes
 * the function type and function name to one of four handlers. Those handlers save capabilities,
 * app lists, icons, sources and tokens, or trigger connect, disconnect and follow-up requests. The
 * only mutable state shared between calls is the last-message key and time used for duplicate
 * detection.
 */
package com.aldenex.remote.multivv.mqtt.callback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.LogReportParam;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.DeviceCapabilityManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.bean.AppBean;
import com.aldenex.remote.multivv.bean.ConnectBean;
import com.aldenex.remote.multivv.bean.DeviceCapability;
import com.aldenex.remote.multivv.bean.DeviceConnectBean;
import com.aldenex.remote.multivv.bean.capability.TvInfoCapability;
import com.aldenex.remote.multivv.bean.capability.UICapability;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttConnectBean;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class MqttTopicCallback implements MqttCallback {
    /**
     * Key of the last message seen while a device was bound: the bound device's mac, then the
     * topic, then the payload. It is reset to empty when no device is bound.
     */
    private String lastMessageKey = "";
    /**
     * Wall-clock time in milliseconds at which lastMessageKey was recorded; 0 after a reset.
     */
    private long lastMessageTime = 0;
    /**
     * Window in milliseconds within which an identical key counts as a duplicate; the comparison
     * is inclusive, so a gap of exactly 500 ms is still dropped.
     */
    private long duplicateIntervalMs = 500;
    /**
     * Identity of this callback instance. messageArrived compares it with the manager's current
     * index, so an instance whose index no longer matches ignores every message.
     */
    private String callBackIndex;
    /**
     * Selects whose current index is compared: true uses MqttConnectManager, false uses
     * VoiceConnectManager.
     */
    private boolean useMainCallback = true;

    /**
     * The context argument is not stored; only the index and the manager choice are kept.
     */
    public MqttTopicCallback(Context context,String callBackIndex,boolean useMainCallback) {
        this.callBackIndex = callBackIndex;
        this.useMainCallback=useMainCallback;
    }

    /**
     * Skips all work only when a stored version exists and equals the reported one. For example,
     * stored "1.2" with info "1.2" just logs, while stored "1.2" with info "1.3", or an empty
     * stored version, requests the app list again.
     */
    private void updateAppVersion(String info) {
        String version = DeviceCapabilityManager.getInstance().getAppVersion();
        if (!TextUtils.isEmpty(version)&&TextUtils.equals(info, version)){
            Logger.logInfo("app not need update");
            return;
        }
        // app version changed, request the app list again
        MqttCommandSender.getInstance().getAppList();

        // The new version is persisted only when the capability already carries a mac. Without
        // one, the app list is still requested, but the version is not saved, so the next report
        // triggers another request.
        DeviceCapability deviceCapability = DeviceCapabilityManager.getInstance().getDeviceCapability();
        if (!TextUtils.isEmpty(deviceCapability.getMac())) {
            deviceCapability.setAppVersion(info);
            LocalDataStore.getInstance().saveCapability(deviceCapability);
        }
    }
    /**
     * Only the decoded payload text is read; the raw MqttMessage is passed along but not used
     * here. Segments 3 to 5 select the handler and the optional segment 6 names the function. For
     * example, "a/b/c/broadcast/ui_service/actions/sourcechange" gives broadcast, ui_service,
     * actions and sourcechange.
     */
    private void dispatchMessage(String topic, MqttMessage message,String info){
        String[] topicArr = topic.split("/");
        // At least six segments are needed for indexes 3 to 5. String.split drops trailing empty
        // strings but keeps a leading one, so "/x/y/broadcast/ui_service/state" yields six
        // elements with an empty function.
        if (topicArr == null || topicArr.length <= 5) {
            Logger.logInfo("topic is error,so abandon");
            return;
        }
        String brocast = topicArr[3];
        String service = topicArr[4];
        String functionType = topicArr[5];

        String function = "";
        // With no seventh segment the function stays "", which matches no case label in any
        // handler's switch. A string switch therefore never sees null here.
        if (topicArr.length > 6) {
            function = topicArr[6];
        }


        Logger.logInfo("functionType == " + functionType + ",function == " + function);
        // Payloads of 200 characters or more are not logged, and token-issuance payloads are never
        // logged whatever their size.
        if (info != null && info.length() < 200 && !TextUtils.equals(function, "tokenissuance")) {
            Logger.logInfo("infos === " + info);
        }
        if (TextUtils.equals(brocast, "broadcast")) {  /*广播主题数据处理*/
            if (TextUtils.equals(service, "ui_service")) {
                handleBroadcastUi(functionType, function, info);
            } else if (TextUtils.equals(service, "platform_service")) {
                handleBroadcastActions(functionType, function, info);
            }
        }
        else if (TextUtils.equals(brocast, MqttConnectManager.getInstance().getClientId())) {
            if (TextUtils.equals(service, "ui_service")) {
                handleUiServiceData(functionType, function, info);
            } else if (TextUtils.equals(service, "platform_service")) {
                handlePlatformData(functionType, function, info);
            }
        }
    }
    /**
     * Function names are first mapped to a local code, then acted on. An unknown function leaves
     * -1 and reaches the empty default branch, as does any functionType other than "actions" or
     * "data".
     */
    private void handleBroadcastActions(String functionType,String function,String info){
        if (TextUtils.equals(functionType, "actions")) {
            int vKeyEventCode = -1;
            switch (function) {
                case "volumechange":
                    vKeyEventCode = 0;
                    break;
                case "bwsinputdata":
                    vKeyEventCode = 1;
                    break;
                case "sourceinsert":
                    vKeyEventCode = 2;
                    break;
                case "vkbinvoke":
                    vKeyEventCode = 3;
                    break;
                case "tvsleep":
                    vKeyEventCode = 4;
                    break;
            }
            switch (vKeyEventCode) {
                case 0:
                    EventBus.getDefault().post(new BaseStringMsg(1013, info));
                    break;
                case 1:
                    EventBus.getDefault().post(new BaseStringMsg(1015, info));
                    break;
                case 2:
                    MqttCommandSender.getInstance().getSourceList();
                    break;
                case 3:
                    EventBus.getDefault().post(new BaseStringMsg(1020, info));
                    break;
                case 4:
                    // For "tvsleep" the bound device is removed from DeviceManager before it is
                    // disconnected. Both calls fetch the bound device separately.
                    DeviceManager.getInstance().removeDevice(DeviceConnectManager.getInstance().getBoundDevice());
                    DeviceConnectManager.getInstance().disconnectDevice(DeviceConnectManager.getInstance().getBoundDevice());
                    break;
                default:
                    break;
            }
        } else if (TextUtils.equals(functionType, "data")) {
            int vKeyEventCode = -1;
            switch (function) {
                case "voicetype":
                    vKeyEventCode = 0;
                    break;
            }
            switch (vKeyEventCode) {
                case 0:
                    // A missing "voice_type" key leaves the mode at 0. The cast expects the parsed
                    // value to come back as an Integer.
                    Object oIsSupport = JsonUtils.getJsonValue(info, "voice_type");
                    int iIsSupport = 0;
                    if (oIsSupport != null) {
                        iIsSupport = (int) oIsSupport;
                    }
                    RemoteStateManager.getInstance().updateMode(iIsSupport);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the "data" function type is handled; any other type on platform_service is ignored.
     */
    private void handlePlatformData(String functionType, String function,String info){
        if (TextUtils.equals(functionType, "data")) {
            int iType = -1;
            switch (function) {
                case "gettvinfo":
                    iType = 0;
                    break;
                case "getplatformcapbility":
                    iType = 1;
                    break;
                case "getdeviceinfo":
                    iType = 2;
                    break;
                case "tokenissuance":
                    iType = 3;
                    break;
            }
            switch (iType) {
                case 0:
                    Logger.logInfo("devcapability tvinfcapability === " + info);
                    // The TV info capability is stored only when the current capability has a mac.
                    // Its fake_sleep_state sets the sleeping flag: 0 gives setSleeping(true) and 1
                    // gives false. Device id, capability code and brand are copied into the log
                    // report parameters before the capability is saved and 1031 is posted.
                    DeviceCapability deviceCapability1 = DeviceCapabilityManager.getInstance().getDeviceCapability();
                    if (!TextUtils.isEmpty(deviceCapability1.getMac())) {
                        DeviceCapabilityManager.getInstance().setTvInfoCapability(info);
                        // update remote state if need
                        TvInfoCapability tvInfoCapability = DeviceCapabilityManager.getInstance().getTvInfoCapability();
                        if (tvInfoCapability != null) {
                            RemoteStateManager.getInstance().setSleeping(tvInfoCapability.fake_sleep_state == 0);

                            LogReportParam.getInstance().setDeviceid(tvInfoCapability.deviceid);
                            LogReportParam.getInstance().setCapabilitycode(tvInfoCapability.capability);
                            LogReportParam.getInstance().setBrand(tvInfoCapability.brand);
                        }
                        LocalDataStore.getInstance().saveCapability(deviceCapability1);
                        EventBus.getDefault().post(new BaseIntMsg(1031));
                    }
                    break;
                case 1:
                    Logger.logInfo("devcapability TOPIC_GET_PLATFORM_CAPABILITY === " + info);
                    DeviceCapability deviceCapability = DeviceCapabilityManager.getInstance().getDeviceCapability();
                    if (!TextUtils.isEmpty(deviceCapability.getMac())) {
                        DeviceCapabilityManager.getInstance().setPlatCapability(info);
                        LocalDataStore.getInstance().saveCapability(deviceCapability);
                    }

                    break;
                case 2:
                    Logger.logInfo("devcapability TOPIC_GET_DEVICE_INFO === " + info);
                    // The four fields are copied into the default device and merged into local
                    // storage only if a default device exists. The CloudApi statics and the report
                    // country are set in every case, before 1069 is posted. The TV version is set
                    // on the report parameters only after that post.
                    DeviceBean deviceBean = JsonUtils.fromJson(info, DeviceBean.class);
                    DeviceBean old = DeviceManager.getInstance().getDefaultDevice();
                    if (old != null) {
                        old.setLanguage(deviceBean.getLanguage());
                        old.setModel_name(deviceBean.getModel_name());
                        old.setCountry(deviceBean.getCountry());
                        old.setTv_version(deviceBean.getTv_version());
                        // 保存到本地
                        LocalDataStore.getInstance().mergeAndSaveDevice(old);
                    }
                    CloudApi.model=deviceBean.getModel_name();
                    CloudApi.locale=deviceBean.getCountry();
                    CloudApi.defaultLanguage=deviceBean.getLanguage();
                    CloudApi.defaultValue=deviceBean.getTv_version();
                    LogReportParam.getInstance().setCountrycode(CloudApi.locale);
                    EventBus.getDefault().post(new BaseIntMsg(1069));
                    LogReportParam.getInstance().setTvversion(CloudApi.defaultValue);
                    break;
                case 3:
                    Logger.logInfo("Token info received");
                    // The defaults survive when a later parse fails. For example, if
                    // "accesstoken_time" is "abc", both tokens have already been read, but both
                    // times and both durations stay 0 and are saved that way. Only
                    // NumberFormatException is caught.
                    String IUidi = "";
                    String RUidi = "";
                    long Itime = 0;
                    long Rtime = 0;
                    int Iduration = 0;
                    int Rduration = 0;
                    try {
                        IUidi = (String) JsonUtils.getJsonValue(info, "accesstoken");
                        Logger.logInfo("Token info accessToken received");
                        RUidi = (String) JsonUtils.getJsonValue(info, "refreshtoken");
                        Itime = Long.parseLong((String) JsonUtils.getJsonValue(info, "accesstoken_time"));
                        Rtime = Long.parseLong((String) JsonUtils.getJsonValue(info, "refreshtoken_time"));
                        Iduration = (int) JsonUtils.getJsonValue(info, "accesstoken_duration_day");
                        Rduration = (int) JsonUtils.getJsonValue(info, "refreshtoken_duration_day");
                        Logger.logInfo("get Token info === true");
                    } catch (NumberFormatException e) {
                        Logger.logInfo("强转异常");
                    }
                    // Tokens are stored under the selected device's mac. A connection to that
                    // device is then started only if nothing is bound yet.
                    DeviceBean deviceBean_new = DeviceManager.getInstance().getSelectedDevice();
                    saveTokenInfo(deviceBean_new.getMac(), IUidi, RUidi, Itime, Rtime, Iduration, Rduration);
                    if (DeviceManager.getInstance().getSelectedDevice() != null) {
                        Logger.logInfo("connect bean not null ===>true");
                    }
                    if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                        DeviceConnectManager.getInstance().connectTv(DeviceManager.getInstance().getSelectedDevice());
                    }
                    break;
            }
        }
    }
    /**
     * Action names are mapped to local codes in a different order from the other handlers.
     * "vkbinvoke" maps to 1, which does nothing here.
     */
    private void handleBroadcastUi(String functionType ,String function,String message){
        if (TextUtils.equals(functionType, "actions")) {
            int vKeyEventCode = -1;
            switch (function) {
                case "initsuccess":
                    vKeyEventCode = 2;
                    break;
                case "applistverchange":
                    vKeyEventCode = 3;
                    break;
                case "sourcechange":
                    vKeyEventCode = 0;
                    break;
                case "vkbinvoke":
                    vKeyEventCode = 1;
                    break;

            }
            switch (vKeyEventCode) {
                case 0:
                    MqttCommandSender.getInstance().getSourceList();
                    break;
                case 1:
                    // broadcast keyboard invoke is ignored
                    break;
                case 2:
                    // After "initsuccess", the connect request is sent only while a device is
                    // connecting and DeviceManager's model check rejects its transport protocol.
                    if(DeviceConnectManager.getInstance().getConnectingDevice()!=null&&!DeviceManager.getInstance().isVidaaModel(DeviceConnectManager.getInstance().getConnectingDevice().getTransport_protocol())){
                        MqttCommandSender.getInstance().connectVidaa(true);
                    }
                    break;
                case 3:
                    updateAppVersion(message);
                    break;
            }
        } else if (TextUtils.equals(functionType, "state")) {
            // Every "state" message is forwarded as-is, whatever its function segment.
            EventBus.getDefault().post(new BaseStringMsg(1011, message));
        } else if (TextUtils.equals(functionType, "data")) {
            int iType = -1;
            switch (function) {
                case "hotelmodechange":
                    iType = 0;
                    break;
                case "txtinputdata":
                    iType = 1;
                    break;
            }
            switch (iType) {
                case 0:
                    Logger.logInfo("info == " + message);
                    // A hotel_mode of "on" posts 1067 first. Every hotelmodechange payload,
                    // including "off" or a missing key, is then forwarded as 1019, like
                    // txtinputdata.
                    String sHotelMode = "";
                    sHotelMode = (String) JsonUtils.getJsonValue(message, "hotel_mode");
                    if (TextUtils.equals(sHotelMode, "on")) {
                        EventBus.getDefault().post(new BaseStringMsg(1067, ""));
                    }
                    // falls through: the data is forwarded as well
                case 1:
                    EventBus.getDefault().post(new BaseStringMsg(1019, message));
                    break;
            }
        }
    }

    /**
     * Each function name on the client's own ui_service data topic maps to a code from 0 to 15.
     * Unknown names leave -1 and match no case, and function types other than "data" are ignored.
     */
    private void handleUiServiceData(String functionType,String function,String info){
        if (TextUtils.equals(functionType, "data")) {
            int vKeyEventCode = -1;
            switch (function) {
                case "appversion":
                    vKeyEventCode = 0;
                    break;
                case "applist":
                    vKeyEventCode = 1;
                    break;
                case "applisticon":
                    vKeyEventCode = 2;
                    break;
                case "capability":
                    vKeyEventCode = 3;
                    break;
                case "sourcelist":
                    vKeyEventCode = 4;
                    break;
                case "authentication":
                    vKeyEventCode = 5;
                    break;
                case "authenticationcode":
                    vKeyEventCode = 6;
                    break;
                case "closeinput":
                    vKeyEventCode = 7;
                    break;
                case "vidaa_app_connect":
                    vKeyEventCode = 8;
                    break;
                case "authenticationcodeclose":
                    vKeyEventCode = 9;
                    break;
                case "authenticationcodetoast":
                    vKeyEventCode = 10;
                    break;
                case "vidaa_app_ble_connect":
                    vKeyEventCode = 11;
                    break;
                case "vidaa_app_fte_status":
                    vKeyEventCode = 12;
                    break;
                case "vidaa_app_fte_config_data":
                    vKeyEventCode = 13;
                    break;
                case "vidaa_app_fte_close":
                    vKeyEventCode = 14;
                    break;
                case "vidaa_app_fte_finish":
                    vKeyEventCode = 15;
                    break;
            }
            switch (vKeyEventCode) {
                case 0:
                    updateAppVersion(info);
                    break;
                case 1:
                    updateAppList(info);
                    break;
                case 2:
                    Logger.logInfo("info === " + info);
                    updateAppIcons(info);
                    break;
                case 3:
                    Logger.logInfo("devcapability uicapabllity === " + info);
                    // While a device with transport protocol "1140" is still connecting and none
                    // is bound, the scheduler is stopped and the connection is torn down. The
                    // break leaves the switch, so that capability is never stored.
                    if (DeviceConnectManager.getInstance().getBoundDevice() == null && DeviceConnectManager.getInstance().getConnectingDevice() != null) {
                        if (TextUtils.equals(DeviceConnectManager.getInstance().getConnectingDevice().getTransport_protocol(), "1140")) {
                            MqttCommandSender.getInstance().shutdownScheduler();
                            // The bound device was null when checked just above, so disconnectTv
                            // is the branch normally taken.
                            if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                                DeviceConnectManager.getInstance().disconnectTv();
                            }else{
                                DeviceConnectManager.getInstance().disconnect();
                            }
                            break;
                        }
                    }
                    // In every other case the UI capability is stored only when the current
                    // capability has a mac. Chip platform, device message and zone are copied into
                    // the log report parameters, then the capability is saved and 1071 is posted.
                    DeviceCapability deviceCapability1 = DeviceCapabilityManager.getInstance().getDeviceCapability();
                    if (!TextUtils.isEmpty(deviceCapability1.getMac())) {
                        DeviceCapabilityManager.getInstance().setUiCapability(info);
                        // update remote state if need
                        UICapability uiCapability = DeviceCapabilityManager.getInstance().getUiCapability();
                        if (uiCapability != null) {
                            LogReportParam.getInstance().setChipplatform(uiCapability.chipplatform);
                            LogReportParam.getInstance().setDevicemsg(uiCapability.devicemsg);
                            LogReportParam.getInstance().setZone(uiCapability.zone);
                        }

                        LocalDataStore.getInstance().saveCapability(deviceCapability1);
                        EventBus.getDefault().post(new BaseIntMsg(1071));
                    }
                    break;
                case 4:
                    // The source list is saved asynchronously under the bound device's mac.
                    // Without a bound device it is discarded.
                    DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
                    if (deviceBean != null) {
                        Logger.logInfo("info === " + info);
                        LocalDataStore.getInstance().saveSourceInfoAsync(deviceBean.getMac(), info);
                    }
                    break;
                case 5:
                    EventBus.getDefault().post(new BaseIntMsg(1025));
                    Logger.logInfo("TOPIC_AUTHENTICATIONauthentication");
                    break;
                case 6:
                    Logger.logInfoTag("CONNECT_PIN ==> ", info);
                    // A result of 1 posts 1028. Then either a token is requested, when the
                    // selected device passes DeviceManager's model check, or, when nothing is
                    // bound, disconnectTv is called. Any other result, including the default 0,
                    // posts 1027.
                    int authenticationcode_result = 0;
                    try {
                        authenticationcode_result = (int) JsonUtils.getJsonValue(info, "result");
                    } catch (NumberFormatException e) {
                        Logger.logInfo("强转异常");
                    }
                    if (authenticationcode_result == 1) {
                        EventBus.getDefault().post(new BaseIntMsg(1028));
                        if (DeviceManager.getInstance().isVidaaModel(DeviceManager.getInstance().getSelectedDevice().getTransport_protocol())){
                            MqttCommandSender.getInstance().getToken("");
                        } else if(DeviceConnectManager.getInstance().getBoundDevice()==null){
                            DeviceConnectManager.getInstance().disconnectTv();
                            Logger.logInfo("CONNECT_OLD_SUCCESS ==>true");
                        }
                    } else {
                        EventBus.getDefault().post(new BaseIntMsg(1027));
                    }
                    break;
                case 7:
                    EventBus.getDefault().post(new BaseStringMsg(1017));
                    break;
                case 8:
                    // The scheduler is stopped before the result is read. A result of 1 with no
                    // bound device calls disconnectTv, a result of 1 with a bound device does
                    // nothing more, and any other result calls disconnect.
                    MqttCommandSender.getInstance().shutdownScheduler();
                    ConnectBean connectBean=JsonUtils.fromJson(info, ConnectBean.class);
                    if(connectBean.getConnect_result()==1){
                        if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                            Logger.logInfo("<=== getConnect_result ===>true");
                            DeviceConnectManager.getInstance().disconnectTv();
                        }
                    }else {
                        DeviceConnectManager.getInstance().disconnect();
                    }
                    break;
                case 9:
                    Logger.logInfo("Close PIN ==>true");
                    // Closing the PIN prompt tears down only a connection that never reached the
                    // bound state; the event is posted either way.
                    if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                        DeviceConnectManager.getInstance().disconnect();
                    }
                    EventBus.getDefault().post(new BaseIntMsg(1026));
                    break;
                case 10:
                    // Same rule as the close case: disconnect only when unbound, then post 1029.
                    if (DeviceConnectManager.getInstance().getBoundDevice() == null) {
                        DeviceConnectManager.getInstance().disconnect();
                    }
                    EventBus.getDefault().post(new BaseIntMsg(1029));
                    break;
                case 11:
                    Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "TOPIC_VIDAA_APP_BLE_CONNECT1:" + info);
                    // The scheduler is stopped first. A null bean or a result other than 1
                    // disconnects. Otherwise the reported device id is stored in FTEUtils before
                    // 1048 is posted, so listeners can read it.
                    MqttCommandSender.getInstance().shutdownScheduler();

                    FteMqttConnectBean fteMqttConnectBean = JsonUtils.fromJson(info, FteMqttConnectBean.class);
                    if (fteMqttConnectBean != null && fteMqttConnectBean.getConnect_result() == 1) {
                        Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "TOPIC_VIDAA_APP_BLE_CONNECT2:");
                        FTEUtils.getInstance().setDeviceId(fteMqttConnectBean.getDeviceId());
                        Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "getDeviceId:" + FTEUtils.getInstance().getDeviceId());
                        EventBus.getDefault().post(new BaseIntMsg(1048));
                    } else {
                        Logger.logInfoTag("MFTE_INFO_MQTT_CONNECT", "TOPIC_VIDAA_APP_BLE_CONNECT3:");
                        DeviceConnectManager.getInstance().disconnect();
                    }
                    break;

                case 12:
                    // Status and config payloads are forwarded unchanged, as 1049 and 1050
                    // respectively.
                    Logger.logErrorTag("remoteapp TOPIC_VIDAA_APP_FTE_STATUS", info);
                    EventBus.getDefault().post(new BaseStringMsg(1049, info));
                    break;

                case 13:
                    Logger.logErrorTag("remoteapp TOPIC_VIDAA_APP_FTE_CONFIG_DATA", info);
                    EventBus.getDefault().post(new BaseStringMsg(1050, info));
                    break;

                case 14:
                    // Close and finish both post 1064. Finish first stops voice and then also
                    // posts 1076, in that order.
                    Logger.logErrorTag("remoteapp TOPIC_VIDAA_APP_FTE_CLOSE", info);
                    EventBus.getDefault().post(new BaseIntMsg(1064));
                    break;

                case 15:
                    Logger.logErrorTag("remoteapp TOPIC_VIDAA_APP_FTE_FINISH", info);
                    DeviceConnectManager.getInstance().stopVoice();
                    EventBus.getDefault().post(new BaseIntMsg(1064));
                    EventBus.getDefault().post(new BaseIntMsg(1076));
                    break;
            }
        }
    }

    /**
     * Matching is by substring on the whole topic. Any topic containing one of the three longer
     * authentication names also contains "authentication", so the first test already covers them.
     * messageArrived uses this to let these topics through before a device is bound.
     */
    private boolean isAuthenticationTopic(String s){
        return s.contains("authentication")||
            s.contains("authenticationcode")||
            s.contains("authenticationcodeclose")||
            s.contains("authenticationcodetoast")||
            s.contains("vidaa_app_ble_connect")||
            s.contains("vidaa_app_fte_status")||
            s.contains("vidaa_app_fte_config_data")||
            s.contains("vidaa_app_fte_close")||
            s.contains("vidaa_app_fte_finish")||
            s.contains("tokenissuance");
    }
    // the same device, topic and payload again within the interval counts as a duplicate
    private boolean isDuplicateMessage(String topic,String infos){
        // For example, with bound mac "AA", topic t and payload p arriving at 1000 ms and again at
        // 1400 ms, the second is a duplicate because 400 ≤ 500. The time is updated even for a
        // duplicate, so the same message repeated every 400 ms keeps being dropped. With no bound
        // device the state is cleared and false is returned.
        DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
        boolean isEqual=false;
        if(deviceBean!=null){
            String curKey=new StringBuffer().append(deviceBean.getMac()).append(topic).append(infos).toString();
            long curTime=System.currentTimeMillis();
            isEqual= TextUtils.equals(curKey,lastMessageKey) && Math.abs(curTime-lastMessageTime)<=duplicateIntervalMs;
            lastMessageKey=curKey;
            lastMessageTime=curTime;
        }else{
            lastMessageKey="";
            lastMessageTime=0;
        }
        return isEqual;
    }

    /**
     * The whole stored list for the bound device's mac is replaced asynchronously by the parsed
     * list. With no bound device the payload is discarded.
     */
    private void updateAppList(String info){
        DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
        if(deviceBean!=null){
            ArrayList<AppBean> apps = (ArrayList) JsonUtils.fromJsonType(info, new TypeToken<List<AppBean>>() {}
                    .getType());
            LocalDataStore.getInstance().replaceAppListAsync(deviceBean.getMac(), apps);
        }
    }

    /**
     * For each app with a non-empty url, the stored record with the same mac and url supplies the
     * name. The resolved icon data is written to the "appicon" files directory under mac plus
     * name, and the stored record's icon path is updated only if that write succeeds. Apps with no
     * stored match, or with empty resolved data, are skipped.
     */
    private void updateAppIcons(String info){
        ArrayList<AppBean> apps = (ArrayList) JsonUtils.fromJsonType(info, new TypeToken<List<AppBean>>() {}
                .getType());
        if (!CollectionUtils.isListEmpty(apps)) {
            DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
            if (deviceBean == null) {
                return;
            }
            for (int i = 0; i < apps.size(); i++) {
                AppBean appUpdate = apps.get(i);
                Logger.logDebug("insertData : iconUrl = " + appUpdate.getUrl());
                if (!TextUtils.isEmpty(appUpdate.getUrl())) {
                    AppBean appDb = LocalDataStore.getInstance().findApp(deviceBean.getMac(),appUpdate.getUrl());
                    if (appDb != null) {
                        appUpdate.setName(appDb.getName());
                        String data = FileUtils.getInstance().resolveIconUrl(appUpdate.getUrl(), appUpdate.getIcon());
                        if (!TextUtils.isEmpty(data)) {
                            String iconPath = FileUtils.getFilesFilePath(AppInfo.getInstance().getActivityContext(), "appicon");
                            // The file name is the mac joined directly to the app name, so two
                            // apps with the same name on one device write to the same file.
                            String iconName = deviceBean.getMac() + appUpdate.getName();
                            boolean result = FileUtils.getInstance().writeBytes(iconPath, iconName, data.getBytes());
                            if (result) {
                                appDb.setIcon(iconPath + "/" + iconName);
                                LocalDataStore.getInstance().updateAppIconAsync(appDb);
                            }
                        } else {
                            Logger.logDebug("insertData : data is null");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void connectionLost(Throwable throwable) {

        // A null throwable does nothing. Otherwise 1082 is posted. If no connection attempt is in
        // progress, the bound device is marked with status 0 and made the connecting device before
        // it is disconnected.
        if (throwable != null) {
            EventBus.getDefault().post(new BaseIntMsg(1082));
            if (DeviceConnectManager.getInstance().getConnectingDevice() == null) {
                DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
                if (deviceBean != null) {
                    deviceBean.setStatus(0);
                    DeviceConnectManager.getInstance().setConnectingDevice(deviceBean);
                    DeviceConnectManager.getInstance().disconnectDevice(deviceBean);

                }
            }
            Logger.logInfo("throwable === " + throwable.toString());
        }
    }

    /**
     * The bean is built in full first. A LitePal query on mac then decides between insert, when no
     * row exists, and updateTokens, when one does. Calling twice for one mac therefore inserts
     * once and then updates.
     */
    public void saveTokenInfo(String Mac, String IU, String RU, long UI, long RI, int ID, int RD) {
        DeviceConnectBean connectBean = new DeviceConnectBean();
        connectBean.setMac(Mac);
        connectBean.setAccessToken(IU);
        connectBean.setRefreshToken(RU);
        connectBean.setAccessToken_Time(UI);
        connectBean.setRefreshToken_Time(RI);
        connectBean.setAccessToken_duration_day(ID);
        connectBean.setRefreshToken_duration_day(RD);
        List<DeviceConnectBean> list = LitePal.where("mac==?", Mac).find(DeviceConnectBean.class);
        if (CollectionUtils.isListEmpty(list)){
            LocalDataStore.getInstance().insertDeviceConnect(connectBean);
            Logger.logInfo("Token save === true");
        }else {
            LocalDataStore.getInstance().updateTokens(connectBean);
            Logger.logInfo("Token update === true");
        }
    }



    @Override
    public void messageArrived(String s, MqttMessage mqttMessage) {
        // Without a bound device, only topics containing one of the allowlisted substrings pass;
        // all others are logged and dropped. This lets connection, authentication, voice type and
        // capability replies arrive while a connection is still being set up.
        if (DeviceConnectManager.getInstance().getBoundDevice()==null&&
                (!s.contains("vidaa_app_connect")&&!s.contains("initsuccess")&&!s.contains("voicetype")&&!isAuthenticationTopic(s)&&!s.contains("capability"))){
            Logger.logInfo("messageArrived topic ==== "+s);
            return;
        }

        // The index to compare comes from the manager chosen by useMainCallback. A mismatch means
        // this instance no longer matches that manager's current index, so the message is ignored.
        String mqttCallbackIndex=MqttConnectManager.getInstance().getCallbackIndex();
        if(!useMainCallback){
            mqttCallbackIndex=VoiceConnectManager.getInstance().getCallbackIndex();
        }

        if(!TextUtils.equals(mqttCallbackIndex,callBackIndex)){
            Logger.logInfo("callBackIndex === "+mqttCallbackIndex+",this.callBackIndex =="+this.callBackIndex);
            return;
        }
        if (!TextUtils.isEmpty(s)) {
            Logger.logInfo("s ==== " + s);
            String infos = "";
            try {
                // Java requires UTF-8 support, so the catch does not fire in practice; infos would
                // otherwise stay "".
                infos = new String(mqttMessage.getPayload(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Duplicate detection runs on the callback thread before the hand-off, so only this
            // path reads and writes the last-message fields.
            if (!isDuplicateMessage(s,infos)){
                final String  topic=s;
                final MqttMessage message = mqttMessage;
                final String infoText = infos;
                // Handlers do database and file writes, so they run on TaskExecutor rather than on
                // the MQTT client's callback thread.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatchMessage(topic,message,infoText);
                    }
                });
            }else{
                Logger.logInfo("topic is same ,so abandon");
            }
        }
    }

    /**
     * Delivery acknowledgements for published messages are not used.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
    }



}
