/*
 * Decides when to ask the user to rate the app and records when to ask next. Its state sits in the
 * app-wide settings store: pendingFlag keeps the prompt enabled, and lastCheckTime holds the
 * earliest time of the next prompt. Showing the dialog and each dialog answer go through
 * postponeRating, which moves that time ahead and saves the settings.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.List;

public final class RatingPrompt {
    Context context;

    public RatingPrompt(Context context) {
        this.context = context;
    }

    /**
     * Asks the user to rate the app in Google Play once the prompt is enabled and due.
     */
    public final void showRatingPrompt() {
        boolean show = false;
        // All four conditions must hold: the evaluation feature is on, the Play store package is
        // installed, the prompt has not been turned off, and the due time has passed.
        if (FeatureChecker.getInstance().isJpUserEvaluation() && OfficeApp.isPackageInstalled(OfficeApp.getInstance(), "com.android.vending")
                && OfficeApp.getInstance().getAppStateStore().appPrefs.pendingFlag && System.currentTimeMillis() > OfficeApp.getInstance()
                .getAppStateStore().appPrefs.lastCheckTime) {
            show = true;
        }

        if (show) {
            // The next prompt is pushed back before the dialog appears, so leaving the dialog
            // without an answer still waits five days.
            postponeRating(false);
            DocumentDialogs.showUserEvaluationDialog(context, new DocumentDialogs.UserEvaluationListener() {
                @Override
                public void onScore() {
                    // Rating turns the prompt off for good.
                    postponeRating(true);
                    PackageManager pkManager = context.getPackageManager();
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(String.format(context.getString(R.string.app_market_play), context
                            .getPackageName())));
                    List<ResolveInfo> list = pkManager.queryIntentActivities(intent2,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        int size = list.size();
                        for (int i = 0; i < size; ++i) {
                            ActivityInfo activity = list.get(i).activityInfo;
                            // Only the first resolved activity whose package starts with the
                            // store's package is launched, pinned by setComponent. With no such
                            // match nothing opens, and the prompt stays off.
                            if (activity.applicationInfo.packageName.startsWith("com.android.vending")) {
                                ComponentName name = new ComponentName(activity.applicationInfo.packageName,
                                        activity.name);
                                intent2.setComponent(name);
                                try {
                                    context.startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                    return;
                                }
                                return;
                            }
                        }
                        return;
                    } else {
                        return;
                    }
                }

                @Override
                public void onClose(boolean noLongerPrompt) {
                    // Closing or asking for feedback turns the prompt off only when the user asked
                    // not to be prompted again.
                    postponeRating(noLongerPrompt);
                }

                @Override
                public void onFeedback(boolean noLongerPrompt) {
                    postponeRating(noLongerPrompt);
                    // context must be an Activity here, or the cast throws ClassCastException.
                    ShareUtils.openFeedback((Activity) context);
                }
            });
        }
    }

    // Moves the next prompt five days ahead; optionally turns the prompt off for good.
    static void postponeRating(boolean noLongerPrompt) {
        if (noLongerPrompt) {
            OfficeApp.getInstance().getAppStateStore().appPrefs.pendingFlag = false;
        }
        // 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms, so a call now sets the due time five days
        // ahead.
        OfficeApp.getInstance().getAppStateStore().appPrefs.lastCheckTime = System.currentTimeMillis()
                + (5 * 24 * 60 * 60 * 1000L);
        OfficeApp.getInstance().getAppStateStore().saveSettings();
    }
}
