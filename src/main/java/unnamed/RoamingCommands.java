/*
 * Handles the roaming login, logout and settings events for RoamingManager2. Login and settings
 * run on the main thread and pick their UI by device. Phones switch to a login view or a settings
 * tab, while other devices use dialogs created lazily and kept on the host or its RoamingCache.
 * Logout ends the session on a worker thread, then broadcasts events that clear the lists, tabs
 * and gallery, and removes all WebView cookies.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.norvavio.moffice.OfficeApp;

public final class RoamingCommands {
    private static final String TAG = null;
    private Context mContext;
    private RoamingManager2 roamingHost;

    final class LoginCommand extends AbstractEventListener {
        private LoginCommand() {
        }

        @Override
        public final void onEvent(Object[] out, Object[] params) {
            UiThread.runOnMainThread(new Runnable() {
                public final void run() {
                    RoamingManager2 host = roamingHost;
                    // The cache is created on the first login and reused, so the presenter and
                    // dialog survive between login events.
                    if (host.roamingCache == null) {
                        host.roamingCache = new RoamingCache(host.mContext);
                    }
                    final RoamingCache cache = host.roamingCache;
                    // 调整软键盘模式
                    if (cache.mContext instanceof Activity) {
                        cache.window = ((Activity)cache.mContext).getWindow();
                        // The current soft input mode is saved only when no login dialog is
                        // showing, so a repeated event does not overwrite it with the resize mode
                        // set below.
                        if (cache.loginDialogController == null || !cache.loginDialogController.dialog.isShowing()) {
                            cache.previousSoftInputMode = cache.window.getAttributes().softInputMode;
                        }
                        // Resize mode lets the window shrink for the keyboard while the login page
                        // is in use.
                        cache.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                    if (WindowUtils.isPhone(cache.mContext)) {
                        if (cache.loginPresenter == null) {
                            cache.loginPresenter = new QingLoginPresenter(cache.mContext,
                                    cache.new LoginCallbackAdapter());
                        }
                        ViewSwitcher.getInstance().showView(TabView.ViewId.qing_login);
                    } else {
                        if (cache.loginDialogController == null) {
                            cache.loginDialogController = new LoginDialogController(cache.mContext,
                                    cache.new LoginCallbackAdapter());
                        }
                        
                        final LoginDialogController lddc = cache.loginDialogController;
                        // Loading and showing happen only when the dialog is hidden, so a second
                        // login event does not reload a page already in use.
                        if ((!lddc.dialog.isShowing())) {
                            lddc.getLoginView().start();  //触发打开登录界面
                            lddc.dialog.show();
                        }
                    }
                }
            }, false);
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_do_login;
        }
    }

    final class LogoutCommand extends AbstractEventListener
    {
        boolean running;

        private LogoutCommand() {
            running = false;
        }

        @Override
        public final void onEvent(Object[] out, Object[] params) {
            // running blocks a nested logout while this method runs; it is cleared at the end,
            // without waiting for the worker task.
            if (this.running) {
                return;
            }
            this.running = true;
            // params[0] must be a Boolean; it is passed to logout as clearCache.
            final boolean clearCache = (Boolean) params[0];
            WorkerThread.post(new Runnable() {
                public final void run() {
                    // The refresh and item events in this task are dispatched only after logout
                    // returns.
                    RoamingManagerProxy.getInstance(RoamingCommands.this.mContext).roamingClient.logout(clearCache);
                    // The storage list is read again once the session has ended, without the cloud documents.
                    EventCenter.getInstance().dispatch(null, EventId.cloudstorage_refreshCloudStorageListData);
                    EventCenter.getInstance().dispatch(null, EventId.cloudstorage_logoutItemByKey, String.valueOf(13));
                }
            });
            OfficeApp.getInstance().trackPageViewNamed("roaming_logout");
            OfficeApp.getInstance().getNotificationManager().closeAllRecent();

            //清空图片列表和在线文档列表
            EventCenter.getInstance().dispatch(null, EventId.cloudstorage_logoutItemByKey, String.valueOf(13));
            // These dispatches run at once on the calling thread, whether or not the worker logout
            // has finished.
            EventCenter.getInstance().dispatch(null, EventId.qing_roamingdoc_list_clear);
            EventCenter.getInstance().dispatch(null, EventId.documentManager_refreshOpenDocPanel);
            EventCenter.getInstance().dispatch(null, EventId.cloudstorage_refreshCloudStorageListData);
            EventCenter.getInstance().dispatch(null, EventId.documentManager_file_roaming_tab_enable, false);
            EventCenter.getInstance().dispatch(null, EventId.documentManager_clearGalleryItems);
            EventCenter.getInstance().dispatch(null, EventId.qing_raoming_tab_close);

            // 清除 WebView 中的 cookie
            CookieSyncManager.createInstance(RoamingCommands.this.mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null) {
                cookieManager.removeAllCookie();
            }
            running = false;
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_do_logout;
        }
    }

    final class ShowSettingCommand extends AbstractEventListener {

        private ShowSettingCommand() {}

        @Override
        public final void onEvent(Object[] out, Object[] params) {
            UiThread.runOnMainThread(new Runnable() {
                public final void run() {
                    // Settings open only for a logged-in user; otherwise the event does nothing.
                    boolean ret = RoamingManager.isLoggedIn();
                    if (ret) {
                        RoamingManager2 host = roamingHost;
                        if (WindowUtils.isPhone(host.mContext)) {
                            EventCenter.getInstance().dispatch(null, EventId.documentManager_setTab, ".QingSetting");
                        } else {
                            // The settings dialog is created once and reused on later events.
                            if (host.roamingSession == null) {
                                host.roamingSession = new RoamingSettingDialog(host.mContext);
                            }
                            host.roamingSession.show();
                        }
                    }
                }
            }, false);
        }

        @Override
        public final EventId getEventId() {
            return EventId.qing_roamingdoc_show_setting;
        }
    }

    public RoamingCommands(Context context, RoamingManager2 host) {
        this.mContext = context;
        this.roamingHost = host;
        // Each command is constructed once for its side effects; no reference is kept.
        new ShowSettingCommand();
        new LoginCommand();
        new LogoutCommand();
    }
}
