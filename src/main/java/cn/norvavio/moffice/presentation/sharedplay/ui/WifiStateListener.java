package cn.norvavio.moffice.presentation.sharedplay.ui;

/**
 * Told by WIFIStateReceiver when Wi-Fi connects, with this device's address, and when it drops.
 */
public interface WifiStateListener {
    void onWifiConnected(String ipAddress);

    void onWifiDisconnected();
}
