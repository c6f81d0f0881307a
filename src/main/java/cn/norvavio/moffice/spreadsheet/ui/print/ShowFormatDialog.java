/*
 * Opens the export dialog on the UI thread unless it is already showing. The dialog is created
 * once and kept on the panel, while its save and format listeners are replaced on every run with
 * new ones tied to this task.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.SaveAsDialog;

import unnamed.DocumentWriter;

final class ShowFormatDialog implements Runnable {
    final PrintClickListener clickListener;

    ShowFormatDialog(PrintClickListener listener) {
        super();
        this.clickListener = listener;
    }

    @Override
    public final void run() {
        if(this.clickListener.confirmButton.formatDialog == null || !this.clickListener.confirmButton.formatDialog.isShowing()) {
            if(this.clickListener.confirmButton.formatDialog == null) {
                // mContext must be an ActivityController here, or the cast throws.
                this.clickListener.confirmButton.formatDialog = new SaveAsDialog((ActivityController) this.clickListener.confirmButton.mContext, this.clickListener.confirmButton.formatOptions, DocumentWriter.exportSuffixes, SaveAsDialog.Mode.PRINT);
            }

            // ExportRunnable and FormatNameProvider reach the panel through this task's
            // clickListener.
            this.clickListener.confirmButton.formatDialog.setSaveListener(new FormatSelectListener(this));
            this.clickListener.confirmButton.formatDialog.setFormatSource(new FormatNameProvider(this));
            this.clickListener.confirmButton.formatDialog.show();
        }

    }
}
