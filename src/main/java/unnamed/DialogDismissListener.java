/*
 * Posts a keyboard hide to the anchor view whenever the settings dialog closes, so it runs after
 * this callback returns.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final CellValueEditor cellEditor;

    public DialogDismissListener(CellValueEditor outer) {
        this.cellEditor = outer;
    }

    public void onDismiss(DialogInterface dialog) {
        this.cellEditor.anchorView.post(new HideKeyboardRunnable(this));
    }
}
