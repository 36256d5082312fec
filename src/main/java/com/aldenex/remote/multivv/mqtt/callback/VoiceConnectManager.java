/*
 * Runs a second MQTT connection to the TV for voice, parallel to the main channel but with its own
 * client id and topic suffix. connect(DeviceBean) builds and stores the id, then calls the
 * inherited connectMqtt. Its handler only subscribes to the voice wildcard topic once connected.
 * TopicPaths reads the stored id for the voice wildcard topic and the avs_service action topic.
 */
package com.aldenex.remote.multivv.mqtt.callback;

import com.ixsavo.baselibrary.BaseApplication;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.account.Md5Util;
import com.aldenex.remote.multivv.account.NetworkHelper;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.BasicMqttManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttActionHandler;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;

public class VoiceConnectManager extends BasicMqttManager {

    //构造单例
    private static VoiceConnectManager instance;

    //构造单例
    public static VoiceConnectManager getInstance() {

        // The class lock makes the null check and the creation atomic, so racing first calls still
        // produce only one instance.
        synchronized (VoiceConnectManager.class) {
            if (instance == null) {
                instance = new VoiceConnectManager();
            }
        }
        return instance;
    }

    /**
     * These differ from MqttConnectManager only in the voice suffix text, which keeps the two
     * client ids and namespaces for the same MAC distinct.
     */
    private final String topicSuffix = BaseApplication.mode == BaseApplication.RunMode.NORMAL ? "$vidaa_voice" : "$vivid_voice";
    private final String clientIdSuffix = BaseApplication.mode == BaseApplication.RunMode.NORMAL ? "_vidaavoice" : "_vividvoice";

    // md5(md5("&vidaa#^app").toUpperCase() + "$" + 本机MAC).toUpperCase() 的前6位
    private String buildClientIdHash() {
        StringBuilder sb = new StringBuilder();

        String mix = sb.append("&vidaa")
                .append("#")
                .append("^app")
                .toString();

        // The steps match MqttConnectManager's hash without its log call, so both managers derive
        // the same six characters from the same MAC. Their model client ids differ only through
        // clientIdSuffix.
        mix = Md5Util.md5(mix).toUpperCase();
        mix = mix + "$" + NetworkHelper.getInstance().getMacAddress();

        String md5_8b = Md5Util.md5(mix).toUpperCase();
        String md5_6b = md5_8b.substring(0, 6);

        return md5_6b;
    }

    /**
     * Null until the first connect. StringBuffer.append writes a null String as the text "null",
     * so getVoiceMobilePath called earlier yields "/remoteapp/mobile/null/#".
     */
    private String clientId;

    // 6位hash + 后缀 + "_001"
    private String buildClientId() {

        String hash_6b = buildClientIdHash();
        return hash_6b + clientIdSuffix + "_001";
    }


    /**
     * Same layout as the main channel: MAC$brand$hashedId for model devices, and MAC plus
     * topicSuffix otherwise, which equals getClientNamespace. The result is stored in clientId as
     * well as returned.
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

    public String getClientId() {
        return clientId;
    }

    @Override
    public String getClientNamespace() {
        return new StringBuffer()
                .append(NetworkHelper.getInstance().getMacAddress())
                .append(topicSuffix)
                .toString();
    }

    public VoiceConnectManager() {
        super();

        setActionHandler(listener);
    }

    private MqttActionHandler listener = new MqttActionHandler() {
        @Override
        public void onConnectResult(boolean result) {
            super.onConnectResult(result);
            // Only a successful connect subscribes, and only to "/remoteapp/mobile/<clientId>/#".
            // No authentication or token step runs here, and disconnect and publish results just
            // defer to the base handler.
            if (result) {
                // 连接成功后订阅语音的 mobile topic
                VoiceConnectManager.this.subscribe(TopicPaths.getVoiceMobilePath());
                Logger.logInfo("<=== first voice ConResult ===> true");
            }
        }

        @Override
        public void onDisconnectResult(boolean result) {
            super.onDisconnectResult(result);
        }

        @Override
        public void onPublishResult(boolean result) {
            super.onPublishResult(result);
        }
    };

    /**
     * A null bean is ignored. This checks the same DeviceConnectManager client as
     * MqttConnectManager.connect, so when that client is set this call only disconnects and builds
     * no id.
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
            // buildClientIdFor runs while the arguments are evaluated, so clientId is stored
            // before connectMqtt starts and before onConnectResult builds the voice topic.
            if (DeviceManager.getInstance().isVidaaModel(bean.getTransport_protocol())) {
                connectMqtt(bean.getIp(), true, true, buildClientIdFor(bean), bean.getBrand(), bean.getMac());
            } else {
                connectMqtt(bean.getIp(), true, false, buildClientIdFor(bean), "", "");
                Logger.logInfoTag("MQTT_CONNECT_INFO", "connect:Not new safe");
            }
        }
    }
}
