/*
 * Dialog button handler used after a rename fails because the sheet name already exists. It posts
 * Sheet_rename_warnning_confirm on the event bus, then calls setEditTextFource on the owning
 * listener's tab button.
 */
package unnamed;

import android.content.DialogInterface;

final class RenameConfirmListener implements android.content.DialogInterface.OnClickListener {
    final TabButtonListener listener;

    RenameConfirmListener(TabButtonListener tapListener) {
        this.listener = tapListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Sheet_rename_warnning_confirm);
        this.listener.button.setEditTextFource();
    }
}
