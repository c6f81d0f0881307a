package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * How the app's screens are shown: the manifest entry of the app's start screen, whose rules
 * (such as its orientation) a screen started from inside the app hands back to its host.
 */
public class ActivityConfig {
    private final Context context;
    private ActivityInfo activityInfo;

    public ActivityConfig(Context context) {
        this.context = context;
    }

    /** The start screen's manifest entry, or null when the package has none. */
    public ActivityInfo getActivityInfo() {
        if (activityInfo == null) {
            PackageManager pm = context.getPackageManager();
            Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                activityInfo = launch.resolveActivityInfo(pm, 0);
            }
        }
        return activityInfo;
    }
}
