package unnamed;

import android.content.DialogInterface;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

/**
 * Handles the Delete button in the delete popup. It checks the current selection, then deletes the
 * file with an undo bar, or first shows a dialog when the file has unsaved changes.
 */
final class DeleteButtonListener implements View.OnClickListener {
    final HistoryDeleteController owner;

    DeleteButtonListener(HistoryDeleteController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.historyFiles.dismissPopups();
        HistoryDeleteController panel = this.owner;
        int position = panel.historyFiles.getSelectedIndex();
        // An index outside 0..count-1, such as -1 with nothing selected, clears the selection
        // instead of deleting anything.
        if (position < 0 || position >= panel.historyFiles.getRecordCount()) {
            panel.historyFiles.setSelectedFile(null);
            return;
        }
        String filePath = panel.historyFiles.getFilePath(position);
        if (filePath != null) {
            // The undo bar is created once, on first use, and reused for every later deletion.
            if (panel.deleteUndoBar == null) {
                panel.deleteUndoBar = new HistoryFileView(panel.historyFiles);
            }
            // Ask before deleting a file with unsaved changes
            if (OfficeApp.getInstance().getSaveState(filePath) == FileRecord.SaveState.MODIFIED) {
                DialogInterface.OnClickListener viewFileListener = new ViewFileListener(panel, filePath);
                DialogInterface.OnClickListener deleteListener = new ForceDeleteListener(panel, filePath);
                // The dialog's two buttons either open the file or go ahead through
                // deleteFileAndUndo with the same path.
                DocumentDialogs.createDeleteModifiedDialog(panel.context, viewFileListener, deleteListener).show();
                return;
            }
            panel.deleteFileAndUndo(filePath);
        }
    }
}
