package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import cn.norvavio.moffice.shell.ShareAppList;

import java.util.List;
import java.util.regex.Pattern;

public final class ShareTargetManager {
    public static final String[] FACEBOOK_PACKAGES = { "com.facebook.katana" };
    public static final String[] FACEBOOK_ACTIVITIES = { "com.facebook.katana.ComposerActivity" };
    public static final String[] TWITTER_PACKAGES = { "com.twitter.android" };
    public static final String[] TWITTER_ACTIVITIES = { "com.twitter.android.PostActivity" };
    public static List<ResolveInfo> imageShareTargets = null;
    public static List<ResolveInfo> textShareTargets = null;
    public static List<ResolveInfo> facebookTargets = null;
    public static List<ResolveInfo> twitterTargets = null;
    public static List<ResolveInfo> imageTargetsCache = null;
    public static List<ResolveInfo> textTargetsCache = null;
    private boolean needsRefresh = false;
    private Context mContext;
    private BroadcastReceiver packageReceiver;
    private OnShareAppsChangedListener listener;
    private boolean packageChanged;

    public ShareTargetManager(Context context) {
        this.mContext = context;
        this.packageReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // For a package: URI the scheme-specific part is the bare package name; for
                // example, package:com.example.app gives com.example.app.
                String packName = intent.getData().getSchemeSpecificPart();
                // Each matching pattern sets the flags and notifies the listener again, so a name
                // matching two patterns triggers two callbacks.
                for (int i = 0; i < ShareAppList.weiboPatterns.length; i++) {
                    if (Pattern.compile(ShareAppList.weiboPatterns[i]).matcher(packName).matches()) {
                        ShareTargetManager.this.packageChanged = true;
                        ShareTargetManager.this.needsRefresh = true;
                        if (ShareTargetManager.this.listener != null) {
                            ShareTargetManager.this.listener.onShareAppsChanged();
                        }
                    }
                }
                // packageChanged is true only while the listener runs. A getImageShareTargets call
                // made inside that callback rebuilds the list but leaves needsRefresh set, so the
                // next call rebuilds it again.
                ShareTargetManager.this.packageChanged = false;
            }
        };
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        this.mContext.registerReceiver(this.packageReceiver, intentFilter);
    }

    public final void setListener(OnShareAppsChangedListener onShareAppsChangedListener) {
        this.listener = onShareAppsChangedListener;
    }

    public final List<ResolveInfo> getImageShareTargets() {
        // Rebuilt on first use or after a matching package change; otherwise the same cached
        // static list object is returned.
        if (imageShareTargets == null || this.needsRefresh) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            // The flag 65536 is PackageManager.MATCH_DEFAULT_ONLY, which limits results to
            // activities that accept the default category.
            imageShareTargets = this.mContext.getPackageManager().queryIntentActivities(intent, 65536);
            // Walking from the end lets entries be removed by index without skipping the one that
            // slides into the freed slot.
            for (int size = imageShareTargets.size() - 1; size >= 0; size--) {
                String pkg = imageShareTargets.get(size).activityInfo.applicationInfo.packageName;
                if (!ShareAppList.matchesWeiboPattern(pkg)) {
                    imageShareTargets.remove(size);
                }
            }
            if (!this.packageChanged) {
                this.needsRefresh = false;
            }
        }
        return imageShareTargets;
    }

    public final List<ResolveInfo> getTextShareTargets() {
        // Built once and never refreshed by package changes; only dispose, by nulling it, forces a
        // new query. An entry stays only if its package is listed in ShareAppList.smsPackages.
        if (textShareTargets == null) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/*");
            textShareTargets = this.mContext.getPackageManager().queryIntentActivities(intent, 65536);
            for (int i = textShareTargets.size() - 1; i >= 0; i--) {
                ResolveInfo resolveInfo = textShareTargets.get(i);
                String pkg = resolveInfo.activityInfo.applicationInfo.packageName;
                boolean equals = StringUtils.contains(ShareAppList.smsPackages, pkg);
                if (!equals) {
                    textShareTargets.remove(i);
                }
            }
        }
        return textShareTargets;
    }

    /**
     * Lists are cleared before being nulled, so any caller still holding a returned list sees it
     * empty.
     */
    public final void dispose() {
        if (imageShareTargets != null) {
            imageShareTargets.clear();
            imageShareTargets = null;
        }
        if (textShareTargets != null) {
            textShareTargets.clear();
            textShareTargets = null;
        }
        if (facebookTargets != null) {
            facebookTargets.clear();
            facebookTargets = null;
        }
        if (twitterTargets != null) {
            twitterTargets.clear();
            twitterTargets = null;
        }
        if (imageTargetsCache != null) {
            imageTargetsCache.clear();
            imageTargetsCache = null;
        }
        if (textTargetsCache != null) {
            textTargetsCache.clear();
            textTargetsCache = null;
        }
        this.mContext.unregisterReceiver(this.packageReceiver);
        this.mContext = null;
        this.listener = null;
        this.packageReceiver = null;
    }

    public interface OnShareAppsChangedListener {
        void onShareAppsChanged();
    }
}
