/*
 * Front for the concrete push clients: subscribe builds a long-polling or websocket delegate from
 * the params, hands it the stored callback and forwards the call, while destroy passes through to
 * the delegate if one exists.
 */
package com.zalmevik.ngxpushstream.Impl;

import android.util.Log;

import com.zalmevik.ngxpushstream.NgxPushCallback;
import com.zalmevik.ngxpushstream.NgxPushStreamClient;
import com.zalmevik.ngxpushstream.PushMessageParams;
import com.zalmevik.ngxpushstream.longpolling.LongpollingNgxPushStreamClient;
import com.zalmevik.ngxpushstream.websocket.WebsocketNgxPushStreamClient;

public class NgxPushStreamClientImpl implements NgxPushStreamClient {
	private NgxPushStreamClient pushstreamclient = null;
	private NgxPushCallback msgcallback = null;

	private NgxPushStreamClient createPushStreamClient(
			PushMessageParams messageParams) throws Exception {
		NgxPushStreamClient psc;
		switch (messageParams.getPushMethod()) {
		case LONGPOLLING:
			psc = new LongpollingNgxPushStreamClient();
			break;
		case WEBSOCKET:
			psc = new WebsocketNgxPushStreamClient();
			break;
		default:
			throw new Exception("Invalid PushMethod!");
		}
		return psc;
	}

	@Override
	public void destroy() {
		if (pushstreamclient != null) {
			pushstreamclient.destroy();
		}

	}

	@Override
	public void registerCallBack(NgxPushCallback msgCallback) {
		msgcallback = msgCallback;

	}

	@Override
	public void subscribe(PushMessageParams messageParams) throws Exception {
		try {
			// The delegate is built once, from the first params seen; later calls reuse it
			// whatever push method they name.
			if (pushstreamclient == null) {
				pushstreamclient = createPushStreamClient(messageParams);
			}
			// Registered again before every subscribe, so a callback set after an earlier
			// subscribe reaches the delegate on the next one.
			pushstreamclient.registerCallBack(msgcallback);
			pushstreamclient.subscribe(messageParams);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ngxpushclient", "NgxPushStreamClientImpl:" + e.getMessage());
			throw e;
		}
	}
}
