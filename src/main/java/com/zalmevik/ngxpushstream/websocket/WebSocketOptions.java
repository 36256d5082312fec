/*
 * Mutable settings object; only the receive timeout has a setter, so the other values keep their
 * defaults.
 */
package com.zalmevik.ngxpushstream.websocket;

/**
 * Limits and socket settings of a {@link WebSocketClient}.
 */
public class WebSocketOptions {
	/**
	 * 128 * 1024 = 131072 bytes per frame, and the same limit per assembled message.
	 */
	private int mMaxFramePayloadSize = 128 * 1024;
	private int mMaxMessagePayloadSize = 128 * 1024;
	/**
	 * 300000 ms, or five minutes; WebsocketNgxPushStreamClient replaces it with the subscription's
	 * wait timeout.
	 */
	private int mSocketReceiveTimeout = 300000;
	private boolean mTcpNoDelay = true;
	private boolean mValidateIncomingUtf8 = true;

	public int getMaxFramePayloadSize() {
		return mMaxFramePayloadSize;
	}

	public int getMaxMessagePayloadSize() {
		return mMaxMessagePayloadSize;
	}

	/** Milliseconds a read may wait for data before the connection counts as lost. */
	public int getSocketReceiveTimeout() {
		return mSocketReceiveTimeout;
	}

	public void setSocketReceiveTimeout(int timeout) {
		mSocketReceiveTimeout = timeout;
	}

	public boolean getTcpNoDelay() {
		return mTcpNoDelay;
	}

	public boolean getValidateIncomingUtf8() {
		return mValidateIncomingUtf8;
	}
}
