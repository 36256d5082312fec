/*
 * Runs UDP broadcast searches, each on its own thread and socket, and rebuilds multi-part JSON
 * replies into DeviceBean objects. A request carries the session id in its second byte. A reply is
 * accepted when its first byte is 2 and its second byte equals that id. Byte 2 of a reply gives
 * the part count and byte 3 the part index. Parts are kept per sender until the count is reached,
 * then parsed and passed to onDeviceFound. When receiving ends, by the timeout or another I/O
 * error, an opened socket closes and onSensionReleased frees the id.
 */
package com.aldenex.remote.multivv.dlna;

import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multicomm.sdk.DeviceBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class UdpSearcher {

    /**
     * Set to null by release. Because callback lives on the instance, a new instance has none
     * until setCallback is called again.
     */
    private static UdpSearcher instance;
    private SearchCallback callback;
    // Settings (system properties) "udp.search.address" and "udp.search.port".
    private String broadcastAddress = System.getProperty("udp.search.address", "255.255.255.255");
    /**
     * Receive timeout in milliseconds. The wait restarts with every packet, so a search ends 5
     * seconds after its last reply.
     */
    private int timeout = 5000;
    private int port = Integer.getInteger("udp.search.port", 36671);


    interface SearchCallback {
        void onSensionReleased(int sensionId);

        void onDeviceFound(DeviceBean device);
    }


    /**
     * Concatenates parts 1 to size in index order. Example: {1: "{\"ip\":", 2: "\"x\"}"} joins to
     * "{\"ip\":\"x\"}".
     */
    private String joinParts(HashMap<Integer, String> dataArray) {
        String data = "";
        for (int i = 1; i <= dataArray.size(); i++) {
            data += dataArray.get(i);
        }
        return data;
    }

    public static UdpSearcher getInstance() {
        synchronized (UdpSearcher.class) {
            if (instance == null) {
                instance = new UdpSearcher();
            }
        }
        return instance;
    }

    public void release() {
        if (instance != null) {
            instance = null;
        }
    }

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }


    /**
     * Each call starts a new thread with its own socket, so searches on different session ids run
     * in parallel.
     */
    public void sendSearch(final int sensionId) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Logger.logInfo("VdsManager sensionid == " + sensionId);
                HashMap<String, HashMap<Integer, String>> dataMap = new HashMap<String, HashMap<Integer, String>>();
                DatagramSocket ds = null;
                try {
                    ds = new DatagramSocket();
                    ds.setSoTimeout(timeout);
                    InetAddress ia = InetAddress.getByName(broadcastAddress);
                    byte[] request = buildRequest(sensionId);// 包装udp包
                    DatagramPacket requestDP = new DatagramPacket(request, request.length, ia, port);
                    ds.send(requestDP);
                    byte[] buf = new byte[1024];
                    DatagramPacket dp = new DatagramPacket(buf, buf.length);
                    // The loop only exits through an exception. A receive timeout surfaces as an
                    // IOException, which closes the search.
                    while (true) {
                        ds.receive(dp);
                        // Packets shorter than the 4-byte header are skipped.
                        if (dp.getLength() < 4) {
                            continue;
                        }
                        HashMap<Integer, String> dataArray = null;
                        String senderIP = dp.getAddress().toString();
                        String data = null;
                        // 4-byte header: type, session id, part count, part index
                        byte[] typeByte = new byte[dp.getLength() - 4];
                        System.arraycopy(buf, 4, typeByte, 0, typeByte.length);
                        data = new String(typeByte);
                        Logger.logInfo("VdsManager data == " + data + ",receive[1] =" + buf[1] + ",receive[2] = " + buf[2] + ",receive[3] = " + buf[3]);
                        // The comparison is between a signed byte and an int, which works for ids
                        // 1 to 30. Replies for another session id are ignored.
                        if (buf[1] == sensionId && buf[0] == 2) {
                            if (dataMap.containsKey(senderIP)) {
                                dataArray = dataMap.get(senderIP);
                            } else {
                                dataArray = new HashMap<>();
                                dataMap.put(senderIP, dataArray);
                            }
                            // A repeated part index overwrites its earlier copy, so a re-sent part
                            // does not push the count past the total.
                            dataArray.put((int) buf[3], data);
                            // Example: a reply with buf[2] = 3 is parsed once parts 1, 2 and 3
                            // have arrived from one sender, in any order.
                            if (dataArray.size() == buf[2]) {
                                Logger.logInfo("data ==== " + joinParts(dataArray));
                                if (callback != null) {
                                    DeviceBean bean = JsonUtils.fromJson(joinParts(dataArray), DeviceBean.class);
                                    callback.onDeviceFound(bean);
                                }
                            }
                        }
                    }
                } catch (SocketException e) {
                    Logger.logError("VdsManager socketException == " + e.toString());
                } catch (UnknownHostException e) {
                    Logger.logError("VdsManager UnknownHostException == " + e.toString());
                } catch (IOException e) {
                    Logger.logError("VdsManager IOException == " + e.toString());
                }
                // The id is released only if a socket was created. This happens after every exit
                // from the receive loop.
                if (ds != null) {
                    if (callback != null) {
                        callback.onSensionReleased(sensionId);
                    }
                    ds.close();
                }
            }
        }.start();
    }

    public byte[] buildRequest(int sensionId) {
        // Six fixed bytes, except the second, which is the session id narrowed to a byte and
        // echoed back by replies.
        byte[] request = new byte[]{0x01, (byte) sensionId, 0x01, 0x01, 0x48, 0x53};
        return request;
    }


}
