package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice_eng.R;

/**
 * The notice that the trial or the key has run out, shown before a paid feature or as the history
 * screen's guide. Closing it only tells the listener; whether the feature may run is asked again
 * afterwards.
 */
public final class ExpiredDialog {
    public interface ExpiredDialogListener {
        void onClosed();
    }

    private final Context context;
    private ExpiredDialogListener listener;
    private Runnable onDismiss;
    private AlertDialog dialog;

    public ExpiredDialog(Context context) {
        this.context = context;
    }

    public final void setListener(ExpiredDialogListener listener) {
        this.listener = listener;
    }

    public final void setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    /** The expiry notice. */
    public final void show() {
        show(R.string.pay_try_expired, R.string.warnedit_dialog_paytext_trial_expire);
    }

    /** The notice that editing needs the full version. */
    public final void showPrompt() {
        show(R.string.warnedit_dialog_title_text, R.string.warnedit_dialog_paytext);
    }

    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void show(int titleId, int messageId) {
        if (isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(R.string.public_close, null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
        dialog.show();
    }
}
