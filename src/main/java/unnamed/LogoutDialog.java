/*
 * Shows a logout confirmation dialog with OK and Cancel buttons that share one listener, which
 * tells them apart by the which value and forwards only OK to the caller's listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice_eng.R;

public final class LogoutDialog {
    /**
     * The caller's listener runs only for the OK button. Cancel just dismisses.
     */
    public static void show(Context context, final DialogInterface.OnClickListener confirmListener) {
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The positive branch does not dismiss the dialog itself.
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    confirmListener.onClick(dialog, which);
                } else if(which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog.dismiss();
                }

            }
        };
        CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.info);
        // Only phones get this layout and dismiss-mode setting. Other devices keep the dialog's
        // defaults.
        if(WindowUtils.isPhone(context)) {
            dialog.setLayoutVisibility(true, true, CustomDialog.DismissMode.modeless_dismiss);
        }

        // Both buttons get the same buttonListener, so its which check alone picks the action. A
        // which value other than positive or negative does nothing.
        dialog.setTitleById(R.string.documentmanager_logout).setMessage4(R.string.documentmanager_logout_message).setPositiveButton(R.string.public_ok, buttonListener).setNegativeButton(R.string.public_cancel, buttonListener);
        dialog.show();
    }
}
