/*
 * Drives the document manager screen's app-level actions and its event handlers. The constructor
 * binds the update checker to the document manager, replaces the process-wide SharePlayManager and
 * ContextHolder instances with ones bound to it, and constructs one listener per event. Each inner
 * listener extends AbstractEventListener, reports its EventId and, in onEvent, acts on the
 * document manager: switching tabs, showing or hiding progress, sharing or sending files, or
 * writing a query result into wParam[0]. exitApp gives a pending update check priority over
 * leaving, then either exits directly or asks for confirmation.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;

public final class DocumentController2 {
    public TempFileSaveHandler stateHolder;
    public UpdateNotifier updateChecker;
    public DocumentManager documentManager;
    public boolean opening;
    private boolean confirmExit = false;
    private CustomDialog exitDialog;
    /**
     * Shared by both exit-dialog buttons; which identifies the button that was pressed.
     */
    private DialogInterface.OnClickListener exitDialogListener = new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int which) {
            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE: yes leaves the
            // document manager, no only closes the dialog.
            if (-1 == which) {
                DocumentController2.this.documentManager.exitDocumentManager();
            } else if (-2 == which) {
                dialog.dismiss();
            }
        }
    };

    public DocumentController2(DocumentManager documentManager2) {
        this.documentManager = documentManager2;
        this.updateChecker = new UpdateNotifier(this.documentManager);
        // These static instances are overwritten by every new controller, so later users of them
        // get the most recently constructed document manager as their context.
        SharePlayManager.instance = new SharePlayManager(this.documentManager);
        ContextHolder.instance = new ContextHolder(this.documentManager);
        // No reference to these listeners is kept here; the byte argument only selects the
        // package-visible constructor, which delegates to the private one.
        new ShowProgressListener((byte) 0);
        new HideProgressListener((byte) 0);
        new ShowMediumProgressListener((byte) 0);
        new HideMediumProgressListener((byte) 0);
        new CheckUpdateListener((byte) 0);
        new GetAllLabelRecordsListener((byte) 0);
        new GetLabelRecordsCountListener((byte) 0);
        new EnterAssignedDirectoryListener((byte) 0);
        new ShareOtherListener((byte) 0);
        new SendMailListener();
        new SendToStorageListener();
        new SetTabListener((byte) 0);
        new RefreshCloudStorageListener((byte) 0);
        new ShowRoamingExplainDialogListener((byte) 0);
    }

    /**
     * Reports the installed versionCode together with the channel id as a labelled event, then
     * starts channel features when the feature check allows it.
     */
    public void saveChannelVersion() {
        try {
            PackageInfo info = this.documentManager.getPackageManager().getPackageInfo(this.documentManager.getPackageName(), 0);
            OfficeApp.getInstance().trackEventWithLabel(OfficeApp.getInstance(), "channel_version", OfficeApp.getInstance().getChannelId(), info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the package lookup failed, only the event above was skipped; channel initialization
        // still runs.
        if (FeatureChecker.getInstance().isChannelInitEnabled()) {
            OfficeApp.getInstance().initChannelFeatures();
        }
    }

    public final void exitApp() {
        boolean needCheckUpdate;
        UpdateNotifier updateNotifier = this.updateChecker;
        // Result codes 2 and 3 always force the update check; code 1 forces it only when the
        // network is available and auto-update is allowed. For example, resultCode 1 while offline
        // falls through to the exit path.
        if (updateNotifier.resultCode == 2 || updateNotifier.resultCode == 3) {
            needCheckUpdate = true;
        } else if (updateNotifier.resultCode == 1 && NetworkHttpUtil.isNetworkAvailable(updateNotifier.documentManager) && OfficeApp.getInstance().canAutoUpdate()) {
            needCheckUpdate = true;
        } else {
            needCheckUpdate = false;
        }
        if (needCheckUpdate) {
            // This call then returns without exiting or showing the exit dialog.
            this.updateChecker.checkUpdate(false, true);
            return;
        }
        if (this.confirmExit) {
            // A new dialog is built only when none exists or the previous one is no longer
            // showing, so repeated calls do not stack dialogs.
            if (this.exitDialog == null || !this.exitDialog.isShowing()) {
                this.exitDialog = new CustomDialog(this.documentManager, CustomDialog.IconType.info).setTitleById(R.string.documentmanager_exitApp_title).setPositiveButton(R.string.public_yes, this.exitDialogListener).setNegativeButton(R.string.public_no, this.exitDialogListener);
                // The Japanese UI uses the two-argument setMessage overload; other languages use
                // the plain one.
                if (UILanguage.UILanguage_japan == ServerConfig.uiLanguage) {
                    this.exitDialog.setMessage(this.documentManager.getString(R.string.documentmanager_exitApp_message), 3);
                } else {
                    this.exitDialog.setMessage(this.documentManager.getString(R.string.documentmanager_exitApp_message));
                }
                this.exitDialog.show();
            }
        } else {
            // Without confirmation the document manager is exited immediately.
            this.documentManager.exitDocumentManager();
        }
    }

    /**
     * Clears the SmartBiz (7) or else the OMSB (11) cloud cache; with neither, type 0 is passed.
     */
    public final void updateMenuMode(boolean librarySel) {
        int storageMode = 0;
        if (FeatureChecker.getInstance().isJpSmartBiz()) {
            storageMode = 7;
        } else if (FeatureChecker.getInstance().isOmsb()) {
            storageMode = 11;
        }
        CloudStorageServiceClient.getInstance(this.documentManager).deleteFilesDelayed(storageMode, librarySel);
    }

    /**
     * Opens a full-screen dialog whose WebView shows CloudConfig.helpUrl, using the tablet or
     * phone layout; an optional Runnable in lParam[0] runs when the dialog is dismissed.
     */
    final class ShowRoamingExplainDialogListener extends AbstractEventListener {
        private ShowRoamingExplainDialogListener() {
        }

        ShowRoamingExplainDialogListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            // An empty lParam means no callback; a non-Runnable at lParam[0] fails the cast with
            // ClassCastException.
            Runnable onDismiss = lParam.length == 0 ? null : (Runnable) lParam[0];
            final CustomDialog.DecorDialog dialog = new CustomDialog.DecorDialog(DocumentController2.this.documentManager, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
            View contentView = LayoutInflater.from(DocumentController2.this.documentManager).inflate(WindowUtils.isTablet((Context) DocumentController2.this.documentManager) ? R.layout.documents_roaming_explain_dialog : R.layout.phone_documents_roaming_explain_dialog, null);
            // The close button only dismisses, so the dismiss listener below still runs the
            // callback.
            contentView.findViewById(R.id.title_bar_close).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            final WebView webView = (WebView) contentView.findViewById(R.id.public_roaming_explain_content);
            final View progressBar = contentView.findViewById(R.id.public_roaming_circle_progressBar);
            webView.setWebViewClient(new WebViewClient() {
                // Every link is loaded in this same WebView, and returning true tells the WebView
                // the load was handled, so links do not leave the dialog.
                public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                    webView.loadUrl(url);
                    return true;
                }

                public final void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The spinner shows for every
                    // page load, including followed links.
                    progressBar.setVisibility(View.GONE);
                }

                public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
                }

                public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Pages with certificate errors are not loaded
                    handler.cancel();
                }
            });
            webView.loadUrl(CloudConfig.helpUrl);
            // Fires on any dismissal, from the close button or otherwise, and runs the caller's
            // Runnable when one was given.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public final void onDismiss(DialogInterface dialog1) {
                    if (onDismiss != null) {
                        onDismiss.run();
                    }
                }
            });
            dialog.show();
        }

        @Override
        public final EventId getEventId() {
            return EventId.cloudstorage_showRoamingExplainDialog;
        }
    }

    /**
     * Ignores both parameter arrays and asks the storage manager to refresh its storage table.
     */
    final class RefreshCloudStorageListener extends AbstractEventListener {
        private RefreshCloudStorageListener() {
        }

        RefreshCloudStorageListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            StorageManager3.getInstance(DocumentController2.this.documentManager).refreshStorageTable();
        }

        @Override
        public final EventId getEventId() {
            return EventId.cloudstorage_refreshCloudStorageListData;
        }
    }

    /**
     * Shares the file at lParam[0] (a file path, or the recent list's stored path of its record). A
     * modified document asks the user first, and a path that no longer exists is never shared. The
     * share sheets' other rows send it on the same way.
     */
    class ShareOtherListener extends AbstractEventListener {
        private ShareOtherListener() {
        }

        ShareOtherListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            final String path = DocumentInfoManager.toFilePath(lParam);
            // A modified document gets a dialog: the first listener reopens the document through
            // DocumentOpener, and the second sends the file on disk, but only if it still exists
            // at the time of the click.
            if (OfficeApp.getInstance().getSaveState(path) == FileRecord.SaveState.MODIFIED) {
                DocumentDialogs.createSendModifiedDialog(DocumentController2.this.documentManager, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dlg, int which) {
                        DocumentOpener.openFile(DocumentController2.this.documentManager, path, false, null, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dlg, int which) {
                        if (FileUtils.fileExists(path)) {
                            send(path, lParam);
                        }
                    }
                }).show();
            } else if (FileUtils.fileExists(path)) {
                // Unmodified documents go straight to send, again only when the path exists;
                // otherwise the event does nothing.
                send(path, lParam);
            }
        }

        /**
         * Subclasses override this to change the destination while keeping the modified-file and
         * existence checks of onEvent; this base version ignores lParam and hands the path to
         * ShareUtils with the share title string.
         */
        void send(String path, Object[] lParam) {
            ShareUtils.shareFile(DocumentController2.this.documentManager, path, R.string.public_share);
        }

        @Override
        public EventId getEventId() {
            return EventId.share_other;
        }
    }

    /** send_mail: "Send by e-mail" hands the file to a mail program (MailShareHelper says when there is none). */
    final class SendMailListener extends ShareOtherListener {
        @Override
        final void send(String path, Object[] lParam) {
            // The path is wrapped as a file-scheme Uri before it is handed to the mail helper.
            MailShareHelper.shareByEmail(DocumentController2.this.documentManager, Uri.fromFile(new File(path)));
        }

        @Override
        public final EventId getEventId() {
            return EventId.send_mail;
        }
    }

    /**
     * send_cloudstorage: "Send storage" opens the storage page with the file as its storage path, which
     * a storage's folder takes in; a Runnable in lParam[1] runs when the page leaves that storage.
     */
    final class SendToStorageListener extends ShareOtherListener {
        @Override
        final void send(String path, Object[] lParam) {
            // The path and the pending task are stored before the tab switch, so they are already
            // set when the cloud storage tab becomes current.
            CloudStorageController.setStoragePath(path);
            // When lParam holds only the path, null is passed as the pending task.
            CloudStorageController.setPendingTask(lParam.length > 1 ? (Runnable) lParam[1] : null);
            DocumentController2.this.documentManager.setCurrentTab(".cloudstorage");
        }

        @Override
        public final EventId getEventId() {
            return EventId.send_cloudstorage;
        }
    }

    /**
     * Switches the document manager to the tab named by lParam[0], a tab key such as
     * ".cloudstorage". An empty lParam throws ArrayIndexOutOfBoundsException, and a non-String
     * throws ClassCastException.
     */
    final class SetTabListener extends AbstractEventListener {
        private SetTabListener() {
        }

        SetTabListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            DocumentController2.this.documentManager.setCurrentTab((String) lParam[0]);
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_setTab;
        }
    }

    final class EnterAssignedDirectoryListener extends AbstractEventListener {
        private EnterAssignedDirectoryListener() {
        }

        EnterAssignedDirectoryListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            // The tab switch happens even when lParam is null or has another length; only exactly
            // one element also opens a path.
            DocumentController2.this.documentManager.setCurrentTab(".cloudstorage");
            if (lParam != null && lParam.length == 1) {
                // Only these two tab controller types expose a cloudStorageView; with any other
                // controller the tab changes but no path opens.
                TabLifecycle controller = DocumentController2.this.documentManager.getTabController();
                if (controller instanceof DocumentTabs) {
                    ((DocumentTabs) controller).cloudStorageView.openPath((String) lParam[0]);
                } else if (controller instanceof DocumentHistoryTabs) {
                    ((DocumentHistoryTabs) controller).cloudStorageView.openPath((String) lParam[0]);
                }
            }
        }

        @Override
        public final EventId getEventId() {
            return EventId.cloudstorage_enterAssignedDirectly;
        }
    }

    /**
     * Query event: the caller passes a wParam array with at least one slot and reads the document
     * list from wParam[0] after dispatch.
     */
    final class GetAllLabelRecordsListener extends AbstractEventListener {
        private GetAllLabelRecordsListener() {
        }

        GetAllLabelRecordsListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            // An empty wParam makes this assignment throw ArrayIndexOutOfBoundsException.
            wParam[0] = DocumentController2.this.documentManager.getDocumentList();
        }

        @Override
        public final EventId getEventId() {
            return EventId.multidoc_get_all_labelrecords;
        }
    }

    /**
     * Same contract as the label-records query: the task count is returned through wParam[0].
     */
    final class GetLabelRecordsCountListener extends AbstractEventListener {
        private GetLabelRecordsCountListener() {
        }

        GetLabelRecordsCountListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            wParam[0] = DocumentController2.this.documentManager.getTaskCount();
        }

        @Override
        public final EventId getEventId() {
            return EventId.multidoc_get_labelrecords_count;
        }
    }

    final class CheckUpdateListener extends AbstractEventListener {
        private CheckUpdateListener() {
        }

        CheckUpdateListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            // lParam[0] must be a Boolean, and a null there throws NullPointerException on
            // unboxing. The second argument is false here, while exitApp passes true.
            DocumentController2.this.updateChecker.checkUpdate(((Boolean) lParam[0]).booleanValue(), false);
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_checkUpdate;
        }
    }

    /**
     * The medium progress listeners call the document manager directly on the dispatching thread,
     * unlike the circle progress listeners below, which go through UiThread.
     */
    final class HideMediumProgressListener extends AbstractEventListener {
        private HideMediumProgressListener() {
        }

        HideMediumProgressListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            DocumentController2.this.documentManager.hideMediumProgress();
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_hideMediumCircleProgressBar;
        }
    }

    final class ShowMediumProgressListener extends AbstractEventListener {
        private ShowMediumProgressListener() {
        }

        ShowMediumProgressListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            DocumentController2.this.documentManager.showMediumProgress();
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_showMediumCircleProgressBar;
        }
    }

    final class HideProgressListener extends AbstractEventListener {
        private HideProgressListener() {
        }

        HideProgressListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            // Posted through UiThread.runOnMainThread, so the event can be sent from any thread
            // and the progress view is changed on the main thread.
            UiThread.runOnMainThread(new Runnable() {
                public final void run() {
                    DocumentController2.this.documentManager.hideProgress();
                }
            }, false);
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_hideCircleProgressBar;
        }
    }

    final class ShowProgressListener extends AbstractEventListener {
        private ShowProgressListener() {
        }

        ShowProgressListener(byte b) {
            this();
        }

        @Override
        public final void onEvent(Object[] wParam, Object[] lParam) {
            // Uses the same main-thread hop as HideProgressListener.
            UiThread.runOnMainThread(new Runnable() {
                public final void run() {
                    DocumentController2.this.documentManager.showProgress();
                }
            }, false);
        }

        @Override
        public final EventId getEventId() {
            return EventId.documentManager_showCircleProgressBar;
        }
    }

}
