/*
 * Handles the confirm button of a delete dialog. When the check box is ticked it stores false
 * under DELETE_FILE_DIALOG in the general preferences. It then dismisses the dialog and deletes
 * the selected history file.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final HistoryDeleteController owner;
    final CheckBoxView checkBox;

    public ConfirmDeleteListener(HistoryDeleteController owner, CheckBoxView checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.checkBox.isChecked()) {
            // Do not ask again
            SharedPreferences.Editor editor = OfficeApp.getInstance().getAppStateStore().generalPrefs.preferences.edit();
            editor.putBoolean("DELETE_FILE_DIALOG", false);
            // commit() writes synchronously, so the flag is saved before the deletion below runs.
            editor.commit();
        }
        dialog.dismiss();
        // Deletion comes after dismissal and acts on the list view's current selection, not on a
        // path captured when the dialog opened.
        this.owner.deleteSelected();
    }
}
