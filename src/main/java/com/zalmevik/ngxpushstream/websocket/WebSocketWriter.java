/*
 * A Handler bound to the given looper: forward() queues any object, and handleMessage, running on
 * that looper's thread, turns handshake, ping, pong and close messages into bytes on the
 * SocketChannel, so writes go out one at a time in queue order. Objects of other types are
 * ignored, and an IOException is logged and the message dropped.
 */
package com.zalmevik.ngxpushstream.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Writes the handshake and masked client frames to the socket on its own looper thread.
 */
public class WebSocketWriter extends Handler {
	private final SocketChannel mChannel;
	private final WebSocketOptions mOptions;
	private final SecureRandom mRandom = new SecureRandom();

	public WebSocketWriter(Looper looper, SocketChannel channel, WebSocketOptions options) {
		super(looper);
		mChannel = channel;
		mOptions = options;
	}

	/** Queues a message for the writer thread. */
	public void forward(Object message) {
		// The what value is 0 for every message; dispatch goes by the object's class.
		sendMessage(obtainMessage(0, message));
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (msg.obj instanceof WebSocketMessage.ClientHandshake) {
				WebSocketMessage.ClientHandshake hs = (WebSocketMessage.ClientHandshake) msg.obj;
				// 16 random bytes, which Base64 encodes to 24 characters, form the handshake key.
				byte[] key = new byte[16];
				mRandom.nextBytes(key);
				String request = "GET " + hs.mPath + " HTTP/1.1\r\n"
						+ "Host: " + hs.mHost + "\r\n"
						+ "Upgrade: websocket\r\n"
						+ "Connection: Upgrade\r\n"
						+ "Sec-WebSocket-Key: " + Base64.encodeToString(key, Base64.NO_WRAP) + "\r\n"
						+ "Sec-WebSocket-Version: 13\r\n\r\n";
				write(request.getBytes(StandardCharsets.UTF_8));
			} else if (msg.obj instanceof WebSocketMessage.Ping) {
				sendFrame(0x09, ((WebSocketMessage.Ping) msg.obj).mPayload);
			} else if (msg.obj instanceof WebSocketMessage.Pong) {
				sendFrame(0x0a, ((WebSocketMessage.Pong) msg.obj).mPayload);
			} else if (msg.obj instanceof WebSocketMessage.Close) {
				int code = ((WebSocketMessage.Close) msg.obj).mCode;
				// The close payload is the status code in two bytes, high byte first: 1000 becomes
				// 0x03 0xE8.
				sendFrame(0x08, new byte[] {(byte) (code >> 8), (byte) code});
			}
		} catch (IOException e) {
			Log.e("ngxpushclient", "WebSocketWriter:" + e.getMessage());
		}
	}

	private void sendFrame(int opcode, byte[] payload) throws IOException {
		int len = payload == null ? 0 : payload.length;
		// The limit comes from WebSocketOptions, 131072 bytes by default; handleMessage catches
		// and logs this exception.
		if (len > mOptions.getMaxFramePayloadSize()) {
			throw new IOException("frame payload too large");
		}
		// 14 = 2 header bytes + up to 8 extended length bytes + 4 mask bytes.
		ByteBuffer frame = ByteBuffer.allocate(len + 14);
		// 0x80 sets FIN, so every frame is sent unfragmented.
		frame.put((byte) (0x80 | opcode));
		// Every length byte has the mask bit set because client frames are masked. Lengths under
		// 126 fit in 7 bits; 200 becomes 0xFE followed by 0x00 0xC8; 65536 and above use the
		// 8-byte form.
		if (len < 126) {
			frame.put((byte) (0x80 | len));
		} else if (len < 65536) {
			frame.put((byte) (0x80 | 126));
			frame.putShort((short) len);
		} else {
			frame.put((byte) (0x80 | 127));
			frame.putLong(len);
		}
		// A fresh random mask for each frame; payload byte i is XORed with mask byte i mod 4.
		byte[] mask = new byte[4];
		mRandom.nextBytes(mask);
		frame.put(mask);
		for (int i = 0; i < len; i++) {
			frame.put((byte) (payload[i] ^ mask[i % 4]));
		}
		// flip switches the buffer from filling to draining, limited to the bytes that were put
		// in.
		frame.flip();
		write(frame);
	}

	private void write(byte[] data) throws IOException {
		write(ByteBuffer.wrap(data));
	}

	private void write(ByteBuffer buffer) throws IOException {
		// A channel write may take only part of the buffer, so this loops until nothing remains.
		while (buffer.hasRemaining()) {
			mChannel.write(buffer);
		}
	}
}
