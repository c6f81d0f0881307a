/*
 * A click on a dialog button closes the editor's popup: the keyboard is hidden from the step
 * field, the popup is dismissed, and the watcher given at construction is detached from that
 * field.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextWatcher;

final class CellEditCancelListener implements DialogInterface.OnClickListener {
    final CellValueEditor cellEditor;
    final TextWatcher watcher;

    CellEditCancelListener(CellValueEditor outer, TextWatcher textWatcher) {
        cellEditor = outer;
        watcher = textWatcher;
    }

    /**
     * Every button closes the popup the same way, because which is never read.
     */
    public void onClick(DialogInterface dialog, int which) {
        KeyboardUtils.hideKeyboard(cellEditor.moreView.stepInput);
        cellEditor.popupWindow.dismiss();
        cellEditor.moreView.stepInput.removeTextChangedListener(watcher);
    }
}
