/*
 * Handles the cloud broadcast for the manager: when the broadcast key equals the logout key, it
 * disconnects the manager's connection.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class LogoutReceiver extends BroadcastReceiver {
    final CloudSessionManager manager;

    LogoutReceiver(CloudSessionManager manager) {
        this.manager = manager;
    }

    /**
     * Intents without extras, or with any other broadcast key, are ignored.
     */
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String key = extras.getString("cn.norvavio.moffice.cloudbroadcastkey");
            String logoutKey = "cn.norvavio.moffice.cloudlogout";
            if (logoutKey.equals(key)) {
                String value = extras.getString("cn.norvavio.moffice.cloudbroadcastvalue");
                String tag = CloudSessionManager.TAG;
                StringBuilder message = (new StringBuilder()).append("WatchingLogout :");
                message.append(value);
                value = message.toString();
                // The connection is fetched at receive time, so it is whatever the manager holds
                // at that moment.
                CloudConnection connection = this.manager.getConnection();
                connection.disconnect();
            }

        }
    }
}
