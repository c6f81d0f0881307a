/*
 * Shows a full-screen dialog that hosts a file browser and passes the browser's outcome to a
 * DialogListener. The browser and the dialog are each built on the first show and reused after
 * that; every show only rebuilds the content view. When a file is opened or a result arrives, the
 * dialog is dismissed first and then the listener is called. The back key is routed to the browser
 * while the dialog is up.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

public final class BrowserDialogLauncher {
    FileBrowserDialog browserDialog;

    private String[] filters;
    private BrowseType type;
    DialogListener listener;

    CustomDialog.DecorDialog dialog = null;
    private ActivityController activity;

    /**
     * Stores the caller's filter array as given; it reaches the browser's listing filter and its
     * search patterns.
     */
    public BrowserDialogLauncher(ActivityController activityController, String[] filters, BrowseType type, DialogListener listener) {
        this.activity = activityController;
        this.filters = filters;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Only TYPE_HYPERLINK gets filters here, from getAllExts. Other types keep null filters,
     * so no extension limit applies.
     */
    public BrowserDialogLauncher(ActivityController activityController, BrowseType type, DialogListener listener) {
        this.activity = activityController;
        if (type == BrowseType.TYPE_HYPERLINK) {
            this.filters = OfficeApp.getInstance().getAllExts();
        }

        this.type = type;
        this.listener = listener;
    }

    public final void show() {
        // Built once per launcher, so the listener wiring below stays in place for later shows.
        if (this.browserDialog == null) {
            this.browserDialog = new FileBrowserDialog(this.activity, this.filters, this.type);
            this.browserDialog.resultListener = new FileBrowserDialog.ResultListener() {
                @Override
                public final void onResult(boolean refresh) {
                    // The dialog is already assigned by the time this runs, because show creates
                    // it below before displaying the browser's view.
                    BrowserDialogLauncher.this.dialog.dismiss();
                    BrowserDialogLauncher.this.listener.onResult(refresh);
                }
            };
            this.browserDialog.fileListener = new FileBrowserDialog.FileOpenListener() {
                @Override
                public final void onFileOpened(String path) { // 選中文件後調用
                    BrowserDialogLauncher.this.dialog.dismiss();
                    BrowserDialogLauncher.this.listener.onFileOpened(path);
                }
            };
        }

        if (this.dialog == null) {
            this.dialog = new CustomDialog.DecorDialog(this.activity, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int key, KeyEvent keyEvent) {
                    boolean handled = false;
                    // Only the key-up half of a back press is handled, so one press acts only
                    // once.
                    if (KeyEvent.KEYCODE_BACK == key && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        // isShowing steps the browser back one folder level and always returns
                        // true, so the back key is consumed here and the dialog stays open.
                        if (BrowserDialogLauncher.this.browserDialog.isShowing()) {
                            handled = true;
                            return handled;
                        }

                        BrowserDialogLauncher.this.listener.onResult(true);
                    }

                    return handled;
                }
            });
        }

        // Each show rebuilds the content through createView, which reapplies the filters and
        // refreshes the folder listing on the reused browser.
        this.dialog.setContentView(this.browserDialog.createView());
        this.dialog.getWindow().setSoftInputMode(34);
        this.dialog.show();
    }

    // DialogListener
    public interface DialogListener {
        void onResult(boolean refresh);

        void onFileOpened(String path);
    }
}
