/*
 * Connects the app to a TV's MQTT broker for the main control channel and reacts to that
 * connection's lifecycle. connect(DeviceBean) either tears down an existing client or builds a
 * per-device client id, stores it in clientId and passes it to connectMqtt. TopicPaths later reads
 * that id through getClientId to build most topic strings. The handler set in the constructor then
 * subscribes, publishes a connect request or asks for a token, depending on the device model and
 * on the inherited isKnownDevice, needAuthentication and needRefreshToken state.
 */
package com.aldenex.remote.multivv.mqtt.callback;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.account.Md5Util;
import com.aldenex.remote.multivv.account.NetworkHelper;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.BasicMqttManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttActionHandler;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;
import com.aldenex.remote.multivv.bean.ConnectBean;
import org.greenrobot.eventbus.EventBus;

public class MqttConnectManager extends BasicMqttManager {

    //构造单例
    private static MqttConnectManager instance;

    //构造单例
    public static MqttConnectManager getInstance() {

        // Every call takes the class lock, so the null check and the creation are atomic and
        // concurrent first calls create only one instance.
        synchronized (MqttConnectManager.class) {
            if (instance == null) {
                instance = new MqttConnectManager();
            }
        }
        return instance;
    }

    /**
     * Both suffixes depend only on BaseApplication.mode, read once when the instance is built;
     * topicSuffix ends non-model client ids and the namespace, and clientIdSuffix ends the hashed
     * part of model client ids.
     */
    private final String topicSuffix = BaseApplication.mode == BaseApplication.RunMode.NORMAL ? "$vidaa_common" : "$vivid_common";

    private final String clientIdSuffix = BaseApplication.mode == BaseApplication.RunMode.NORMAL ? "_vidaacommon" : "_vividcommon";


    // md5(md5("&vidaa#^app").toUpperCase() + "$" + 本机MAC).toUpperCase() 的前6位
    private String buildClientIdHash() {

        StringBuilder sb = new StringBuilder();

        String mix = sb.append("&vidaa")
                .append("#")
                .append("^app")
                .toString();

        // The constant is hashed and upper-cased, then joined to this device's MAC with "$" and
        // hashed again, so the result depends only on the MAC and matches the hash computed in
        // VoiceConnectManager.
        mix = Md5Util.md5(mix).toUpperCase();
        mix = mix + "$" + NetworkHelper.getInstance().getMacAddress();

        Logger.logInfoTag("CONNECT_CLIENTID", "***" + mix + "***");

        String md5_8b = Md5Util.md5(mix).toUpperCase();
        // Md5Util.md5 must return at least six characters or substring throws; only the first six
        // upper-cased characters are kept.
        String md5_6b = md5_8b.substring(0, 6);

        return md5_6b;
    }

    /**
     * Starts empty, so a topic built before the first connect has an empty id segment:
     * getMobilePath would give "/remoteapp/mobile//#". Each connect overwrites it.
     */
    private String clientId = "";

    // 6位hash + 后缀 + "_001"
    private String buildClientId() {

        String hash_6b = buildClientIdHash();
        // A hash H gives H + clientIdSuffix + "_001", which becomes the last "$"-separated part of
        // a model client id.
        return hash_6b + clientIdSuffix + "_001";
    }

    /**
     * Returns the id and also stores it in clientId, which TopicPaths relies on. Model devices get
     * MAC$brand$hashedId; other devices get the MAC plus topicSuffix, which is the same string
     * getClientNamespace returns.
     */
    private String buildClientIdFor(DeviceBean bean) {
        StringBuilder clientIdStringBuilder = new StringBuilder();
        if (DeviceManager.getInstance().isVidaaModel(bean.getTransport_protocol())) {
            clientIdStringBuilder.append(NetworkHelper.getInstance().getMacAddress());
            clientIdStringBuilder.append("$");
            clientIdStringBuilder.append(bean.getBrand());
            clientIdStringBuilder.append("$");
            clientIdStringBuilder.append(buildClientId());

        } else {
            clientIdStringBuilder.append(NetworkHelper.getInstance().getMacAddress()).append(topicSuffix);
        }

        clientId = clientIdStringBuilder.toString();
        return clientId;
    }

    @Override
    public String getClientNamespace() {
        return new StringBuffer()
                .append(NetworkHelper.getInstance().getMacAddress())
                .append(topicSuffix)
                .toString();
    }

    /**
     * Field initializers run after super() and before this body, so listener is already assigned
     * when it is handed to setActionHandler.
     */
    public MqttConnectManager() {
        super();

        setActionHandler(listener);
    }

    public String getClientId() {
        return clientId;
    }

