/*
 * Runs the roaming settings screen by building a RoamingSettingLayout and sending its user actions
 * through the inner handler to RoamingManagerProxy, then showing the results in the view.
 * refresh() reads availability, network mode, login type and cache limit from the proxy and pushes
 * them into the view. The handler reacts to the roaming switch, cache clearing, network and quota
 * changes, and logout. Actions that could lose modified or uploading records first ask the user to
 * confirm. Results are broadcast through EventCenter so other screens can update, and
 * CloseCallback passes back and close requests to the owner.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import android.widget.Toast;

public final class RoamingSettingController {
    /**
     * Receives the layout's actions and reads the outer controller's view, context, listener and
     * proxy, so it must be created from inside a controller instance.
     */
    final class SettingActionHandler implements RoamingSettingLayout.RoamingSettingActions {
        /**
         * One task instance is reused for every clear, and doClearCache skips execute while it is
         * still running.
         */
        private BackgroundTask2<Void, Void, Void> cleanCacheTask;

        private SettingActionHandler() {
            this.cleanCacheTask = new BackgroundTask2() {
                @Override
                protected final Object doInBackground(final Object[] params) {
                    // The actual cache wipe runs in the background step; the UI work happens in
                    // the pre and post steps on either side of it.
                    RoamingSettingController.this.cloudSettings.roamingClient.clearCache();
                    return null;
                }

                @Override
                protected final void onPostExecute(final Object result) {
                    // After the wipe, this closes recent notifications, hides the progress bar
                    // started in onPreExecute, clears gallery items and then shows the success
                    // toast.
                    OfficeApp.getInstance().getNotificationManager().closeAllRecent();
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar, new Object[0]);
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_clearGalleryItems, new Object[0]);
                    ToastUtil.show(R.string.documentmanager_qing_setting_common_cleancache_success, Toast.LENGTH_SHORT);
                }

                @Override
                protected final void onPreExecute() {
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar, new Object[0]);
                }
            };
        }

        @Override
        public final void onClearCache() {
            final Runnable action = new Runnable() {
                @Override
                public final void run() {
                    doClearCache();
                }
            };
            // Modified records are checked before uploading ones, so if both hold only the "has
            // edit" message is shown; the clear runs only on confirm, and the null cancel action
            // does nothing.
            if (RoamingHelper.hasModifiedRecords()) {
                AlertDialogHelper.showConfirmDialog(RoamingSettingController.this.mContext, R.string.documentmanager_qing_setting_common_cleancache_dialog_content_hasedit,
                        R.string.documentmanager_qing_setting_common_cleancache_dialog_ok, action, null);
            }
            else if (RoamingHelper.hasUploadingRecord()) {
                AlertDialogHelper.showConfirmDialog(RoamingSettingController.this.mContext, R.string.documentmanager_qing_setting_common_cleancache_dialog_content_hasupload,
                        R.string.documentmanager_qing_setting_common_cleancache_dialog_ok, action, null);
            }
            else {
                // With nothing pending, the clear starts at once without a dialog.
                doClearCache();
            }
        }

        final void doClearCache() {
            if (!cleanCacheTask.isRunning()) {
                cleanCacheTask.execute(new Void[0]);
            }
        }

        @Override
        public final void onRoamingToggled(final boolean enabled) {
            final Runnable applyAction = new Runnable() {
                @Override
                public final void run() {
                    applyRoaming(enabled);
                }
            };
            // If the user declines, the switch is set back to the opposite of the requested value,
            // which is the state it had before the toggle.
            final Runnable revertAction = new Runnable() {
                @Override
                public final void run() {
                    settingView.setRoamingChecked(!enabled);
                }
            };
            // Only disabling is guarded by the pending-record checks; enabling always goes
            // straight to applyRoaming.
            if (!enabled && RoamingHelper.hasModifiedRecords()) {
                AlertDialogHelper.showConfirmDialog(RoamingSettingController.this.mContext, R.string.documentmanager_qing_setting_common_closeservice_dialog_content_hasedit,
                        R.string.public_ok, applyAction, revertAction);
            }
            else if (!enabled && RoamingHelper.hasUploadingRecord()) {
                AlertDialogHelper.showConfirmDialog(RoamingSettingController.this.mContext, R.string.documentmanager_qing_setting_common_closeservice_dialog_content_hasupload,
                        R.string.public_ok, applyAction, revertAction);
            }
            else {
                applyRoaming(enabled);
            }
        }

        final void applyRoaming(final boolean enabled) {
            OfficeApp.getInstance().trackPageViewNamed(enabled ? "roaming_enable" : "roaming_disable");
            // The switch is locked and progress is shown while the change is applied; each path
            // below later re-enables the switch and hides progress.
            settingView.setRoamingEnabled(false);
            settingView.setProgressVisible(true);
            // Disabling finishes locally at once: the view is reset, events are dispatched,
            // fetchBoolean(false) is sent with a listener that does nothing, and sync is turned
            // off.
            if (!enabled) {
                OfficeApp.getInstance().getNotificationManager().closeAllRecent();
                settingView.setRoamingEnabled(true);
                settingView.setProgressVisible(false);
                if (enabled) {
                    settingView.setNetworkMode(cloudSettings.roamingClient.getState());
                }
                // Here enabled is false, so the network group is hidden and the switch is
                // unchecked.
                settingView.setNetworkGroupVisible(enabled);
                settingView.setRoamingChecked(enabled);
                EventCenter.getInstance().dispatch(null, EventId.cloudstorage_refreshCloudStorageListData, new Object[0]);
                EventCenter.getInstance().dispatch(null, EventId.documentManager_clearGalleryItems, new Object[0]);
                // The tab-enable event carries the boolean itself, and a separate close event
                // follows when roaming is turned off.
                EventCenter.getInstance().dispatch(null, EventId.documentManager_file_roaming_tab_enable, enabled);
                if (!enabled) {
                    EventCenter.getInstance().dispatch(null, EventId.qing_raoming_tab_close, new Object[0]);
                }
                cloudSettings.fetchBoolean(enabled, new SimpleTaskListener<Boolean>() {});
                cloudSettings.setSyncEnabled(enabled);
            }
            else {
                // Enabling waits for the server, so the view only changes in the listener
                // callbacks, and each callback posts its view work to the main thread.
                cloudSettings.fetchBoolean(enabled, new SimpleTaskListener<Boolean>() {
                    @Override
                    public final void onError(final int n) {
                        // On error, the switch is unlocked but left unchecked, the network group
                        // is hidden and a network error toast is shown; setSyncEnabled is not
                        // called on this path.
                        UiThread.runOnMainThread(new Runnable() {
                            @Override
                            public final void run() {
                                settingView.setRoamingEnabled(true);
                                settingView.setProgressVisible(false);
                                ToastUtil.show(R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_LONG);
                                settingView.setRoamingChecked(false);
                                settingView.setNetworkGroupVisible(false);
                            }
                        }, false);
                    }

                    @Override
                    public final void onSuccess() {
                        UiThread.runOnMainThread(new Runnable() {
                            @Override
                            public final void run() {
                                // On success, the view is updated and the same events are
                                // dispatched as on the disable path.
                                settingView.setRoamingEnabled(true);
                                settingView.setProgressVisible(false);
                                if (enabled) {
                                    settingView.setNetworkMode(cloudSettings.roamingClient.getState());
                                }
                                settingView.setNetworkGroupVisible(enabled);
                                settingView.setRoamingChecked(enabled);
                                EventCenter.getInstance().dispatch(null, EventId.cloudstorage_refreshCloudStorageListData, new Object[0]);
                                EventCenter.getInstance().dispatch(null, EventId.documentManager_clearGalleryItems, new Object[0]);
                                EventCenter.getInstance().dispatch(null, EventId.documentManager_file_roaming_tab_enable, enabled);
                                if (!enabled) {
                                    EventCenter.getInstance().dispatch(null, EventId.qing_raoming_tab_close, new Object[0]);
                                }
                            }
                        }, false);
                    }
                });
            }
        }

        @Override
        public final void onNetworkChanged(final int n) {
            // The mode value goes to the client unchanged; for tracking, 0 is recorded as the
            // 2G/3G name and any other value as the wifi name.
            cloudSettings.roamingClient.setMode(n);
            String s;
            if (n == 0) {
                s = "roaming_network_2G3G";
            }
            else {
                s = "roaming_network_wifi";
            }
            OfficeApp.getInstance().trackPageViewNamed(s);
        }

        @Override
        public final void onCacheSizeChanged(final long n) {
            // The quota is saved for every value, but only four values are tracked: 104857600 (100
            // × 1048576), 157286400 (150 × 1048576), 209715200 (200 × 1048576) and -1 for
            // unlimited.
            cloudSettings.setQuota(n);
            String s = null;
            if (104857600L == n) {
                s = "roaming_cachesize_100";
            }
            else if (157286400L == n) {
                s = "roaming_cachesize_150";
            }
            else if (209715200L == n) {
                s = "roaming_cachesize_200";
            }
            else if (-1L == n) {
                s = "roaming_cachesize_unlimit";
            }
            if (s != null) {
                OfficeApp.getInstance().trackPageViewNamed(s);
            }
        }

        @Override
        public final void onBack() {
            listener.onBack();
        }

        @Override
        public final void onLogout() {
            // The logout shows progress and dispatches the logout event with false, then after 500
            // ms hides progress, shows a toast and asks the owner to close.
            final Runnable action = new Runnable() {
                @Override
                public final void run() {
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar, new Object[0]);
                    EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_do_logout, false);
                    // The delayed step is posted to the root view's queue, so it runs on the
                    // view's thread after the logout event has been dispatched.
                    settingView.getRootView().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar, new Object[0]);
                            ToastUtil.show(R.string.documentmanager_qing_logout_toast_success, Toast.LENGTH_LONG);
                            listener.onClose();
                        }
                    }, 500L);
                }
            };
            // These are the same pending-record checks as for cache clearing, in the same order,
            // with the logout button as confirm.
            if (RoamingHelper.hasModifiedRecords()) {
                AlertDialogHelper.showConfirmDialog(RoamingSettingController.this.mContext, R.string.documentmanager_qing_setting_common_logout_dialog_content_hasedit,
                        R.string.documentmanager_logout, action, null);
            }
            else if (RoamingHelper.hasUploadingRecord()) {
                AlertDialogHelper.showConfirmDialog(RoamingSettingController.this.mContext, R.string.documentmanager_qing_setting_common_logout_dialog_content_hasupload,
                        R.string.documentmanager_logout, action, null);
            }
            else {
                // Even with nothing pending, logout still asks for confirmation, here through a
                // CustomDialog instead of AlertDialogHelper.
                final Context mContext = RoamingSettingController.this.mContext;
                final CustomDialog customDialog = new CustomDialog(mContext);
                // On phones the dialog layout is set to modeless_dismiss.
                if (WindowUtils.isPhone(mContext)) {
                    customDialog.setLayoutVisibility(true, true, CustomDialog.DismissMode.modeless_dismiss);
                }
                customDialog.setTitle(R.string.phone_public_cloudstorage_mgr_item_logout);
                customDialog.setMessage4(R.string.documentmanager_qing_logout_dialog_content);
                // Shared by both buttons; only the logout button runs the logout
                final DialogInterface.OnClickListener logoutClick = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            action.run();
                        }
                    }
                };
                customDialog.setPositiveButton(R.string.documentmanager_logout, logoutClick);
                customDialog.setNegativeButton(R.string.documentmanager_qing_logout_dialog_continue, logoutClick);
                customDialog.show();
            }
        }
    }


    public interface CloseCallback
    {
        void onBack();

        void onClose();
    }

    /**
     * This layout is created and owned by this controller; its root view is what the hosting
     * dialog displays.
     */
    RoamingSettingLayout settingView;

    Context mContext;

    CloseCallback listener;

    /**
     * Obtained from RoamingManagerProxy.getInstance for the context; the handler and refresh both
     * reach roamingClient through it.
     */
    RoamingManagerProxy cloudSettings;

    /**
     * The view is built with a new action handler, which links the layout's callbacks back to this
     * controller's fields.
     */
    public RoamingSettingController(final Context mContext, final CloseCallback listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.settingView = new RoamingSettingLayout(this.mContext, new SettingActionHandler());
        this.cloudSettings = RoamingManagerProxy.getInstance(this.mContext);
    }

    /**
     * Call after the view is shown: it sets the switch, network group, login badge and cache label
     * from the current proxy state.
     */
    public final void refresh() {
        Context mContext = this.mContext;
        // When this check fails, the switch is unchecked, locked and the network group is hidden,
        // whatever the proxy reports.
        if (RoamingUtils.isRoamingOrChinese()) {
            final boolean roamingEnabled = this.cloudSettings.isAvailable();
            // The network mode is read only while roaming is available, so otherwise the view
            // keeps its previous mode.
            if (roamingEnabled) {
                final int networkMode = this.cloudSettings.roamingClient.getState();
                this.settingView.setNetworkMode(networkMode);
            }
            this.settingView.setRoamingEnabled(true);
            this.settingView.setRoamingChecked(roamingEnabled);
            this.settingView.setNetworkGroupVisible(roamingEnabled);
        }
        else {
            this.settingView.setRoamingChecked(false);
            this.settingView.setRoamingEnabled(false);
            this.settingView.setNetworkGroupVisible(false);
        }
        // The login type is used as the key into both the icon map and the label map, so it must
        // be present in both for the lookups to unbox to an int.
        final String loginType = this.cloudSettings.roamingClient.getUserInfo().userLoginType;
        final int intValue = CloudConfig.loginIconByType.get(loginType);
        this.settingView.getLoginTypeIcon().setImageResource(intValue);
        final String loginLabel = this.mContext.getString(CloudConfig.loginLabelByType.get(loginType));
        this.settingView.getLoginTypeText().setText(loginLabel);
        this.settingView.getStatusText().setText(R.string.documentmanager_qing_setting_clouddoc_switch_on);
        // The cache limit is cast to int to key trafficLabelByValue; for example 104857600 fits in
        // an int unchanged, as does -1.
        final int cacheLabel = CloudConfig.trafficLabelByValue.get((int) this.cloudSettings.roamingClient.getCacheLimit());
        this.settingView.getCacheLimitSpinner().setText(cacheLabel);
    }
}
