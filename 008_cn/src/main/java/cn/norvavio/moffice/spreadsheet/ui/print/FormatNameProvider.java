package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.common.beans.ExportDialog;

final class FormatNameProvider implements ExportDialog.FormatProvider {
    final ShowFormatDialog showDialog;

    FormatNameProvider(ShowFormatDialog dialogTask) {
        super();
        this.showDialog = dialogTask;
    }

    /**
     * Reports the suffix for the last stored format index, suffixes[0] by default.
     */
    @Override
    public final String getFormat() {
        return this.showDialog.clickListener.confirmButton.formatOptions.getFormatSuffix();
    }
}
