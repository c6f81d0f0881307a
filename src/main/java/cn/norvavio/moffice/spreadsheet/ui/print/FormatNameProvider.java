/*
 * Gives the save dialog its current suffix by going from the dialog task through the click
 * listener to the panel's FormatOptions, which ExportRunnable updates after each export.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.common.beans.SaveAsDialog;

final class FormatNameProvider implements SaveAsDialog.FormatSource {
    final ShowFormatDialog showDialog;

    FormatNameProvider(ShowFormatDialog dialogTask) {
        super();
        this.showDialog = dialogTask;
    }

    @Override
    public final String getFormat() {
        return this.showDialog.clickListener.confirmButton.formatOptions.getFormatSuffix();
    }
}
