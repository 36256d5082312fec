/*
 * Each subscribe opens one HttpURLConnection to the URI built from the params, sends the last
 * message's time and tag as conditional headers, and feeds a 200 body to a parser that outlives
 * the call. A 304 or a read timeout returns quietly, so the caller simply subscribes again; other
 * failures surface as NgxPushConnectException or NgxPushDisconnectedException. destroy, called
 * from another thread, disconnects the request in flight.
 */
package com.zalmevik.ngxpushstream.longpolling;

import android.util.Log;

import com.zalmevik.ngxpushstream.Impl.NgxMessageParserImpl;
import com.zalmevik.ngxpushstream.Impl.NgxPushCreateURI;
import com.zalmevik.ngxpushstream.Impl.NgxPushMsgFormatParams;
import com.zalmevik.ngxpushstream.NgxPushCallback;
import com.zalmevik.ngxpushstream.NgxPushStreamClient;
import com.zalmevik.ngxpushstream.PushMessageParams;
import com.zalmevik.ngxpushstream.exception.NgxPushConnectException;
import com.zalmevik.ngxpushstream.exception.NgxPushDisconnectedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Subscribes by long polling: each subscribe() is one request that waits for messages newer than
 * the time and tag of the last one received (If-Modified-Since / If-None-Match), and returns when
 * the server answers or the wait times out.
 */
public class LongpollingNgxPushStreamClient implements NgxPushStreamClient {
	private NgxPushCallback msgcallback = null;
	/** Kept across subscribes: it holds the time and tag of the last message received. */
	private final NgxMessageParserImpl parser = new NgxMessageParserImpl(new NgxPushCallback() {
		@Override
		public void callback(String message) {
			// Reads msgcallback at delivery time, so registerCallBack must have run before the
			// first message arrives.
			msgcallback.callback(message);
		}
	});
	/**
	 * volatile so that destroy, running on another thread, sees the open request; the finally
	 * block clears it.
	 */
	private volatile HttpURLConnection connection = null;

	@Override
	public void registerCallBack(NgxPushCallback msgCallback) {
		msgcallback = msgCallback;
	}

	@Override
	public void subscribe(PushMessageParams params) throws Exception {
		// Taken before the request, so it reflects the body parsed by the previous subscribe.
		NgxPushMsgFormatParams last = parser.getLastMsgParams();
		HttpURLConnection conn = (HttpURLConnection) new URL(new NgxPushCreateURI().createURI(params).toString()).openConnection();
		connection = conn;
		// The wait time is the read timeout: if nothing comes in time, the SocketTimeoutException
		// below ends this poll.
		conn.setReadTimeout(params.getWaitDataTimeout());
		conn.setRequestProperty("If-Modified-Since", last.getMsgTime());
		// If-None-Match is left out while no tag is known.
		if (last.getMsgTag() != null) {
			conn.setRequestProperty("If-None-Match", last.getMsgTag());
		}
		try {
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Reads to the end of the stream; the whole body is then parsed as one UTF-8
				// string.
				for (int n; (n = in.read(buf)) > 0; ) {
					body.write(buf, 0, n);
				}
				in.close();
				parser.onTextMessage(body.toString("UTF-8"));
			} else if (code != HttpURLConnection.HTTP_NOT_MODIFIED) {
				throw new NgxPushDisconnectedException("HTTP " + code);
			}
		} catch (ConnectException e) {
			throw new NgxPushConnectException(e.getMessage());
		} catch (SocketTimeoutException e) {
			// no message within the wait time: the next subscribe polls again
			Log.i("ngxpushclient", "long polling: no data arrived");
		} catch (IOException e) {
			throw new NgxPushDisconnectedException(e.getMessage());
		} finally {
			// Runs on every path, so each poll releases its connection.
			conn.disconnect();
			connection = null;
		}
	}

	@Override
	public void destroy() {
		// Uses a local copy so that subscribe clearing the field in between cannot cause a null
		// dereference.
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}
}
