/*
 * Callback interface that parsers such as NgxMessageParserImpl call once per message.
 */
package com.zalmevik.ngxpushstream;

/**
 * Receives the "text" of each message that a push-stream client gets.
 */
public interface NgxPushCallback {
	public void callback(String message);
}
