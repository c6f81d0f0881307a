/*
 * Restarts the controller when a broadcast arrives and the font scale or locale differs between
 * the configuration saved in the document info and the app's current resources configuration. The
 * saved configuration is always replaced with a copy of the current one before any restart, so the
 * next broadcast compares against the new values. For a shared play client, the process is also
 * killed after the restart.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import cn.norvavio.moffice.presentation.Presentation;

final class ConfigurationChangeReceiver extends BroadcastReceiver {
    final PresentationController owner;

    ConfigurationChangeReceiver(PresentationController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean fontScaleChanged;
        boolean restart = false;
        Configuration configuration = owner.getDocInfo().getConfiguration();
        Configuration currentConfiguration = Presentation.getInstance().getResources().getConfiguration();
        // With no saved configuration, nothing is compared, saved or restarted.
        if (configuration != null) {
            // A saved fontScale of zero or less counts as unset, so it never triggers a restart on
            // its own.
            if (configuration.fontScale <= 0.0f || configuration.fontScale == currentConfiguration.fontScale) {
                fontScaleChanged = false;
            } else {
                fontScaleChanged = true;
            }
            // A locale change needs a non-null current locale that differs from the saved one,
            // e.g. saved en_US and current fr_FR. A null current locale never counts as a change.
            if (!(currentConfiguration.locale == null || (configuration.locale != null && configuration.locale.equals(currentConfiguration.locale)))) {
                restart = true;
            } else {
                restart = fontScaleChanged;
            }
            owner.getDocInfo().setConfiguration(new Configuration(currentConfiguration));
            if (restart) {
                // restart is reused here to hold whether this is a shared play client, and it is
                // read before owner.restart() runs.
                restart = owner.getDocInfo().isSharedPlayClient();
                owner.restart();
                if (restart) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }
}
