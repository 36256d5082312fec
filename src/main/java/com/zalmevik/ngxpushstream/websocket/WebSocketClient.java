/*
 * A blocking WebSocket client over a SocketChannel. start connects, applies socket options, starts
 * a writer on its own HandlerThread, sends the client handshake and then blocks inside reading,
 * which leaves only by throwing. Received bytes gather at the front of a direct frame buffer.
 * consumeData dispatches on mState: it first strips the HTTP response headers, then parses frame
 * headers and payloads, compacting consumed bytes out of the buffer each time. Text frames are
 * reassembled in mMessagePayload and handed to the NgxMessageParser callback, pings are answered
 * with pongs, and close frames become NgxPushDisconnectedException. mState, mFrameHeader,
 * mInsideMessage, pingcount and both buffers are shared by the read path and reset at the start of
 * each reading call.
 */
package com.zalmevik.ngxpushstream.websocket;

import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;

import com.zalmevik.ngxpushstream.NgxMessageParser;
import com.zalmevik.ngxpushstream.exception.NgxPushConnectException;
import com.zalmevik.ngxpushstream.exception.NgxPushDisconnectedException;
import com.zalmevik.service.push.MessageServiceSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SocketChannel;

public class WebSocketClient {

    /**
     * reading sets mState to CONNECTING. processHandshake moves it to OPEN, or to CLOSED on a
     * failed response. consumeData handles CLOSING exactly like OPEN.
     */
    private static final int	          STATE_CLOSED	 = 0;

    private static final int	          STATE_CONNECTING	= 1;

    private static final int	          STATE_CLOSING	 = 2;

    private static final int	          STATE_OPEN	 = 3;

    private int	                          mState;

    private HandlerThread	              mWriterThread;

    private WebSocketWriter	              mWriter;

    /**
     * Holds the header of the frame being received. While null, the bytes at index 0 of
     * mFrameBuffer are expected to start a new frame header.
     */
    private FrameHeader	                  mFrameHeader;

    private Utf8Validator	              mUtf8Validator;

    /**
     * True from the first data frame of a text message until its final frame. checkHeader uses it
     * to require continuation frames inside a message and to reject them outside one.
     */
    private boolean	                      mInsideMessage	             = false;

    private NoCopyByteArrayOutputStream	  mMessagePayload;

    private NgxMessageParser	          msgcallback	                 = null;

    private WebSocketOptions	          mOptions	                     = new WebSocketOptions();

    /**
     * Unconsumed received bytes always start at index 0, and position marks how many are filled.
     * Each parse step reads by absolute index and then compacts.
     */
    private ByteBuffer	                  mFrameBuffer;

    private SocketChannel	              channel;

    /**
     * Counts consecutive reads that brought no data. Any read that returns data, or end of stream,
     * clears it.
     */
    private int	                          pingcount	                     = 0;

    public WebSocketClient() {
        mUtf8Validator = new Utf8Validator();
        // Both buffers are sized from the default options; a later setOption grows the frame buffer
        // if its maximum frame payload needs more room.
        mMessagePayload = new NoCopyByteArrayOutputStream(
                mOptions.getMaxMessagePayloadSize());
        // The 14 extra bytes fit the longest frame header: 2 bytes, plus 8 extended length bytes,
        // plus 4 mask bytes.
        this.mFrameBuffer = ByteBuffer.allocateDirect(mOptions
                .getMaxFramePayloadSize() + 14);
    }

    public void setOption(WebSocketOptions mOptions) {
        this.mOptions = mOptions;
        // The buffer only grows. A smaller maximum keeps the larger buffer already allocated.
        if (mFrameBuffer.capacity() < mOptions.getMaxFramePayloadSize() + 14) {
            mFrameBuffer = ByteBuffer.allocateDirect(mOptions
                    .getMaxFramePayloadSize() + 14);
        }
    }

