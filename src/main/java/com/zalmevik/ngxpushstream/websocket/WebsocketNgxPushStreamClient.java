/*
 * Runs one websocket session per subscribe through WebSocketClient, using the caller's wait
 * timeout as the socket receive timeout and a fresh NgxMessageParserImpl that feeds the registered
 * callback.
 */
package com.zalmevik.ngxpushstream.websocket;

import android.util.Log;

import com.zalmevik.ngxpushstream.Impl.NgxMessageParserImpl;
import com.zalmevik.ngxpushstream.Impl.NgxPushCreateURI;
import com.zalmevik.ngxpushstream.NgxPushCallback;
import com.zalmevik.ngxpushstream.NgxPushStreamClient;
import com.zalmevik.ngxpushstream.PushMessageParams;

import java.io.IOException;

/**
 * Subscribes over a websocket; subscribe() blocks until the connection ends, always with an
 * exception.
 */
public class WebsocketNgxPushStreamClient implements NgxPushStreamClient {
	private final WebSocketClient wsClient = new WebSocketClient();
	private NgxPushCallback msgcallback = null;

	@Override
	public void registerCallBack(NgxPushCallback msgCallback) {
		msgcallback = msgCallback;
	}

	@Override
	public void subscribe(PushMessageParams params) throws Exception {
		WebSocketOptions options = new WebSocketOptions();
		options.setSocketReceiveTimeout(params.getWaitDataTimeout());
		wsClient.setOption(options);
		// The callback is captured here, so registerCallBack must come before subscribe; a new
		// parser for each call carries no state from earlier sessions.
		wsClient.start(new NgxPushCreateURI().createURI(params), new NgxMessageParserImpl(msgcallback));
	}

	@Override
	public void destroy() {
		// Stops the client; an IOException from stop is only logged.
		try {
			wsClient.stop();
		} catch (IOException e) {
			Log.e("ngxpushclient", "destroy:" + e.getMessage());
		}
	}
}