    //连接TV成功后，按协议订阅对应的topic
    private MqttActionHandler listener = new MqttActionHandler() {
        // Runs only on success. The device considered is the one DeviceManager currently has
        // selected, not necessarily the bean last passed to connect.
        @Override
        public void onConnectResult(boolean result) {
            super.onConnectResult(result);

            Logger.logInfo("onConResult == " + result);

            if (result) {
                // A model device has three outcomes. If it is known, needs no authentication and
                // needs a token refresh, a token is requested. If it is known, needs no
                // authentication and needs no refresh, it silently subscribes to the broadcast and
                // own wildcard topics. Otherwise it takes the full authentication topic set and
                // publishes a connect request.
                if (DeviceManager.getInstance().isVidaaModel(DeviceManager.getInstance().getSelectedDevice().getTransport_protocol())) {
                    if (getInstance().isKnownDevice(DeviceManager.getInstance().getSelectedDevice().getMac()) && !getInstance().needAuthentication) {
                        if (getInstance().needRefreshToken) {
                            Logger.logInfo("connect_refresh_token ===> true");

                            MqttCommandSender.getInstance().getToken(getInstance().refreshToken);
                        } else {
                            Logger.logInfo("Mqtt_connect_second ==> true");//第二次连接的静默订阅
                            MqttConnectManager.this.subscribe(TopicPaths.getBroadcastPath());
                            MqttConnectManager.this.subscribe(TopicPaths.getMobilePath());
                        }

                    } else {
                        // All six data topics are requested before the connect request is
                        // published; moving the publish earlier could let a reply on these topics
                        // arrive before they are subscribed.
                        MqttConnectManager.this.subscribe(TopicPaths.getMobileDataPath("ui_service","vidaa_app_connect"));
                        MqttConnectManager.this.subscribe(TopicPaths.getMobileDataPath("ui_service","authentication"));
                        MqttConnectManager.this.subscribe(TopicPaths.getMobileDataPath("ui_service","authenticationcode"));
                        MqttConnectManager.this.subscribe(TopicPaths.getMobileDataPath("ui_service","authenticationcodeclose"));
                        MqttConnectManager.this.subscribe(TopicPaths.getMobileDataPath("ui_service","authenticationcodetoast"));
                        MqttConnectManager.this.subscribe(TopicPaths.getMobileDataPath("platform_service","tokenissuance"));
                        // The payload is a default-constructed ConnectBean serialized to JSON by
                        // Gson, sent to this client's ui_service action topic.
                        getInstance().publish(TopicPaths.getUiActionPath("vidaa_app_connect"), new Gson().toJson(new ConnectBean()));

                        Logger.logInfo("Mqtt_connect_first ==> true");
                        Logger.logInfoTag("CONNECT_CLIENTID", MqttConnectManager.this.getClientId());
                    }
                } else {
                    // Non-model devices skip authentication: they subscribe to the broadcast and
                    // own wildcard topics and start the command timer with false.
                    MqttConnectManager.this.subscribe(TopicPaths.getBroadcastPath());
                    MqttConnectManager.this.subscribe(TopicPaths.getMobilePath());
                    Logger.logInfo("Mqtt_connect_old ==> true");
                    Logger.logInfoTag("CONNECT_CLIENTID", MqttConnectManager.this.getClientId());

                    MqttCommandSender.getInstance().startTimer(false);
                }
            }
        }

        @Override
        public void onDisconnectResult(boolean result) {
            super.onDisconnectResult(result);
            Logger.logInfo("onDisConResult == " + result);
            // A failed disconnect changes nothing. On success, clearing the DeviceConnectManager
            // client is what lets the next connect() take the connect branch instead of
            // disconnecting again, and event 1008 tells EventBus subscribers the link is down.
            if (result) {
                //取消定时任务
                MqttCommandSender.getInstance().shutdownScheduler();

                RemoteStateManager.getInstance().onIdle(false);

                //断开连接后把连接客户端置空
                DeviceConnectManager.getInstance().setClient(null);

                //通知断开连接
                EventBus.getDefault().post(new BaseIntMsg(1008));
            }
        }

        @Override
        public void onPublishResult(boolean result) {
            super.onPublishResult(result);
        }

        // result is only logged. The hand-off below runs on the first subscribe callback that
        // finds the device unbound, whether or not the subscription succeeded: one 1006 a connect.
        @Override
        public void onSubscribeResult(boolean result) {
            super.onSubscribeResult(result);

            if (DeviceManager.getInstance().isVidaaModel(DeviceManager.getInstance().getSelectedDevice().getTransport_protocol())) {
                boolean hasCommon = getInstance().isKnownDevice(DeviceManager.getInstance().getSelectedDevice().getMac());
                // The hand-off needs the device known, no pending token refresh and
                // DeviceConnectManager not reporting it as the same device; the connecting device
                // is recorded before disconnectTv is called.
                if (hasCommon && !getInstance().needRefreshToken && !DeviceConnectManager.getInstance().isSameDevice(DeviceManager.getInstance().getSelectedDevice())) {
                    Logger.logInfo("onSubResult == " + result);
                    DeviceConnectManager.getInstance().setConnectingDevice(DeviceManager.getInstance().getSelectedDevice());
                    DeviceConnectManager.getInstance().disconnectTv();
                }
            }
        }
    };

    /**
     * A null bean is logged and ignored. If a client is already set, this call only runs
     * disconnect2 and does not connect; the device is connected by a later call once the client
     * has been cleared, for example by onDisconnectResult.
     */
    public void connect(DeviceBean bean) {
        if (bean == null) {
            Logger.logInfoTag("MQTT_CONNECT_INFO", "comm connect: bean == null");
            return;
        }

        if (DeviceConnectManager.getInstance().getClient() != null) {
            Logger.logInfoTag("MQTT_CONNECT_INFO", "connect:disconnect()");
            disconnect2();
        } else {
            Logger.logInfoTag("MQTT_CONNECT_INFO", "connect:connectMqtt()");
            Logger.logInfo("connect:connectMqtt() ====>" + true);

            // buildClientIdFor is evaluated as an argument, so clientId is set before connectMqtt
            // runs and before any callback builds topics from it. Model devices pass true plus
            // brand and MAC; others pass false and empty strings.
            if (DeviceManager.getInstance().isVidaaModel(bean.getTransport_protocol())) {
                connectMqtt(bean.getIp(), true, true, buildClientIdFor(bean), bean.getBrand(), bean.getMac());
                Logger.logInfoTag("MQTT_CONNECT_INFO", "connect: New safe");
            } else {
                connectMqtt(bean.getIp(), true, false, buildClientIdFor(bean), "", "");
                Logger.logInfoTag("MQTT_CONNECT_INFO", "connect:Not new safe");
            }
        }
    }

}
