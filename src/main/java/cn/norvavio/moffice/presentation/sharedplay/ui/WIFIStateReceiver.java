/*
 * Turns system connectivity broadcasts into Wi-Fi connected and disconnected callbacks on a
 * WifiStateListener. Each broadcast reads the detailed state of network type 1 (Wi-Fi). It acts
 * only for a CONNECTIVITY_CHANGE action whose state differs from the last one seen, so repeated
 * broadcasts with an unchanged state produce no callbacks.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import unnamed.NetworkUtil;

public class WIFIStateReceiver extends BroadcastReceiver {
    private WifiStateListener listener;
    private NetworkInfo.DetailedState lastState;

    public WIFIStateReceiver(WifiStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService("connectivity");
        String action = intent.getAction();
        NetworkInfo.DetailedState state = connectivity.getNetworkInfo(1).getDetailedState();
        // lastState starts null, so the first qualifying broadcast always acts. It is updated only
        // inside this branch.
        if(this.lastState != state && action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            String ip;
            switch(state) {
            case CONNECTED:
                WifiInfo wifiInfo = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo();
                ip = NetworkUtil.formatIpAddress(wifiInfo.getIpAddress());
                // An empty formatted address is not reported, but lastState still becomes
                // CONNECTED, so no callback follows until the state changes.
                if(!"".equals(ip)) {
                    this.listener.onWifiConnected(ip);
                }
                break;
            case DISCONNECTED:
                this.listener.onWifiDisconnected();
            default:
            }

            this.lastState = state;
        }

    }
}