    public void start(URI uri, NgxMessageParser msgcallback)
            throws NgxPushConnectException, NgxPushDisconnectedException,
            WebSocketException {

        // An already connected client ignores the call, including the new callback.
        if (channel != null && channel.isConnected()) {
            Log.e("ngxpushclient", "Has been connected.");
            return;
        }
        this.msgcallback = msgcallback;
        int port = uri.getPort() == -1 ? 80 : uri.getPort();

        try {
            // reading closes the channel in its finally block, so a later start opens a fresh
            // channel here.
            if (channel == null || !channel.isOpen()) {
                channel = SocketChannel.open();
            }
            channel.connect(new InetSocketAddress(uri.getHost(), port));
        } catch (IOException e) {
            Log.e("ngxpushclient", e.getMessage());
            throw new NgxPushConnectException(e.getMessage());
        }

        try {
            // The receive timeout makes the blocking stream read in reading throw
            // SocketTimeoutException, which reading treats as an idle read.
            channel.socket().setSoTimeout(mOptions.getSocketReceiveTimeout());
            channel.socket().setTcpNoDelay(mOptions.getTcpNoDelay());
        } catch (SocketException e) {
            throw new NgxPushConnectException(e.getMessage());
        }

        if (channel.isConnected()) {
            // The writer must exist before the handshake is forwarded, and later for pings and
            // pongs.
            createWriter();
            WebSocketMessage.ClientHandshake hs = new WebSocketMessage.ClientHandshake(
                    uri.getHost() + ":" + port);
            hs.mPath = uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery();
            Log.d("ngxpushclient", uri.toString());
            mWriter.forward(hs);

            // Blocks until the connection fails or closes, and always ends by throwing.
            reading();
        }
    }

    /**
     * Queues a normal close (1000), stops the writer's looper and closes the channel. A reading
     * call still blocked on the socket then fails and reports NgxPushDisconnectedException.
     */
    public void stop() throws IOException {
        Log.i("ngxpushclient", "Stop websoket method");
        if (mWriter != null) {
            mWriter.forward(new WebSocketMessage.Close(1000));
            if(mWriterThread.getLooper() != null)
               mWriterThread.getLooper().quit();
            mWriterThread = null;
            mWriter = null;
        }
        if (channel != null && channel.isConnected()) {
            channel.close();
            channel = null;
        }
    }

    /**
     * Any previous writer thread is quit first, so each connection gets its own thread bound to
     * the current channel.
     */
    private void createWriter() {
        if (mWriterThread != null) {
            mWriterThread.quit();
        }
        mWriterThread = new HandlerThread("WebSocketWriter");
        mWriterThread.start();

        mWriter = new WebSocketWriter(mWriterThread.getLooper(), channel,
                mOptions);
    }

