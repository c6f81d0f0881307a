package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the installed apps that can take a shared item.
 */
public final class ShareIntentResolver {
    private ShareIntentResolver() {
    }

    /**
     * Lists the activities that handle the action for the MIME type, keeping those whose package
     * accept lets through.
     */
    public abstract static class AppFilter {
        private final Context context;
        private final String mimeType;
        private final String action;

        public AppFilter(Context context, String mimeType, String action) {
            this.context = context;
            this.mimeType = mimeType;
            this.action = action;
        }

        public abstract boolean accept(String packageName);

        public final List<ResolveInfo> queryApps() {
            Intent intent = new Intent(action);
            intent.setType(mimeType);
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            List<ResolveInfo> apps = new ArrayList<>();
            for (ResolveInfo info : found) {
                if (accept(info.activityInfo.packageName)) {
                    apps.add(info);
                }
            }
            return apps;
        }
    }
}
