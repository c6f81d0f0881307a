/*
 * Toolbar command that toggles the soft keyboard for the focused view; it is enabled only for
 * dirty documents without block or table row/column selections.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;

public final class KeyboardToggleCommand extends WriterCommand {
    @Override
    public final void execute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_toolbar_keyboard");
        View currentFocus = this.writer.getCurrentFocus();
        // Without a focused view, nothing happens.
        if (currentFocus != null) {
            if (this.writer.isSoftInputShown()) {
                KeyboardUtils.hideKeyboard(currentFocus);
            } else {
                // Before the keyboard is shown, command 393237 is dispatched with no arguments.
                CommandDispatcher.dispatch(393237, null, null);
                KeyboardUtils.showKeyboard(currentFocus);
            }
        }
    }

    @Override
    public final void updateState(ViewWrapper viewWrapper) {
        // Disabled for documents that are not dirty; otherwise disabled for block, table-column or
        // table-row selections, or while view mode 12 is on.
        if (!this.writer.getDocument().isDirty()) {
            viewWrapper.setEnabled(false);
        } else {
            SelectionType selectionType = getSelectionContext().getSelectionType();
            if (SelectionType.isBlockSelection(selectionType) || selectionType == SelectionType.TABLECOLUMN || selectionType == SelectionType.TABLEROW || this.writer.getViewState().hasMode(12)) {
                viewWrapper.setEnabled(false);
            } else {
                viewWrapper.setEnabled(true);
            }
        }
    }
}
