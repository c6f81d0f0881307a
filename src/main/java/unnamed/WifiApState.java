/*
 * Hotspot states, where the declaration order fixes each state's ordinal and therefore its numeric
 * code in WifiApManager.
 */
package unnamed;

public enum WifiApState {
    WIFI_AP_STATUS_DISABLING,
    WIFI_AP_STATUS_DISABLED,
    WIFI_AP_STATUS_ENABLING,
    WIFI_AP_STATUS_ENABLED,
    WIFI_AP_STATUS_FAILED
}
