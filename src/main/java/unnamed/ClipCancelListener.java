/*
 * Negative-button handler for the clip flow-tip dialog: it holds the clip action, but a click does
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class ClipCancelListener implements DialogInterface.OnClickListener {
    final WriterMenuItems.ClipAction action;

    ClipCancelListener(WriterMenuItems.ClipAction clipAction) {
        this.action = clipAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
