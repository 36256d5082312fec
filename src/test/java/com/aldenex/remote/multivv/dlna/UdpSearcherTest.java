/*
 * Checks UdpSearcher against a loopback socket that plays the TV. A search sends one request. The
 * TV answers with the two fragments of one JSON reply in reverse order, plus a reply tagged with
 * another search. The searcher must join the fragments into exactly one DeviceBean passed to
 * onDeviceFound. The udp.search.address property is set to loopback for the run and restored
 * afterwards.
 */
package com.aldenex.remote.multivv.dlna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.aldenex.remote.multicomm.sdk.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UdpSearcherTest {

    /** A TV on loopback answers the search in two parts, the second one first. */
    @Test
    public void aTvReplyInPartsBecomesOneDevice() throws Exception {
        String before = System.getProperty("udp.search.address");
        System.setProperty("udp.search.address", "127.0.0.1");
        // The capacity of 4 leaves room for extra reports, so an extra device fails the final size
        // check rather than the add.
        final BlockingQueue<DeviceBean> found = new ArrayBlockingQueue<>(4);
        // The socket listens on the port that receives the search request. The 5 s receive timeout
        // makes a missing request fail the test instead of hanging it.
        try (DatagramSocket tv = new DatagramSocket(36671, InetAddress.getByName("127.0.0.1"))) {
            tv.setSoTimeout(5000);
            UdpSearcher searcher = new UdpSearcher();
            searcher.setCallback(new UdpSearcher.SearchCallback() {
                @Override
                public void onSensionReleased(int sensionId) {
                }

                @Override
                public void onDeviceFound(DeviceBean device) {
                    found.add(device);
                }
            });
            // 7 is the search id; the request and the matching replies carry it as their second
            // byte.
            searcher.sendSearch(7);

            DatagramPacket request = new DatagramPacket(new byte[64], 64);
            tv.receive(request);
            assertArrayEquals(new byte[]{1, 7, 1, 1, 'H', 'S'}, Arrays.copyOf(request.getData(), request.getLength()));
            String json = "{\"tv_name\":\"Living room\",\"ip\":\"127.0.0.1\",\"mac\":\"aa:bb:cc:dd:ee:ff\","
                    + "\"transport_protocol\":\"2190\",\"mqttport\":\"36669\"}";
            // Splits the JSON at its middle character. Neither half parses alone, so a device can
            // only appear once both halves are joined.
            int cut = json.length() / 2;
            // The tail goes first, with a header that differs from the head's only in its last
            // byte. Next comes a reply carrying 9 instead of 7, which belongs to no search that
            // was sent, and then the head. Only the joined pair may become a device.
            send(tv, request, new byte[]{2, 7, 2, 2}, json.substring(cut));
            send(tv, request, new byte[]{2, 9, 1, 1}, "{\"tv_name\":\"other search\"}");
            send(tv, request, new byte[]{2, 7, 2, 1}, json.substring(0, cut));
        } finally {
            // the run's own setting (pom) stays for the tests after this one
            if (before == null) {
                // Cleared rather than reset when nothing was set before, because
                // System.setProperty rejects a null value.
                System.clearProperty("udp.search.address");
            } else {
                System.setProperty("udp.search.address", before);
            }
        }
        // Waits up to 5 s. If the parts are never joined, the result is null and the first getter
        // fails.
        DeviceBean device = found.poll(5, TimeUnit.SECONDS);
        assertEquals("Living room", device.getTv_name());
        assertEquals("aa:bb:cc:dd:ee:ff", device.getMac());
        assertEquals("2190", device.getTransport_protocol());
        assertEquals("36669", device.getMqttport());
        // No second device: neither the other search's reply nor a lone fragment was reported.
        assertEquals(0, found.size());
    }

    private static void send(DatagramSocket tv, DatagramPacket to, byte[] header, String part) throws Exception {
        byte[] body = part.getBytes(StandardCharsets.UTF_8);
        // copyOf pads the header with zeros up to the full length, and the UTF-8 body then
        // overwrites that padding.
        byte[] packet = Arrays.copyOf(header, header.length + body.length);
        System.arraycopy(body, 0, packet, header.length, body.length);
        // Replies go to the request's source address and port, where the searcher's socket
        // receives.
        tv.send(new DatagramPacket(packet, packet.length, to.getSocketAddress()));
    }
}
