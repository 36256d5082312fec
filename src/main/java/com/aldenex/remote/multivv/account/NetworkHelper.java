/*
 * Gathers device network details: a local IPv4 address, a MAC-style device id, the Wi-Fi SSID and
 * connectivity state, and it owns one connectivity broadcast receiver. Address lookups walk the
 * interfaces from java.net.NetworkInterface. getDeviceId reads a stored id first; if none is
 * stored it calls getMacAddress, which tries the wlan0 hardware address and then the hardware
 * address of the interface holding the first non-loopback IPv4 address. If both fail it builds an
 * id from random UUID hex, and whatever it gets is persisted. The shared instance holds the
 * receiver, so register and unregister calls should both go through getInstance().
 */
package com.aldenex.remote.multivv.account;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.receiver.NetReceiver;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class NetworkHelper {
    /**
     * Lazily created by getInstance and never cleared, so every caller of getInstance shares one
     * helper and its receiver.
     */
    private static NetworkHelper instance = null;
    /**
     * Non-null exactly while a receiver registered by this helper is believed to be registered; it
     * guards against registering twice.
     */
    private NetReceiver netReceiver = null;

    public static NetworkHelper getInstance() {
        synchronized (NetworkHelper.class) {
            if (instance == null) {
                instance = new NetworkHelper();
            }
        }
        return instance;
    }

    /**
     * Returns the first address that is neither loopback nor contains ':' (which excludes IPv6
     * text forms), scanning interfaces in the order the platform reports them, or null if none
     * qualifies.
     */
    private InetAddress getLocalInetAddress() {
        InetAddress inetAddr = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress ipAddress = enumIpAddr.nextElement();
                    // inetAddr is reset to null for each rejected address, so when an interface's
                    // inner loop ends without a break the outer check sees null and moves to the
                    // next interface.
                    inetAddr = ipAddress;
                    if (inetAddr.isLoopbackAddress() || (inetAddr.getHostAddress()).contains(":")) {
                        inetAddr = null;
                    } else {
                        break;
                    }
                }
                if (inetAddr != null) {
                    return inetAddr;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return inetAddr;
    }

    /**
     * Formats the wlan0 hardware address as colon-separated upper-case hex pairs, e.g. bytes
     * 0x0A,0x1B become "0A:1B". It returns null when wlan0 reports no hardware address, and ""
     * when there is no wlan0 or the lookup throws.
     */
    private static String getWlanMacAddress() {
        String macSerial = "";
        String str = "";
        try {
            List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nilist) {
                if ("wlan0".equalsIgnoreCase(ni.getName())) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:",b));
                    }
                    if (res1.length() > 0) {
                        // Drops the trailing ':' that the last "%02X:" leaves behind.
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    str = res1.toString();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        macSerial = str;
        if (!TextUtils.isEmpty(macSerial)) {
            return macSerial.toUpperCase();
        }
        return macSerial;
    }

    private boolean isValidIpv4(String ip) {
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\." +
                "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        return ip != null && !"".equals(ip) && ip.matches(regex);
    }

    /**
     * Two passes. The first goes through the preferred names in array order and rescans all
     * interfaces for each, so an eth0 address wins over a wlan0 one even when wlan0 is listed
     * first. The second accepts any other interface. The result is null when nothing qualifies or
     * enumeration throws.
     */
    public String getLocalIpAddress() {
        String ifNames[] = new String[]{"eth0", "wlan0", "eth1", "wlan1", "ap0", "swlan0"};

        InetAddress inetAddress = null;
        try {
            for (int i = 0; i < ifNames.length; i++) {
                java.util.Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en != null && en.hasMoreElements()) {
                    NetworkInterface networkInterface = en.nextElement();
                    if (networkInterface != null) {
                        java.util.Enumeration<InetAddress> en1 = networkInterface.getInetAddresses();
                        while (en1 != null && en1.hasMoreElements()) {
                            inetAddress = en1.nextElement();
                            // Matches on the display name, not getName, so an interface whose
                            // display name differs from the listed names is only reached in the
                            // second pass.
                            if (networkInterface.getDisplayName().equals(ifNames[i])) {
                                if (inetAddress instanceof Inet4Address &&
                                        !inetAddress.isLoopbackAddress()
                                        && isValidIpv4(inetAddress.getHostAddress()) ) {
                                    Logger.logInfoTag("NETWORK_INFO","1-ifName:" + networkInterface.getDisplayName()+",hostAddress:"+inetAddress.getHostAddress());
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    }
                }
            }
            // Fallback pass: the first valid non-loopback IPv4 address on any interface, skipping
            // rmnet_data1.
            java.util.Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en != null && en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                if (networkInterface != null) {
                    java.util.Enumeration<InetAddress> en1 = networkInterface.getInetAddresses();
                    while (en1 != null && en1.hasMoreElements()) {
                        inetAddress = en1.nextElement();
                        if (networkInterface.getDisplayName().equals("rmnet_data1"))
                            continue;
                        if (inetAddress instanceof Inet4Address &&
                                !inetAddress.isLoopbackAddress()
                                && isValidIpv4(inetAddress.getHostAddress()) ) {
                            // The "1-" and "2-" log prefixes tell which pass produced the address.
                            Logger.logInfoTag("NETWORK_INFO","2-ifName:" + networkInterface.getDisplayName()+",hostAddress:"+inetAddress.getHostAddress());
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getWlanMacAddress may return null, which TextUtils.isEmpty treats as empty, so the fallback
     * still runs; the result is "" rather than null when both sources fail.
     */
    public String getMacAddress() {
        String wlanMac = getWlanMacAddress();
        if (!TextUtils.isEmpty(wlanMac)) {
            return wlanMac;
        }

        String localAddressMac = getMacFromLocalAddress();
        if (!TextUtils.isEmpty(localAddressMac)) {
            return localAddressMac;
        }
        return "";
    }

    /**
     * Any failure, including no local IPv4 address or an interface without a hardware address, is
     * caught by the broad catch and leaves mac as "".
     */
    public String getMacFromLocalAddress() {
        String mac = "";
        try {
            byte[] macBytes = null;
            macBytes = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();

            StringBuffer res1 = new StringBuffer();
            for (int k = 0; k < macBytes.length; k++) {
                if (k != 0) {
                    res1.append(':');
                }
                // Masking with 0xFF turns negative bytes into 0 to 255 before hex conversion: byte
                // -1 becomes "ff", and byte 5 becomes "5", which is then padded to "05".
                String str = Integer.toHexString(macBytes[k] & 0xFF);
                if (str.length() == 1) {
                    str = '0' + str;
                }
                res1.append(str);
            }
            mac = res1.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!TextUtils.isEmpty(mac)) {
            return mac.toUpperCase();
        }
        return mac;
    }

    /**
     * The first non-empty id is stored under "device_mac" and returned unchanged on every later
     * call, so a random fallback id stays stable across calls once stored.
     */
    public String getDeviceId() {
        String result = SpUtils.getString2(AppInfo.getInstance().getAppContext(), "device_mac", "");
        if (TextUtils.isEmpty(result)) {
            String mac = getMacAddress();
            if (TextUtils.isEmpty(mac)) {
                // no hardware address available: build a MAC-like id from a random UUID
                String uuid = UUID.randomUUID().toString();
                if (uuid.contains("-")) {
                    uuid = uuid.replaceAll("-", "");
                }
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < 6; i++) {
                    if (i == 5) {
                        // Takes the first 12 hex digits of the dash-free UUID as six colon-joined
                        // pairs, e.g. "3f2a9c0b1d4e…" gives "3f:2a:9c:0b:1d:4e". Unlike the
                        // hardware paths, these pairs stay lower case.
                        stringBuffer.append(uuid.substring(i * 2, (i + 1) * 2));
                    } else {
                        stringBuffer.append(uuid.substring(i * 2, (i + 1) * 2) + ":");
                    }
                    Logger.logInfoTag("NETWORK_INFO","buffer.tostring == " + stringBuffer.toString());
                }
                mac = stringBuffer.toString();
            }
            result = mac;
            SpUtils.putString(AppInfo.getInstance().getAppContext(), "device_mac", result);
        }
        return result;
    }

    /**
     * Android's getSSID wraps UTF-8 SSIDs in double quotes, so one trailing and then one leading
     * quote are removed: "\"HomeNet\"" becomes "HomeNet". SSIDs of two characters or fewer, and
     * null, are passed on untouched.
     */
    public void updateWifiSsid(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            Logger.logInfo("ssid："+ssid);
            if (!TextUtils.isEmpty(ssid) && ssid.length()>2) {
                String tempStr = "";
                tempStr = ssid.charAt(ssid.length() - 1) + tempStr;
                if (tempStr.equals("\"")) {
                    ssid = ssid.substring(0, ssid.length() - 1);
                }
                tempStr = ssid.charAt(0) + "";
                if (tempStr.equals("\"")) {
                    ssid = ssid.substring(1);
                }
                // The placeholder the platform reports when the SSID is not available is replaced
                // by "***" before reaching the hook.
                if(ssid.equals("<unknown ssid>"))
                    ssid = "***";
            }
            onSsidUpdated(ssid);
        } else {
            onSsidUpdated("");
        }
    }

    /**
     * Returns true only when the active network is connected and is Wi-Fi or mobile; a connected
     * network of any other type yields false.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // 判断当前网络是否已经连接
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                Logger.logInfoTag("NETWORK_INFO","NetworkInfo.getType() == TYPE_WIFI");
                return true;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                Logger.logInfoTag("NETWORK_INFO","NetworkInfo.getType() == TYPE_MOBILE");
                return true;
            }
        }
        return false;
    }

    public boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Asks about the Wi-Fi network specifically rather than the active network.
        NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Registers on the application context so the registration is not tied to the caller's
     * lifecycle; repeat calls while netReceiver is set do nothing.
     */
    public void registerNetReceiver(Context mContext) {
        Logger.logInfoTag("NETWORK_INFO","registerNetReceiver");
        if (netReceiver == null) {
            netReceiver = new NetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.getApplicationContext().registerReceiver(netReceiver, filter);
        }
    }

    public void unregisterNetReceiver(Context mContext) {
        Logger.logInfoTag("NETWORK_INFO","unregisterNetReceiver");
        if (netReceiver != null) {
            try {
                // Uses the application context because that is where registerNetReceiver
                // registered the receiver.
                mContext.getApplicationContext().unregisterReceiver(netReceiver);
            }catch (IllegalArgumentException e) {
                Logger.logInfoTag("NETWORK_INFO","unregisterNetReceiver:IllegalArgumentException");
            }
            // Cleared even when unregistering threw, so a later registerNetReceiver call can
            // register a fresh receiver.
            netReceiver = null;
        }
    }

    /**
     * Hook that updateWifiSsid calls with the cleaned SSID, "" when there is no WifiInfo; it does
     * nothing in this class.
     */
    public void onSsidUpdated(String ssid) {
    }
}
