/*
 * The base handler that BasicMqttManager starts with; each method's argument is true on success
 * and false on failure.
 */
package com.aldenex.remote.mqtt;

/**
 * Results of a BasicMqttManager's connection, told on paho's callback threads. Each method is
 * empty, so a manager overrides only what it needs.
 */
public class MqttActionHandler {

    public void onConnectResult(boolean result) {
    }

    public void onDisconnectResult(boolean result) {
    }

    public void onPublishResult(boolean result) {
    }

    public void onSubscribeResult(boolean result) {
    }
}
