package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;

/**
 * What the office-tool rows and banners do with the app they advertise: get it from the store
 * while it is missing, otherwise follow its link.
 */
public final class PackageActions {
    private PackageActions() {
    }

    public static boolean needsDownload(Context context, String packageName) {
        return !OfficeApp.isPackageInstalled(context, packageName);
    }

    /** Opens the app's store page, in the store app if there is one, else in a browser. */
    public static void download(Context context, String packageName) {
        try {
            view(context, String.format(context.getString(R.string.app_market_play), packageName));
        } catch (ActivityNotFoundException e) {
            try {
                view(context, String.format(context.getString(R.string.app_market_playurl), packageName));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /** Follows the app's link, which its installed app handles; nothing happens without a handler. */
    public static void launch(Context context, String link) {
        if (link == null) {
            return;
        }
        try {
            view(context, link);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private static void view(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
