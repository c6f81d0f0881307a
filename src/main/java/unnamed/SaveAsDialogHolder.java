/*
 * Builds one dialog and one content view lazily and hands the content, dismissal and key handling
 * to a DialogListener. The first getDialog call creates the dialog, choosing its style by the
 * fullscreen flag. It sets the window to resize for the soft keyboard and wires dismiss and key
 * events back to the listener. Later calls return that same instance. getContentView asks the
 * listener for the view and caches it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import android.view.WindowManager;
import cn.norvavio.R;

public final class SaveAsDialogHolder {
    /**
     * Null until the first getDialog call; the anonymous listeners read this field rather than
     * their own argument.
     */
    CustomDialog.DecorDialog dialog;
    DialogListener listener;
    private Context mContext;
    private boolean fullscreen = false;
    private View contentView = null;

    public interface DialogListener {
        View getContentView();

        void onDismiss(DialogInterface dialogInterface);

        boolean onKeyPressed(int i, KeyEvent keyEvent);
    }

    /**
     * Nothing is built here; the dialog and the content view are each created on first request.
     */
    public SaveAsDialogHolder(Context context, boolean fullscreen, DialogListener listener) {
        this.mContext = context;
        this.fullscreen = fullscreen;
        this.listener = listener;
    }

    public CustomDialog.DecorDialog getDialog() {
        if (this.dialog == null) {
            this.dialog = new CustomDialog.DecorDialog(this.mContext, this.fullscreen ? R.style.Dialog_Fullscreen_DropDown_TransparentDialog : R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
            // Touches outside the window do not dismiss it, so the dialog closes only through a
            // dismiss call or keys the listener handles.
            this.dialog.setCanceledOnTouchOutside(false);
            Window window = this.dialog.getWindow();
            // The window's soft input mode is saved first. Then SOFT_INPUT_ADJUST_RESIZE is
            // set, so the keyboard resizes the dialog. Dismissal restores the saved mode before
            // notifying the listener.
            final int originalSoftInputMode = window.getAttributes().softInputMode;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override // android.content.DialogInterface.OnDismissListener
                public final void onDismiss(DialogInterface dialog) {
                    SaveAsDialogHolder.this.dialog.getWindow().setSoftInputMode(originalSoftInputMode);
                    SaveAsDialogHolder.this.listener.onDismiss(dialog);
                }
            });
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override // android.content.DialogInterface.OnKeyListener
                public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Keys reach the listener while the dialog is showing. When it is not showing,
                    // returning false leaves the key to the dialog's default handling.
                    if (SaveAsDialogHolder.this.dialog == null || SaveAsDialogHolder.this.dialog.isShowing()) {
                        return SaveAsDialogHolder.this.listener.onKeyPressed(keyCode, event);
                    }
                    return false;
                }
            });
        }
        return this.dialog;
    }

    public View getContentView() {
        if (this.contentView == null) {
            // A null result is not cached, so the listener is asked again on the next call until
            // it returns a view.
            this.contentView = this.listener.getContentView();
        }
        return this.contentView;
    }
}
