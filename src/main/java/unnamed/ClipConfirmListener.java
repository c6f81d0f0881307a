/*
 * Positive-button handler for the clip flow-tip dialog: a click calls the held action's
 * showClipPanel, which opens the clip panel.
 */
package unnamed;

import android.content.DialogInterface;

final class ClipConfirmListener implements DialogInterface.OnClickListener {
    final WriterMenuItems.ClipAction action;

    ClipConfirmListener(WriterMenuItems.ClipAction clipAction) {
        this.action = clipAction;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.action.showClipPanel();
    }
}
