package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

/**
 * Reports the install of this build, with its channel, once: the first launch that opens a
 * document sends "app_install_<channel>" when collection for activation is allowed, and
 * activation_reportInstall_count keeps later launches from sending it again.
 */
public final class InstallTracker {

    private InstallTracker() {
    }

    public static void trackInstall(Context context, String channelId) {
        SettingsManager settings = OfficeApp.getInstance().getAppStateStore();
        AppPrefs prefs = settings.appPrefs;
        if (!prefs.allowCollectionActivation || prefs.activationReportInstallCount > 0) {
            return;
        }
        OfficeApp.getInstance().trackEvent(context, "app_install_" + (channelId == null ? "" : channelId));
        prefs.activationReportInstallCount++;
        settings.saveSettings();
    }
}
