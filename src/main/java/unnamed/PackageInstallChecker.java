/*
 * Reports whether the package manager knows a package name, with GET_UNINSTALLED_PACKAGES also
 * matching packages removed but with data kept; null or empty names return false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageInstallChecker {
    public static boolean isPackageInstalled(Context context, String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(str, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
