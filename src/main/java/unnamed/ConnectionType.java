/*
 * Enumerates three connection kinds, LAN, Internet and WIFI_DIRECT, with no extra data.
 */
package unnamed;

public enum ConnectionType {
    LAN, Internet, WIFI_DIRECT
}
