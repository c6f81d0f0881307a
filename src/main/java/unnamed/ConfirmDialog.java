/*
 * Wraps a CustomDialog with the alert icon so that both buttons and its cancel listener report to
 * one callback; create never calls show, so the caller shows the returned dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice_eng.R;

/**
 * An OK/Cancel question. The callback hears true for OK and false for Cancel or Back.
 */
public final class ConfirmDialog {
    public interface Callback {
        void onResult(boolean isOk);
    }

    /**
     * Private, so the class is reached only through create.
     */
    private ConfirmDialog() {
    }

    /**
     * The callback is final so the anonymous listeners can capture it; a null callback fails only
     * when a button or cancel fires.
     */
    public static CustomDialog create(Context context, String message, final Callback callback) {
        CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.alert);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                callback.onResult(true);
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                callback.onResult(false);
            }
        });
        // Without this listener, dismissing by Back would never reach the callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                callback.onResult(false);
            }
        });
        return dialog;
    }
}
