/*
 * Builds the MQTT topic strings for both channels from fixed segments and a client id. Most
 * getters read MqttConnectManager's current client id; getAvsActionPath and getVoiceMobilePath
 * read VoiceConnectManager's. Because each getter reads the id at call time, a topic built before
 * connect uses the empty or null id rather than the device's.
 */
package com.aldenex.remote.multivv.mqtt.topic;

import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.VoiceConnectManager;

public class TopicPaths {

    // /remoteapp/tv/<protocol>/<clientId>/data/<lad>
    public static String buildTvDataPath(String protocol, String clientId, String lad) {
        StringBuffer sb = new StringBuffer();

        return sb.append("/").append("remoteapp")
                .append("/").append("tv")
                .append("/").append(protocol)
                .append("/").append(clientId)
                .append("/").append("data")
                .append("/").append(lad)
                .toString();
    }

    // /remoteapp/tv/<protocol>/<clientId>/actions/<lad>
    private static String buildTvActionPath(String protocol, String clientId, String lad) {
        StringBuffer sb = new StringBuffer();

        return sb.append("/").append("remoteapp")
                .append("/").append("tv")
                .append("/").append(protocol)
                .append("/").append(clientId)
                .append("/").append("actions")
                .append("/").append(lad)
                .toString();
    }


    /**
     * This action topic is the only one built from the voice channel's client id.
     */
    public static String getAvsActionPath(String lad) {
        return buildTvActionPath("avs_service",
                VoiceConnectManager.getInstance().getClientId(),
                lad);
    }


    // /remoteapp/mobile/<protocol>/#
    public static String buildMobileWildcardPath(String protocol) {
        // The trailing "#" is the MQTT multi-level wildcard, so one subscription matches every
        // topic below the prefix.
        StringBuffer sb = new StringBuffer();

        return sb.append("/").append("remoteapp")
                .append("/").append("mobile")
                .append("/").append(protocol)
                .append("/").append("#")
                .toString();
    }

    // /remoteapp/mobile/<clientId>/<protocol>/data/<lad>
    public static String buildMobileDataPath(String clientId, String protocol, String lad) {
        StringBuffer sb = new StringBuffer();

        return sb.append("/").append("remoteapp")
                .append("/").append("mobile")
                .append("/").append(clientId)
                .append("/").append(protocol)
                .append("/").append("data")
                .append("/").append(lad)
                .toString();
    }


    public static String getMobileDataPath(String protocol, String lad) {
        return buildMobileDataPath(MqttConnectManager.getInstance().getClientId(), protocol, lad);
    }


    public static String getBroadcastPath() {
        return buildMobileWildcardPath("broadcast");
    }


    // 通配 mobile 路径
    public static String getMobilePath() {
        // The client id goes in the protocol slot, giving "/remoteapp/mobile/<clientId>/#", which
        // matches every topic getMobileDataPath builds for the same id.
        return buildMobileWildcardPath(MqttConnectManager.getInstance().getClientId());
    }

    public static String getVoiceMobilePath() {
        return buildMobileWildcardPath(VoiceConnectManager.getInstance().getClientId());
    }

    public static String getPlatformDataPath(String lad) {
        return buildTvDataPath("platform_service",
                MqttConnectManager.getInstance().getClientId(),
                lad);
    }

    public static String getPlatformActionPath(String lad) {
        return buildTvActionPath("platform_service",
                MqttConnectManager.getInstance().getClientId(),
                lad);
    }

    public static String getRemoteActionPath(String lad) {
        return buildTvActionPath("remote_service",
                MqttConnectManager.getInstance().getClientId(),
                lad);
    }

    public static String getUiActionPath(String lad) {
        return buildTvActionPath("ui_service",
                MqttConnectManager.getInstance().getClientId(),
                lad);
    }


}
