/*
 * Shows a projector access code on screen and runs a local socket server that accepts it. The
 * constructor sets everything up only when both of its device checks pass; otherwise server,
 * receiver and filter stay null, and pause and resume do nothing. WifiStateReceiver derives the
 * code from the Wi-Fi or hotspot IPv4 address and stores it in an AtomicInteger, which the server
 * reads through AccessCodeSupplier. resume starts the server and registers the receiver, pause
 * stops and unregisters both, and ConnectHandler launches the presentation activity when a code
 * arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public final class SharedPlayLocation {
    private static final String TAG = SharedPlayLocation.class.getSimpleName();
    /**
     * -1 means no code yet. The value is atomic because the server, whose bind runs on its own
     * thread, reads it through AccessCodeSupplier while broadcasts update it.
     */
    private AtomicInteger accessCode = new AtomicInteger(-1);
    final DocumentManager documentManager;
    /**
     * Assigned only in the set-up branch; every state handler writes to it.
     */
    TextView codeView;
    private final LocalSocketServer server;
    private boolean running = false;
    /**
     * resume uses this to choose between a plain start and a stop, init and start cycle.
     */
    private boolean firstStart = true;
    /**
     * An empty array means no tetherable Wi-Fi interface; in that case AP broadcasts are not
     * filtered and the AP state is not read at construction.
     */
    final String[] tetherableRegexs;
    final WifiStateReceiver wifiReceiver;
    final IntentFilter intentFilter;

    public SharedPlayLocation(DocumentManager docManager) {
        this.documentManager = docManager;
        this.tetherableRegexs = WifiApManager.getInstance(this.documentManager).getTetherableWifiRegexs();
        if (FeatureChecker.isTv() && WindowUtils.isTablet(this.documentManager)) {
            ViewGroup locationLayout = (ViewGroup) docManager.findViewById(R.id.ppt_sharedplay_location_code_layout);
            this.codeView = (TextView) docManager.findViewById(R.id.ppt_sharedplay_location_code);
            locationLayout.setVisibility(View.VISIBLE);
            this.server = new LocalSocketServer(new AccessCodeSupplier());
            this.wifiReceiver = new WifiStateReceiver(docManager);
            this.intentFilter = new IntentFilter();
            this.intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            // AP state broadcasts are added only when a tetherable interface exists and the app
            // channel is not the one excluded here.
            if (!(this.tetherableRegexs.length == 0 || OfficeApp.getInstance().readUmengChannel().equals("TVi18n0034"))) {
                this.intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            }
            this.intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            // Reads the current states once, so the label is correct before any broadcast arrives;
            // because handleApState runs after handleWifiState, its text replaces the Wi-Fi text.
            this.wifiReceiver.handleWifiState(this.wifiReceiver.wifiManager.getWifiState());
            if (!(this.tetherableRegexs.length == 0 || OfficeApp.getInstance().readUmengChannel().equals("TVi18n0034"))) {
                getClass().getSimpleName();
                this.wifiReceiver.wifiApManager.getApState().toString();
                Log.debug();
                this.wifiReceiver.handleApState(this.wifiReceiver.wifiApManager.getApState());
                return;
            }
            return;
        }
        // This branch leaves the object inert, and pause and resume check server for null.
        this.server = null;
        this.wifiReceiver = null;
        this.intentFilter = null;
    }

    private void startServer() {
        // Only on this one platform level is the JVM told to prefer IPv4.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
            System.setProperty("java.net.preferIPv4Stack", "true");
            System.setProperty("java.net.preferIPv6Addresses", "false");
        }
        // bind runs on a new thread so the caller does not wait for it; listener and running are
        // set right away, without waiting for bind.
        new Thread() {
            @Override
            public final void run() {
                // Listens on fixed port 8088 on every local address.
                SharedPlayLocation.this.server.bind(new InetSocketAddress(8088));
            }
        }.start();
        this.server.listener = new ConnectHandler();
        this.running = true;
        this.firstStart = false;
    }

    /**
     * Channel and selector are closed only if open, so a second stop skips the closes; close
     * errors are dropped, and the listener and running flag are still reset.
     */
    private void stop() {
        LocalSocketServer server = this.server;
        try {
            if (server.serverChannel.isOpen()) {
                server.serverChannel.close();
            }
            if (server.selector.isOpen()) {
                server.selector.close();
            }
        } catch (IOException e) {
            // errors while closing are ignored
        }
        this.server.listener = null;
        this.running = false;
    }

    final int getAccessCode() {
        return this.accessCode.get();
    }

    /**
     * A plain replacement; the previous value that getAndSet returns is discarded.
     */
    final void setAccessCode(int code) {
        this.accessCode.getAndSet(code);
    }

    /**
     * Stops the server and unregisters the receiver that resume registered.
     */
    public final void pause() {
        if (this.server != null) {
            stop();
            this.documentManager.unregisterReceiver(this.wifiReceiver);
            new StringBuilder("InvitedService is ").append(this.running ? "running" : "stopped").toString();
        }
    }

    /**
     * The first resume starts the server directly; later ones run stop, then server.init, then
     * startServer. An init failure is only printed, and the start still follows. Trace: resume
     * starts the server, pause sets running to false, and the next resume takes the stop, init and
     * start path. The receiver is registered on every resume.
     */
    public final void resume() {
        if (this.server != null) {
            if (!this.running) {
                if (this.firstStart) {
                    startServer();
                } else {
                    stop();
                    try {
                        this.server.init();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startServer();
                }
            }
            this.documentManager.registerReceiver(this.wifiReceiver, this.intentFilter);
            new StringBuilder("InvitedService is ").append(this.running ? "running" : "stopped").toString();
        }
    }

    /**
     * Turns Wi-Fi and hotspot broadcasts into access-code updates and label text; the document
     * manager is passed in as its context.
     */
    final class WifiStateReceiver extends BroadcastReceiver {
        private final ConnectivityManager connectivityManager;
        private final WifiApManager wifiApManager;
        private final WifiManager wifiManager;

        WifiStateReceiver(Context context) {
            this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            this.wifiApManager = WifiApManager.getInstance(context);
            this.wifiManager = this.wifiApManager.wifiManager;
        }

        /**
         * With the hotspot enabled, the code comes from the hotspot address. With it disabled, the
         * no-code text is shown only if Wi-Fi is not connected, so a Wi-Fi-derived code stays on
         * screen otherwise. Every other AP state changes nothing.
         */
        private void handleApState(WifiApState state) {
            switch (state) {
                case WIFI_AP_STATUS_ENABLED:
                    int ipInt;
                    // Index 0 exists because AP handling is wired only when the regex array is
                    // non-empty.
                    String ipAddress = NetworkUtils.getIpAddressForInterface(this.wifiApManager.getTetherableWifiRegexs()[0]);
                    if (ipAddress == null) {
                        // usual address of the device in its own hotspot
                        ipAddress = "192.168.43.1";
                    }
                    ipInt = NetworkUtils.ipToInt(ipAddress);
                    updateAccessCode(ipInt, ipAddress);
                    SharedPlayLocation.this.codeView.setText(SharedPlayLocation.this.documentManager.getResources().getString(R.string.ppt_sharedplay_tv_projector_location_access_code, new Object[]{Integer.valueOf(SharedPlayLocation.this.getAccessCode())}));
                    return;
                case WIFI_AP_STATUS_DISABLED:
                    // Network type 1 is ConnectivityManager's Wi-Fi type, so the check passes only
                    // on a connected Wi-Fi network.
                    NetworkInfo info = this.connectivityManager.getNetworkInfo(1);
                    boolean z = info != null && info.isConnected() && info.getType() == 1;
                    if (!z) {
                        SharedPlayLocation.this.codeView.setText(R.string.ppt_sharedplay_tv_projector_location_access_code_1);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * 1 and 3 are WifiManager's disabled and enabled states; enabling, disabling and unknown
         * are ignored.
         */
        private void handleWifiState(int wifiState) {
            int ipInt;
            switch (wifiState) {
                case 1:
                    // While the hotspot is on, handleApState owns the label, so the label is left
                    // alone here.
                    if (!this.wifiApManager.isWifiApEnabled()) {
                        SharedPlayLocation.this.codeView.setText(R.string.ppt_sharedplay_tv_projector_location_access_code_1);
                        return;
                    }
                    return;
                case 3:
                    NetworkInfo info = this.connectivityManager.getNetworkInfo(1);
                    WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
                    if (info.isConnected()) {
                        String ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                        ipInt = NetworkUtils.ipToInt(ipAddress);
                        updateAccessCode(ipInt, ipAddress);
                        SharedPlayLocation.this.codeView.setText(SharedPlayLocation.this.documentManager.getResources().getString(R.string.ppt_sharedplay_tv_projector_location_access_code, new Object[]{Integer.valueOf(SharedPlayLocation.this.getAccessCode())}));
                        return;
                    }
                    // Wi-Fi enabled but not connected still shows the no-code text.
                    SharedPlayLocation.this.codeView.setText(R.string.ppt_sharedplay_tv_projector_location_access_code_1);
                    return;
                default:
                    return;
            }
        }

        // Takes the new code unless the current one already encodes the same address.
        private void updateAccessCode(int ipInt, String ipAddress) {
            int currentCode = SharedPlayLocation.this.getAccessCode();
            // The -1 start value lets the first address through unconditionally.
            if (currentCode == -1 || (currentCode != -1 && !NetworkUtils.buildIpAddress(currentCode, ipAddress).equals(ipAddress))) {
                SharedPlayLocation.this.setAccessCode(ipInt);
            }
        }

        /**
         * WIFI_STATE_CHANGED carries its state in wifi_state and defaults to 4, the unknown state,
         * which is ignored. STATE_CHANGE carries no state, so WifiManager is asked for it. AP
         * broadcasts default to the FAILED state, which handleApState ignores.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                handleWifiState(intent.getIntExtra("wifi_state", 4));
            } else if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                handleWifiState(this.wifiManager.getWifiState());
            } else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
                handleApState(WifiApManager.fromSdkValue(intent.getIntExtra("wifi_state", WifiApManager.toSdkValue(WifiApState.WIFI_AP_STATUS_FAILED))));
            }
        }
    }

    /**
     * Gives the server the current code as a decimal string, read fresh on each call, so a code
     * change needs no server restart; before any address is known it yields "-1".
     */
    final class AccessCodeSupplier implements LocalSocketServer.AccessCodeProvider {
        private AccessCodeSupplier() {
        }

        @Override
        public final String getAccessCode() {
            return Integer.toString(SharedPlayLocation.this.getAccessCode());
        }
    }

    /**
     * When a code arrives, starts StartPresentationActivity from the SharePlayManager instance's
     * context, with connect set to true, mode set to false and the received code attached.
     */
    final class ConnectHandler implements LocalSocketServer.AccessCodeListener {
        private ConnectHandler() {
        }

        @Override
        public final void onAccessCodeReceived(String code) {
            SharePlayManager instance = SharePlayManager.instance;
            Intent intent = new Intent();
            intent.putExtra("ppt_sharedplayConnect", true);
            intent.putExtra("ppt_sharedplayConnect_mode", false);
            intent.putExtra("ppt_sharedplayConnect_accessCode", code);
            intent.setClass(instance.mContext, StartPresentationActivity.class);
            instance.mContext.startActivity(intent);
        }
    }
}
