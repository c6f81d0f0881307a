/*
 * Keeps one shared wrapper around WifiManager and ConnectivityManager, and reaches hotspot and
 * tethering methods by looking them up by name at runtime. Each lookup failure is mapped to a
 * fallback: false, null, FAILED or an empty array. Numeric hotspot codes convert to WifiApState by
 * ordinal, with an offset of 10 on newer platform levels.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

public final class WifiApManager {
    private static WifiApManager instance;
    public final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;

    private WifiApManager(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static WifiApManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls return the same instance.
            instance = new WifiApManager(context);
        }
        return instance;
    }

    public static int toSdkValue(WifiApState wifiApState) {
        // Example: ENABLED has ordinal 3, which becomes 13 from Ice Cream Sandwich on and stays 3
        // before it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? wifiApState.ordinal() + 10 : wifiApState.ordinal();
    }

    public static WifiApState fromSdkValue(int i) {
        if (i >= 10) {
            i -= 10;
        }
        // Constants come in declaration order, so 13 and 3 both give ENABLED; 15 becomes 5, which
        // is out of range and throws.
        return WifiApState.class.getEnumConstants()[i];
    }

    public final boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
        try {
            return ((Boolean) WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE).invoke(this.wifiManager, wifiConfig, Boolean.valueOf(enabled))).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean isTetheringSupported() {
        try {
            return ((Boolean) ConnectivityManager.class.getMethod("isTetheringSupported", new Class[0]).invoke(this.connectivityManager, new Object[0])).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public final WifiApState getApState() {
        try {
            // The catch also covers an out-of-range code from fromSdkValue, which then reports
            // FAILED.
            return fromSdkValue(((Integer) WifiManager.class.getMethod("getWifiApState", new Class[0]).invoke(this.wifiManager, new Object[0])).intValue());
        } catch (Exception e) {
            return WifiApState.WIFI_AP_STATUS_FAILED;
        }
    }

    public final boolean isWifiApEnabled() {
        return getApState() == WifiApState.WIFI_AP_STATUS_ENABLED;
    }

    public final WifiConfiguration getWifiApConfiguration() {
        try {
            return (WifiConfiguration) WifiManager.class.getMethod("getWifiApConfiguration", new Class[0]).invoke(this.wifiManager, new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }

    public final String[] getTetherableWifiRegexs() {
        try {
            return (String[]) ConnectivityManager.class.getMethod("getTetherableWifiRegexs", new Class[0]).invoke(this.connectivityManager, new Object[0]);
        } catch (Exception e) {
            return new String[0];
        }
    }
}
