/*
 * Shows the cloud storage panel in a full-screen dialog and turns the panel's events into calls on
 * the host's Callback. The panel is built in the constructor. The dialog is built the first time
 * show or dismiss runs and is reused after that. show and dismiss check isShowing first, so
 * repeated calls do nothing. The back key goes to the panel's own back handling, and each panel
 * outcome dismisses the dialog before the host is told.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;

import android.view.WindowManager;
import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.ActivityController;

public final class CloudStorageDialog {
    private static final String TAG = null;
    private CustomDialog.DecorDialog dialog;
    private CloudStorageDialog.Callback callback;
    private CloudStoragePanel browser;
    private ActivityController activityController;

    public CloudStorageDialog(ActivityController activityController, CloudStorageDialog.Callback callback) {
        this.activityController = activityController;
        this.callback = callback;
        this.browser = new CloudStoragePanel(activityController, new CloudStorageDialog.DialogCallback());
    }

    /**
     * Built once: it sets the style, the resize input mode, the dismiss and key listeners, and
     * uses the panel's root view as its content.
     */
    private CustomDialog.DecorDialog getDialog() {
        if(this.dialog == null) {
            this.dialog = new CustomDialog.DecorDialog(this.activityController, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out, false);
            Window window = this.dialog.getWindow();
            // The window's original soft input mode is saved and restored on dismiss.
            // SOFT_INPUT_ADJUST_RESIZE is used while the dialog is up.
            final int windowState = window.getAttributes().softInputMode;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    CloudStorageDialog.this.dialog.getWindow().setSoftInputMode(windowState);
                }
            });
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is acted on; the matching ACTION_UP and all other keys
                    // return false and are left to the dialog.
                    boolean handled = false;
                    // While the soft keyboard is visible
                    // the key is left unhandled here. Otherwise the panel always consumes it.
                    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !CloudStorageDialog.this.dialog.isSoftInputVisible()) {
                        CloudStorageDialog.this.browser.onBackPressed();
                        handled = true;
                    }

                    return handled;
                }
            });
            this.dialog.setContentView(this.browser.getRootView());
        }

        return this.dialog;
    }

    /**
     * Calling this before show still builds the dialog, because getDialog creates it when needed.
     */
    public final void dismiss() {
        if(this.getDialog().isShowing()) {
            this.getDialog().dismiss();
        }

    }

    public final void show() {
        if(!this.getDialog().isShowing()) {
            this.getDialog().show();
        }

    }

    /**
     * Host contract: receives the chosen file path, supplies file type filters for the browser,
     * and hears when the user leaves back to home.
     */
    public interface Callback {
        void onFileChosen(String path);

        String[] getFilterTypes();

        void onBrowserClosed();
    }

    /**
     * Every event dismisses the dialog first. onFileOpened then passes the path on, onBackToHome
     * calls onBrowserClosed, and onClose tells the host nothing.
     */
    final class DialogCallback implements CloudStoragePanel.Listener {
        private DialogCallback() {
        }

        @Override
        public final void onFileOpened(String path) {
            CloudStorageDialog.this.dismiss();
            CloudStorageDialog.this.callback.onFileChosen(path);
        }

        @Override
        public final void onClose() {
            CloudStorageDialog.this.dismiss();
        }

        @Override
        public final void onBackToHome() {
            CloudStorageDialog.this.dismiss();
            CloudStorageDialog.this.callback.onBrowserClosed();
        }

        @Override
        public final String[] getFilterTypes() {
            return CloudStorageDialog.this.callback.getFilterTypes();
        }
    }
}
