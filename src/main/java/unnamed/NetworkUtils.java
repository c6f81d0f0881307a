/*
 * Finds the device's IPv4 addresses and packs address octets into ints. A local address comes from
 * the Wi-Fi connection when connected; otherwise it is the first non-loopback IPv4 address found
 * on any network interface. Peer-to-peer addresses are found by matching interface names against
 * regular expressions. Hotspot and connection state come from WifiApManager. ipToInt and
 * buildIpAddress pack and unpack the last two octets of an address.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Random;

public final class NetworkUtils {
    public static boolean isWifiApEnabled(Context context) {
        WifiApManager wifiApManager = WifiApManager.getInstance(context);
        // Both values come from getApState, so the result is true only when the reported state
        // maps to ENABLED.
        boolean isWifiApEnabled = wifiApManager.isWifiApEnabled();
        WifiApState apState = wifiApManager.getApState();
        return isWifiApEnabled && apState == WifiApState.WIFI_AP_STATUS_ENABLED;
    }

    public static String getWifiIpAddress(Context context) {
        // Returns null when Wi-Fi is not connected; otherwise the connection's int address is
        // converted byte by byte in intToInetAddress.
        return !isWifiConnected(context) ? null : intToInetAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress()).getHostAddress();
    }

    public static String getLocalIpAddress(Context context) {
        String wifiIpAddress = isWifiConnected(context) ? getWifiIpAddress(context) : null;
        return wifiIpAddress == null ? getFirstIpv4Address() : wifiIpAddress;
    }

    public static String getP2pIpAddress() {
        // String.matches tests the whole interface name, hence the leading and trailing wildcards;
        // the p2p0 name is tried before the wlan0 name.
        String ipAddressForInterface = getIpAddressForInterface(".*p2p-p2p0.*");
        return ipAddressForInterface == null ? getIpAddressForInterface(".*p2p-wlan0.*") : ipAddressForInterface;
    }

    public static String getFirstIpv4Address() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface nextElement = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = nextElement.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress nextElement2 = inetAddresses.nextElement();
                    // The first match in enumeration order wins; loopback and IPv6 addresses are
                    // skipped.
                    if (!nextElement2.isLoopbackAddress() && (nextElement2 instanceof Inet4Address)) {
                        return nextElement2.getHostAddress().toString();
                    }
                }
            }
            return null;
        } catch (SocketException e) {
            return null;
        }
    }

    public static boolean isWifiConnected(Context context) {
        WifiInfo connectionInfo = WifiApManager.getInstance(context).wifiManager.getConnectionInfo();
        // Connected means an SSID is present, a nonzero address is assigned, and the supplicant
        // reports COMPLETED.
        return connectionInfo.getSSID() != null && connectionInfo.getIpAddress() != 0 && connectionInfo.getSupplicantState() == SupplicantState.COMPLETED;
    }

    /**
     * Neither parameter is read: the result is always 10 characters, nine letters from the
     * 52-letter alphabet followed by one digit.
     */
    public static String randomAlphanumeric(int i, int i2) {
        StringBuilder sb = new StringBuilder(10);
        Random random = new Random();
        for (int i3 = 0; i3 < 9; i3++) {
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".length())));
        }
        int i4 = 0;
        while (i4 <= 0) {
            sb.append("0123456789".charAt(random.nextInt("0123456789".length())));
            i4++;
        }
        return sb.toString();
    }

    public static int ipToInt(String str) {
        if (str == null) {
            throw new IllegalArgumentException("ipAddress must not be null");
        }
        String[] split = str.split("\\.");
        return (Integer.valueOf(split[3]).intValue() << 8) + Integer.valueOf(split[2]).intValue() + (ShuffledIntPool.getInstance(2, 11).next() << 16);
    }

    @Deprecated
    public static String getIpAddressForInterface(String str) {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface nextElement = networkInterfaces.nextElement();
                if (nextElement != null && nextElement.getName().matches(str)) {
                    Enumeration<InetAddress> inetAddresses = nextElement.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress nextElement2 = inetAddresses.nextElement();
                        if (!nextElement2.isLoopbackAddress() && (nextElement2 instanceof Inet4Address)) {
                            return nextElement2.getHostAddress().toString();
                        }
                    }
                }
            }
            return null;
        } catch (SocketException e) {
            return null;
        }
    }

    private static InetAddress intToInetAddress(int i) {
        try {
            // The lowest byte becomes the first octet: 0x0101A8C0 yields bytes C0, A8, 01, 01,
            // which is 192.168.1.1.
            return InetAddress.getByAddress(new byte[]{(byte) (i & 255), (byte) ((i >> 8) & 255), (byte) ((i >> 16) & 255), (byte) ((i >> 24) & 255)});
        } catch (UnknownHostException e) {
            // getByAddress rejects only arrays of the wrong length, and this array always has four
            // bytes.
            throw new AssertionError();
        }
    }

    public static String buildIpAddress(int i, String str) {
        if (str == null) {
            throw new IllegalArgumentException("localIp must not be null");
        }
        String[] split = str.split("\\.");
        StringBuffer stringBuffer = new StringBuffer();
        // Copies every part of localIp except the last two, each followed by a dot.
        for (int i2 = 0; i2 < split.length - 2; i2++) {
            stringBuffer.append(split[i2]);
            stringBuffer.append(".");
        }
        stringBuffer.append(i & 255).append(".").append((i >> 8) & 255);
        return stringBuffer.toString();
    }
}
