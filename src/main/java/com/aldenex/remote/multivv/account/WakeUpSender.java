/*
 * Sends Wake-on-LAN magic packets to a device's network addresses and then starts a device search.
 * wakeDevice runs on TaskExecutor and picks which of the wlan0, eth0 and mac values to target. It
 * then calls sendWakeUp, which sends repeated packets through sendMagicPacket and afterwards
 * schedules a DeviceManager search two seconds later. wakeTimer is the only state shared across
 * calls. Packets leave the device only while a WiFi connection is reported.
 */
package com.aldenex.remote.multivv.account;

import android.text.TextUtils;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.ixsavo.baselibrary.util.ThreadUtils;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.dlna.DeviceManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ScheduledExecutorService;

public class WakeUpSender {

    private static class InstanceHolder {
        private static final WakeUpSender INSTANCE = new WakeUpSender();
    }

    /**
     * Holds the pending delayed search; sendWakeUp stores a new task here on every call.
     */
    private ScheduledExecutorService wakeTimer = null;

    /**
     * 格式化mac地址
     * @param mac 传入的mac地址
     * @return afterMac 处理后的mac地址
     */
    private String formatMacAddress(String mac) {
        String afterMac;
        // Only a 12 character string is treated as bare hex and gets colons; any other length,
        // including an already colon-separated address, is returned unchanged.
        if (mac.length() == 12) {
            StringBuilder tmep = new StringBuilder(mac);
            // Each inserted colon shifts the text, so stepping by 3 lands on the next pair:
            // "001122334455" gets colons at 2, 5, 8, 11 and 14, becomes "00:11:22:33:44:55" of
            // length 17, and the loop stops.
            for (int i = 2; i < tmep.length(); i += 3) {
                tmep.insert(i, ':');
            }
            Logger.logInfo("temp.toString()：" + tmep.toString());
            afterMac = tmep.toString();
        } else {
            afterMac = mac;
        }
        return afterMac;
    }

    public static WakeUpSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sends five packets per non-empty address, 100 ms apart, wlan0 first and then eth0, so one
     * call can block this thread for about one second before the search is scheduled.
     */
    private void sendWakeUp(String wlan0, String eth0) {
        try {
            if (!TextUtils.isEmpty(wlan0)) {
                for (int i = 0; i < 5; i++) {
                    sendMagicPacket(wlan0);
                    Thread.sleep(100);
                }
            }

            if (!TextUtils.isEmpty(eth0)) {
                for (int i = 0; i < 5; i++) {
                    sendMagicPacket(eth0);
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during a pause stops the remaining packets, but the delayed search
            // below is still scheduled.
            e.printStackTrace();
        }

        Logger.logDebug("wakeup sendReal");

        /**
         * 开启定时器
         * 唤醒两秒后进行一次搜索
         */
        ThreadUtils.shutdown(wakeTimer);
        // Only the newest scheduled task is stored in wakeTimer; the previous one is handed to
        // ThreadUtils.shutdown just before.
        wakeTimer = ThreadUtils.schedule(new Runnable() {
            @Override
            public void run() {
                DeviceManager.getInstance().startSearch();
                Logger.logDebug("wakeup timerWakeUpEarlier");
            }
        }, 2000L);
    }

    private void sendMagicPacket(String mac) {

        DatagramSocket socket = null;

        try {

            if (!TextUtils.isEmpty(mac)) {
                // Formatting first lets a bare 12 digit hex address split into six parts below.
                mac = formatMacAddress(mac);

                // wol package, followed by 6 trailing zero bytes
                byte[] macBytes = new byte[mac.split(":").length];
                // The size is 6 sync bytes, 16 copies of the address and 6 zero bytes; for a six
                // part address that is 6 + 96 + 6 = 108 bytes.
                byte[] bytes = new byte[6 + 16 * macBytes.length + 6];
                for (int i = 0; i < 6; i++) {
                    bytes[i] = (byte) 0xff;
                }
                for (int i = 0; i < mac.split(":").length; i++) {
                    // Each part is read as base 16; a part that is not hex throws
                    // NumberFormatException, which is caught below, and then nothing is sent.
                    macBytes[i] = (byte) Integer.parseInt(mac.split(":")[i], 16);
                }
                int start = 6;
                // Copies the address 16 times back to back from index 6; start advances by the
                // address length after each copy.
                for (int i = 0; i < 16; i++) {
                    System.arraycopy(macBytes, 0, bytes, start, macBytes.length);
                    start = start + macBytes.length;
                }

                // Broadcast to every host on the local network, unless the settings (system
                // properties) "wol.address" and "wol.port" name another target.
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(System.getProperty("wol.address", "255.255.255.255")), Integer.getInteger("wol.port", 33129));

                socket = new DatagramSocket();
                // The packet is built either way, but it is sent only while NetworkHelper reports
                // WiFi for the current activity context.
                if (NetworkHelper.getInstance().isWifiConnected(AppInfo.getInstance().getActivityContext())) {
                    socket.send(packet);
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the socket whichever exception path was taken.
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * 唤醒device
     * @param device device
     */
    public void wakeDevice(DeviceBean device) {
        // Runs off the caller's thread because sendWakeUp sleeps between packets.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String wlan0 = device.getWlan0();
                String eth0 = device.getEth0();
                String mac = device.getMac();
                boolean isMacEqualWifiMac = mac.equals(wlan0);
                // An empty or all-zero address is treated as absent for that interface.
                boolean isHasWifiMac = !TextUtils.isEmpty(wlan0) && !wlan0.equals("00:00:00:00:00:00");
                boolean isHasEth0Mac = !TextUtils.isEmpty(eth0) && !eth0.equals("00:00:00:00:00:00");
                // Both present sends to both. Only wlan0 present adds mac as the second target
                // unless it equals wlan0. Only eth0 present puts mac in the wlan0 slot only when
                // it equals wlan0. Neither present sends nothing and schedules no search.
                if (isHasWifiMac && isHasEth0Mac) {
                    WakeUpSender.getInstance().sendWakeUp(wlan0, eth0);
                } else if (isHasWifiMac && !isHasEth0Mac) {
                    String encodeMac = isMacEqualWifiMac ? "" : mac;
                    WakeUpSender.getInstance().sendWakeUp(wlan0, encodeMac);
                } else if (!isHasWifiMac && isHasEth0Mac) {
                    String encodeMac = isMacEqualWifiMac ? mac : "";
                    WakeUpSender.getInstance().sendWakeUp(encodeMac, eth0);
                }

            }
        });
    }

}