    /**
     * Per-connection parse state is reset here, so a new connection never sees a half-read frame
     * or message from an earlier one.
     */
    private void reading() throws NgxPushDisconnectedException,
            WebSocketException {

        mState = STATE_CONNECTING;
        mFrameHeader = null;
        mInsideMessage = false;
        mMessagePayload.reset();
        pingcount = 0;
        // read data from socket
        try {
            mFrameBuffer.clear();
            // Reading through the socket's input stream instead of the channel lets SO_TIMEOUT
            // apply. A plain SocketChannel read ignores that timeout.
            ReadableByteChannel readableByteChannel = Channels
                    .newChannel(channel.socket().getInputStream());
            // this call blocks .
            int len = 0;
            // Each read that returns 0, or times out without data, sends a ping; the third one in a
            // row without data ends the connection. Any data or end of stream resets the count.
            while (true) {
                try {
                    // Appends after the bytes already buffered, because position marks the end of
                    // the unconsumed data.
                    len = readableByteChannel.read(mFrameBuffer);
                } catch (SocketTimeoutException e) {
                    len = 0;
                }
                if (len == 0) {
                    Log.i("ngxpushclient", "len == 0");
                    pingcount++;
                    // Worked case: the first and second empty reads each send a ping. The third
                    // raises pingcount to 3 and throws ConnectionLost without pinging.
                    if (pingcount > 2) {
                        Log.i("ngxpushclient",
                                "receivetimeout no data arrived");
                        throw new NgxPushDisconnectedException("ConnectionLost");
                    }

                    WebSocketMessage.Ping ping = new WebSocketMessage.Ping();
                    mWriter.forward(ping);
                    Log.i("ngxpushclient", "ws send ping to server");
                }
                // consumeData keeps being called while it reports that leftover bytes may hold
                // another complete unit. For example, two small frames arriving in one read are
                // both handled before the next read.
                if (len > 0) {
                    if (MessageServiceSDK.getMsgInter() != null) {
                        MessageServiceSDK.getMsgInter().getMsgServiceStatus(1);
                    }
                    pingcount = 0;
                    Log.i("ngxpushclient", "len > 0");
                    // process protocol data
                    while (consumeData()) {}
                } else if (len < 0) {
                    pingcount = 0;
                    Log.i("ngxpushclient", "len < 0");
                    // exception handle
                    throw new NgxPushDisconnectedException("ConnectionLost");
                }
            }
        } catch (WebSocketException e) {
            Log.e("ngxpushclient", "WebSocketException:" + e.getMessage(), e);
            throw e;
        } catch (SocketException e) {
            Log.e("ngxpushclient", "SocketException:" + e.getMessage(), e);
            throw new NgxPushDisconnectedException(e.getMessage());
        } catch (IOException e) {
            Log.e("ngxpushclient", "IOException:" + e.getMessage(), e);
            throw new NgxPushDisconnectedException("IOException->ConnectionLost");
        } finally {
            // Runs on every exit path, so each reading call closes the channel and start must
            // reopen it.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    throw new NgxPushDisconnectedException(
                            "channel close->ConnectionLost");
                }
            }
        }
    }

    /**
     * Returns true when bytes remain that may complete another handshake or frame. Returns false
     * when more input is needed.
     */
    private boolean consumeData() throws NgxPushDisconnectedException,
            WebSocketException, IOException {
        switch (mState) {
            case STATE_CONNECTING:
                return processHandshake();
            case STATE_CLOSING:
            case STATE_OPEN:
                return processData();
            default:
                return false;
        }
    }

    private boolean processData() throws NgxPushDisconnectedException,
            WebSocketException, IOException {
        // A non-null header means that header was already parsed and only its payload is still
        // awaited.
        if (mFrameHeader == null) {
            return processInitData();
        } else {
            return processContinueData();
        }
    }

    /**
     * Worked case: header 2 + payload 5 gives mTotalLen 7. With 10 bytes buffered, the payload is
     * copied from indexes 2..6. Position 7 and limit 10 are set, and compact moves the trailing 3
     * bytes to the front, leaving position 3, so true is returned.
     */
    private boolean processContinueData() throws NgxPushDisconnectedException,
            WebSocketException, IOException {

        if (mFrameBuffer.position() < mFrameHeader.mTotalLen) {
            return false;
        }

        int bpos = mFrameBuffer.position();
        byte[] data = null;
        if (mFrameHeader.mPayloadLen > 0) {
            data = new byte[mFrameHeader.mPayloadLen];
            mFrameBuffer.position(mFrameHeader.mHeaderLen);
            mFrameBuffer.get(data, 0, mFrameHeader.mPayloadLen);
        }
        mFrameBuffer.position(mFrameHeader.mTotalLen);
        // Limit must be the filled length before compact, otherwise bytes past the frame would be
        // dropped or garbage kept.
        mFrameBuffer.limit(bpos);
        mFrameBuffer.compact();

        // Opcode 8 is close, 9 is ping, 1 is text and 0 is continuation. Binary (2) and pong (10)
        // frames are consumed and discarded.
        if (mFrameHeader.mOpcode == 0x08) {
            processClose(data);
        } else if (mFrameHeader.mOpcode == 0x09) {
            Log.d("ngxpushclient", "Receive a ping");
            WebSocketMessage.Pong pong = new WebSocketMessage.Pong();
            pong.mPayload = data;
            mWriter.forward(pong);
        } else if (mFrameHeader.mOpcode == 0x01 || mFrameHeader.mOpcode == 0x00) {
            processRealTextMessage(data);
        }
        // Clearing the header makes the next call parse a fresh frame header from index 0.
        mFrameHeader = null;
        return (mFrameBuffer.position() > 0);
    }

    private void processRealTextMessage(byte[] data) throws WebSocketException,
            IOException {
        if (!mInsideMessage) {
            mInsideMessage = true;
            if (mOptions.getValidateIncomingUtf8()) {
                mUtf8Validator.reset();
            }
        }

        if (data != null) {
            // The limit applies to the whole reassembled message across all its fragments, not to
            // each frame.
            if (mMessagePayload.size()
                    + data.length > mOptions.getMaxMessagePayloadSize()) {
                throw new WebSocketException("message payload too large");
            }

            if (mOptions.getValidateIncomingUtf8()) {
                // The validator runs incrementally, keeping state between fragments. It is reset
                // only when a new message starts.
                if (!mUtf8Validator.validate(data)) {
                    throw new WebSocketException(
                            "invalid UTF-8 in text message payload");
                }
            }

            mMessagePayload.write(data);
        }
        // only a final frame completes the message
        if (mFrameHeader.mFin) {
            // A complete message must not stop in the middle of a multi-byte UTF-8 sequence, even
            // if every fragment so far was acceptable.
            if (mOptions.getValidateIncomingUtf8()) {
                if (!mUtf8Validator.isValid()) {
                    throw new WebSocketException(
                            "UTF-8 text message payload ended within Unicode code point");
                }
            }

            String s = new String(mMessagePayload.toByteArray(), "UTF-8");
            // send the message
            Log.d("ngxpushclient", "Receive message is:" + s);
            msgcallback.onTextMessage(s);

            // Resetting both values lets the next text frame start a new message. Otherwise
            // checkHeader would reject its opcode 1.
            mInsideMessage = false;
            mMessagePayload.reset();
        }
    }

    /**
     * Always ends by throwing NgxPushDisconnectedException. The message carries the close code and
     * any UTF-8 reason.
     */
    private void processClose(byte[] data)
            throws NgxPushDisconnectedException, UnsupportedEncodingException {
        int code;
        String reason = null;

        if (mFrameHeader.mPayloadLen >= 2) {
            // Two bytes, big-endian. For example, bytes 0x03 and 0xE8 give 3 * 256 + 232 = 1000.
            code = (int) (data[0] & 0xff) * 256 + (int) (data[1] & 0xff);
            // Accepted codes are 1000-1003, 1007-1011 and 3000-4999. For example, 1005 or 2500
            // throws, while 4000 passes.
            if ((code < 1000) || (code >= 1000 && code <= 2999 && code != 1000
                    && code != 1001 && code != 1002 && code != 1003
                    && code != 1007 && code != 1008 && code != 1009
                    && code != 1010 && code != 1011) || (code >= 5000)) {
                throw new NgxPushDisconnectedException(
                        "invalid close code " + code);
            }
            if (mFrameHeader.mPayloadLen > 2) {
                byte[] ra = new byte[mFrameHeader.mPayloadLen - 2];
                System.arraycopy(data, 2, ra, 0, mFrameHeader.mPayloadLen - 2);

                // A fresh validator checks only the reason bytes, without touching the message
                // validator's state.
                Utf8Validator val = new Utf8Validator();
                val.validate(ra);
                if (!val.isValid()) {
                    throw new NgxPushDisconnectedException(
                            "invalid close reasons (not UTF-8)");
                } else {
                    reason = new String(ra, "UTF-8");
                }
            }
        } else {
            // no status code in the close payload
            code = 1005;
        }

        throw new NgxPushDisconnectedException(
                "Closed, code is " + code + " and reason is " + reason);

    }

    /**
     * Returns false while the header is incomplete. Otherwise it stores mFrameHeader and returns
     * true once the whole frame is buffered. If only part of the payload has arrived, it returns
     * false and a later call continues in processContinueData.
     */
    private boolean processInitData() throws WebSocketException {
        int gsize = mFrameBuffer.position();
        if (gsize < 2) {
            return false;
        }

        // Byte 0 holds FIN (top bit), the three RSV bits and the 4-bit opcode. Byte 1 holds the
        // mask bit and the 7-bit length field.
        byte b0 = mFrameBuffer.get(0);
        boolean fin = (b0 & 0x80) != 0;
        int rsv = (b0 & 0x70) >> 4;
        int opcode = b0 & 0x0f;

        byte b1 = mFrameBuffer.get(1);
        boolean masked = (b1 & 0x80) != 0;
        int payloadLen1 = b1 & 0x7f;

        checkHeader(rsv, fin, masked, opcode, payloadLen1);

        int headerLen = getHeadLen(payloadLen1);
        if (headerLen == -1) {
            return false;
        }

        long payloadLen = getRealLen(payloadLen1);
        mFrameHeader = new FrameHeader();
        mFrameHeader.mOpcode = opcode;
        mFrameHeader.mFin = fin;
        mFrameHeader.mReserved = rsv;
        // The int cast cannot lose bits, since getRealLen rejects any length above the maximum
        // frame payload size.
        mFrameHeader.mPayloadLen = (int) payloadLen;
        mFrameHeader.mHeaderLen = headerLen;
        mFrameHeader.mTotalLen = mFrameHeader.mHeaderLen
                + mFrameHeader.mPayloadLen;
        // A frame with no payload is already complete once its header is buffered, so the next
        // call handles it at once.
        if (mFrameHeader.mPayloadLen == 0) {
            return true;
        } else {
            return mFrameBuffer.position() >= mFrameHeader.mTotalLen;
        }
    }

    /**
     * Returns the header size for the 7-bit length field, or -1 when fewer bytes than that are
     * buffered yet.
     */
    private int getHeadLen(int payloadLen) throws WebSocketException {
        int headerLen = 0;

        if (payloadLen < 126) {
            headerLen = 2;
        } else if (payloadLen == 126) {
            headerLen = 2 + 2;
        } else if (payloadLen == 127) {
            headerLen = 2 + 8;
        } else {
            throw new WebSocketException("Sever return the error response");
        }

        if (mFrameBuffer.position() < headerLen) {
            return -1;
        } else {
            return headerLen;
        }
    }

    /**
     * The value 126 means a 16-bit length follows in bytes 2-3, and 127 means a 64-bit length in
     * bytes 2-9. Smaller values are the length itself.
     */
    private long getRealLen(int payloadLen) throws WebSocketException {
        long payloadLength = 0;

        if (payloadLen == 126) {
            // For example, bytes 0x01 and 0x00 give 256. Values below 126 throw, because the 7-bit
            // field should have been used.
            payloadLength = (long) ((mFrameBuffer.get(2) & 0xff) << 8
                    | (mFrameBuffer.get(3) & 0xff));
            if (payloadLength < 126) {
                throw new WebSocketException(
                        "invalid data frame length (not using minimal length encoding)");
            }
        } else if (payloadLen == 127) {
            // A set top bit would make the 64-bit length negative as a Java long.
            if ((mFrameBuffer.get(2) & 0x80) != 0) {
                throw new WebSocketException(
                        "invalid data frame length (> 2^63)");
            }
            payloadLength = (long) (((long) (mFrameBuffer.get(2) & 0xff) << 56)
                    | ((long) (mFrameBuffer.get(3) & 0xff) << 48)
                    | ((long) (mFrameBuffer.get(4) & 0xff) << 40)
                    | ((long) (mFrameBuffer.get(5) & 0xff) << 32)
                    | ((long) (mFrameBuffer.get(6) & 0xff) << 24)
                    | ((long) (mFrameBuffer.get(7) & 0xff) << 16)
                    | ((long) (mFrameBuffer.get(8) & 0xff) << 8)
                    | ((long) (mFrameBuffer.get(9) & 0xff)));
            if (payloadLength < 65536) {
                throw new WebSocketException(
                        "invalid data frame length (not using minimal length encoding)");
            }
        } else {
            payloadLength = payloadLen;
        }

        // Caps every frame, which also keeps it within the frame buffer, since the buffer's
        // capacity is at least this size plus the largest header.
        if (payloadLength > mOptions.getMaxFramePayloadSize()) {
            throw new WebSocketException("frame payload too large");
        }
        return payloadLength;
    }

    /**
     * Waits until a blank line (CR LF CR LF) is buffered. It scans backward from the end, and bpos
     * becomes the index just past that sequence.
     */
    private boolean processHandshake() throws WebSocketException {
        int pos = mFrameBuffer.position();
        int bpos = -1;

        for (int i = pos - 4; i >= 0; --i) {
            if (mFrameBuffer.get(i + 0) == 0x0d
                    && mFrameBuffer.get(i + 1) == 0x0a
                    && mFrameBuffer.get(i + 2) == 0x0d
                    && mFrameBuffer.get(i + 3) == 0x0a) {
                bpos = i + 4;
                break;
            }
        }
        if (bpos == -1) {
            return false;
        }
        boolean fail = false;
        String failMessage = null;
        // Checks for the ASCII prefix "HTTP". A response without it is accepted as a successful
        // handshake.
        if (mFrameBuffer.get(0) == 72 && mFrameBuffer.get(1) == 84
                && mFrameBuffer.get(2) == 84 && mFrameBuffer.get(3) == 80) {
            try {
                Pair<Integer, String> status = parseHttpStatus();

                // Any status of 300 or higher fails the connection with the reason phrase. A 400
                // replaces that phrase with the buffered bytes decoded as UTF-8.
                if (status.first >= 300) {
                    fail = true;
                    failMessage = status.second;
                    if (status.first == 400) {
                        byte[] rawData = new byte[pos];
                        mFrameBuffer.get(rawData);
                        failMessage = new String(rawData, "UTF-8");
                        Log.d("ngxpushclient", failMessage);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new WebSocketException(
                        "UnsupportedEncodingException: Encode is not UTF-8");
            }
        }
        // Drops the response headers and keeps any frame bytes that arrived after them at the
        // front of the buffer. This also restores the position that parseHttpStatus moved.
        mFrameBuffer.position(bpos);
        mFrameBuffer.limit(pos);
        mFrameBuffer.compact();
        if (fail) {
            mState = STATE_CLOSED;
            // Can not connect to server
            throw new WebSocketException(failMessage);
        } else {
            // ok, open
            mState = STATE_OPEN;
            return (mFrameBuffer.position() > 0);
        }
    }

    /**
     * Worked case: for "HTTP/1.1 101 Switching Protocols\r\n", n1 stops at the space at index 8
     * and n2 at the next space at index 12. The digits at 9..11 give 101, and n3 stops at the CR,
     * giving "Switching Protocols". The values 32, 13 and 48 are ASCII space, CR and '0'.
     */
    private Pair<Integer, String> parseHttpStatus()
            throws UnsupportedEncodingException {
        int statusCode = 0;
        String statusMsg = "";

        int n1 = 4;
        while (n1 < mFrameBuffer.position()) {
            if (mFrameBuffer.get(n1) == 32) {
                break;
            }
            n1++;
        }
        int n2 = n1 + 1;
        while (n2 < mFrameBuffer.position()) {
            if (mFrameBuffer.get(n2) == 32) {
                break;
            }
            n2++;
        }
        for (int i = 0; i < n2 - (n1 + 1); ++i) {
            statusCode = statusCode * 10;
            statusCode += (mFrameBuffer.get(n1 + 1 + i) - 48);
        }

        int n3 = n2 + 1;
        while (n3 < mFrameBuffer.position()) {
            if (mFrameBuffer.get(n3) == 13) {
                break;
            }
            n3++;
        }
        byte[] rawData = new byte[n3 - (n2 + 1)];
        // Moves the buffer position as a side effect, so callers must reset it before compacting,
        // as processHandshake does.
        mFrameBuffer.position(n2 + 1);
        mFrameBuffer.get(rawData, 0, n3 - (n2 + 1));
        statusMsg = new String(rawData, "UTF-8");

        Log.d("ngxpushclient",
                String.format("Status: %d (%s)", statusCode, statusMsg));
        return new Pair<Integer, String>(statusCode, statusMsg);
    }

    /**
     * Rejects frames that break the protocol rules before any payload is read. All rule checks
     * throw WebSocketException.
     */
    private void checkHeader(int rsv, boolean fin, boolean masked, int opcode,
            int payloadLen)
            throws WebSocketException {

        if (rsv != 0) {
            throw new WebSocketException("RSV != 0 and no extension negotiated");
        }

        if (masked) {
            throw new WebSocketException("masked server frame");
        }

        // Opcodes 8 and above are control frames. They must be unfragmented, carry at most 125
        // bytes, and use only close, ping or pong.
        if (opcode > 7) {
            // control frame
            if (!fin) {
                throw new WebSocketException("fragmented control frame");
            }
            if (payloadLen > 125) {
                throw new WebSocketException(
                        "control frame with payload length > 125 octets");
            }
            if (opcode != 8 && opcode != 9 && opcode != 10) {
                throw new WebSocketException(
                        "control frame using reserved opcode " + opcode);
            }
            // A close payload of 1 byte cannot hold the 2-byte status code.
            if (opcode == 8 && payloadLen == 1) {
                throw new WebSocketException(
                        "received close control frame with payload len 1");
            }
        } else {
            // message frame
            if (opcode != 0 && opcode != 1 && opcode != 2) {
                throw new WebSocketException(
                        "data frame using reserved opcode " + opcode);
            }
            // Continuation frames are valid only inside a fragmented message, and a new data
            // opcode is invalid while one is open.
            if (!mInsideMessage && opcode == 0) {
                throw new WebSocketException(
                        "received continuation data frame outside fragmented message");
            }
            if (mInsideMessage && opcode != 0) {
                throw new WebSocketException(
                        "received non-continuation data frame while inside fragmented message");
            }
        }
    }

    /**
     * Lengths and offsets of one frame within mFrameBuffer. mTotalLen is mHeaderLen + mPayloadLen,
     * the index where the next frame begins.
     */
    private static class FrameHeader {
        public int mOpcode;
        public boolean mFin;
        public int mReserved;
        public int mHeaderLen;
        public int mPayloadLen;
        public int mTotalLen;

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("mOpcode=").append(mOpcode).append(", mReserved=")
                    .append(mReserved).append(", mHeaderLen=")
                    .append(mHeaderLen).append(", mPayloadLen=")
                    .append(mPayloadLen);
            return buffer.toString();
        }
    }
}
