/*
 * Lists the activities that can handle an intent and keeps those whose package passes a
 * package-name filter. It then reports that none are left, launches the only match directly, or
 * shows a dialog of choices. Every launch goes through launchItem, which tells the listener first
 * and then starts the activity with the chosen component set on the shared intent. The dialog is
 * created once per chooser and reused by later showChooser calls, so its content, title and
 * buttons are set again on every show.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.luancher.view.LauncherList;

import java.util.ArrayList;
import java.util.List;

public final class AppChooser {
    CustomDialog dialog;
    /**
     * The constructor always overwrites this default; the value is passed as the flags of
     * queryIntentActivities.
     */
    private int flags = 0x10000;
    public boolean showCancel = true;
    Intent intent;
    Activity activity;
    /**
     * 1 keeps only packages listed in packageNames and -1 keeps all others; any other value keeps
     * nothing, so showChooser ends in onNoApps.
     */
    private int filterMode;
    private int titleRes;
    private String[] packageNames;
    AppChooserListener listener;
    /**
     * Handed to the dialog on phones to hide a button when showCancel is false; set by
     * showWithCallback.
     */
    public ServerConfig.AppId callback = null;

    public AppChooser(Activity activity, Intent intent, int flags, int filterMode, String[] filter, int titleRes, AppChooserListener listener) {
        this.activity = activity;
        this.intent = intent;
        this.flags = flags;
        this.filterMode = filterMode;
        this.packageNames = filter;
        this.titleRes = titleRes;
        this.listener = listener;
    }

    /**
     * Request code -1 asks startActivityForResult for no result, so the caller hears back only
     * through the listener.
     */
    public final void showWithCallback(ServerConfig.AppId id) {
        callback = id;
        showChooser(-1);
    }

    public final void showChooser(final int activityCode) {
        List<AppChooserItem> items = new ArrayList<AppChooserItem>();


        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, flags);

        // 筛选指定的APP
        for (int i = 0; i < resolveInfos.size(); ++i) {

            ResolveInfo resolveInfo = resolveInfos.get(i);
            ActivityInfo activityInfo = resolveInfo.activityInfo;

            if (filterMode == 1 && StringUtils.contains(packageNames, activityInfo.applicationInfo.packageName)) {
                ComponentName component = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                Drawable icon = activityInfo.loadIcon(packageManager);
                String label = resolveInfo.loadLabel(packageManager).toString();
                AppChooserItem item = new AppChooserItem(icon, label, component);
                items.add(item);
            } else if (filterMode == -1 && !StringUtils.contains(packageNames, activityInfo.applicationInfo.packageName)) {

                ComponentName component = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                Drawable icon = activityInfo.loadIcon(packageManager);
                String label = resolveInfo.loadLabel(packageManager).toString();
                AppChooserItem item = new AppChooserItem(icon, label, component);
                items.add(item);
            }
        }

        // With exactly one match no dialog is shown at all; the single item is launched at once.
        if (items.isEmpty()) {
            listener.onNoApps();
        } else if (items.size() == 1) {
            launchItem(activity, intent, listener, items.get(0), activityCode);
        } else {

            // Built lazily and kept, so later calls reuse the same dialog object.
            if (dialog == null) {
                dialog = new CustomDialog(activity, CustomDialog.IconType.none);
            }

            LauncherList launcherList = new LauncherList(activity, items, new LauncherList.ItemSelectListener() {
                @Override
                public void onItemSelected(AppChooserItem item) {
                    // Cancelled before the launch, so the dialog is closed even when the launch
                    // then fails.
                    dialog.cancel();
                    launchItem(activity, intent, listener, item, activityCode);
                }
            });

            // Phones get a modeless, height-limited list and may hide a button; other devices only
            // get the list as content.
            if (DeviceUtil.isPhone((Context) activity)) {
                dialog.setLayoutVisibility(true, false, CustomDialog.DismissMode.modeless_dismiss);
                if (!showCancel) {
                    dialog.setHideButtonForApp(callback);
                }
                dialog.setContent(launcherList);
                dialog.enableHeightLimit();
            } else {
                dialog.setContent(launcherList);
            }

            dialog.setTitle(titleRes);
            dialog.clearCustomPanelPadding();

            // The cancel button appears on every tablet, and elsewhere only when showCancel is
            // true; its handler just cancels the dialog.
            if (DeviceUtil.isTablet((Context) activity) || showCancel) {
                dialog.setPositiveButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.cancel();
                    }
                });
            }
            dialog.show();
        }
    }

    /**
     * onItemChosen runs before the launch and is not taken back if the launch fails. The component
     * is written into the caller's intent, so it stays set on that intent after this call. A
     * missing activity is reported through onLaunchFailed instead of being thrown.
     */
    static void launchItem(Activity activity, Intent intent, AppChooserListener listener, AppChooserItem item, int activityCode) {
        listener.onItemChosen(item);

        try {
            intent.setComponent(item.component);
            activity.startActivityForResult(intent, activityCode);
        } catch (ActivityNotFoundException e) {
            listener.onLaunchFailed();
        }
    }

    /**
     * Lets callers implement only onNoApps and onLaunchFailed; selections are ignored.
     */
    public static abstract class SimpleAppChooserListener
            implements AppChooserListener {

        @Override
        public void onItemChosen(AppChooserItem item) {
        }
    }

    /**
     * onNoApps fires when the filter leaves nothing, onItemChosen before each launch attempt, and
     * onLaunchFailed when no activity matches the chosen component.
     */
    public interface AppChooserListener {
        void onNoApps();

        void onLaunchFailed();

        void onItemChosen(AppChooserItem item);
    }
}
