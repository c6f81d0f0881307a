/*
 * Exports the book to the chosen path and records the format code in the panel's FormatOptions;
 * when print returns 2, it posts the caller's callback to the UI thread and refreshes.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.Refresher;
import cn.norvavio.moffice.spreadsheet.UiHandler;

import unnamed.PrintHelper;

final class ExportRunnable implements Runnable {
    final Runnable callback;

    final String path;

    final FormatSelectListener selectListener;

    ExportRunnable(FormatSelectListener listener, String exportPath, Runnable onDone) {
        super();
        this.selectListener = listener;
        this.path = exportPath;
        this.callback = onDone;
    }

    @Override
    public final void run() {
        // An extension containing "ps" gives code 4 and any other gives 2; getFormatSuffix turns 2
        // into the second export suffix.
        int format = PrintHelper.getExtension(this.path).indexOf("ps") != -1 ? 4 : 2;
        this.selectListener.showDialog.clickListener.confirmButton.formatOptions.formatIndex = format;
        if(PrintPanelBase.printer.print(this.path, this.selectListener.showDialog.clickListener.confirmButton.book, this.selectListener.showDialog.clickListener.confirmButton.settings, ((short)format)) == 2) {
            UiHandler.post(new RefreshRunnable(this));
            Refresher.refresh();
        }

    }
}
