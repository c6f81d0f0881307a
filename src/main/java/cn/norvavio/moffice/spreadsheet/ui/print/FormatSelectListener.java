/*
 * Takes the path chosen in the save dialog and runs the export as an ExportRunnable under
 * UiHandler's progress runner, passing onDone along so that RefreshRunnable can call it
 * afterwards.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.common.beans.SaveAsDialog;
import cn.norvavio.moffice.spreadsheet.UiHandler;

final class FormatSelectListener implements SaveAsDialog.SaveListener {
    final ShowFormatDialog showDialog;

    FormatSelectListener(ShowFormatDialog dialogTask) {
        super();
        this.showDialog = dialogTask;
    }

    @Override
    public final void onSave(String path, Runnable onDone) {
        UiHandler.runWithProgressSilently(new ExportRunnable(this, path, onDone));
    }
}
