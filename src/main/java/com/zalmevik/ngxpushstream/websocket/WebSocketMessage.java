/*
 * Plain value classes placed in the writer's queue; its handleMessage picks the frame kind by
 * class.
 */
package com.zalmevik.ngxpushstream.websocket;

/**
 * Messages that {@link WebSocketWriter} sends to the server.
 */
public class WebSocketMessage {

	/** The opening HTTP upgrade request: host header and request path (path and query). */
	public static class ClientHandshake {
		public String mHost;
		/**
		 * Defaults to the root path when none is set.
		 */
		public String mPath = "/";

		public ClientHandshake(String host) {
			mHost = host;
		}
	}

	public static class Close {
		public int mCode;

		public Close(int code) {
			mCode = code;
		}
	}

	public static class Ping {
		/**
		 * A null payload is sent as an empty frame.
		 */
		public byte[] mPayload;
	}

	public static class Pong {
		public byte[] mPayload;
	}
}
