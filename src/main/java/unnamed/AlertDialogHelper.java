/*
 * Shows a two-button confirmation dialog with a fixed title and the given message, and maps the
 * user's answer to callbacks: the positive button runs onPositive, while the negative button or
 * cancelling runs onCancel when it is not null.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice_eng.R;

/**
 * 弹出确认对话框.
 */
public final class AlertDialogHelper {
    
    public static void showConfirmDialog(Context context,
            final int messageId,
            final int okBtnTextId,
            final Runnable onPositive, final Runnable onCancel) {

        // Back cancels the dialog, and the cancel listener below runs onCancel.
        CustomDialog dialog = new CustomDialog(context, CustomDialog.IconType.alert);

        // Only phones get this layout call; on other devices the dialog keeps whatever layout
        // CustomDialog sets up itself.
        if (WindowUtils.isPhone(context)) {
            dialog.setLayoutVisibility(true, true, CustomDialog.DismissMode.modeless_dismiss);
        }

        dialog.setTitleById(R.string.documentmanager_dialog_title);
        dialog.setMessage4(messageId);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });

        // One listener serves both buttons and branches on which; onPositive is run without a null
        // check, so callers must pass one, whereas onCancel may be null.
        DialogInterface.OnClickListener onClickLis = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    onPositive.run();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                }
            }
        };

        dialog.setPositiveButton(okBtnTextId, onClickLis);
        dialog.setNegativeButton(R.string.documentmanager_negativebutton, onClickLis);
        dialog.show();

    }
}
