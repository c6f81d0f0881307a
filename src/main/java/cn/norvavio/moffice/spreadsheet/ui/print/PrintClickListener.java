/*
 * Handles the print button: when the panel reports it can print directly, it prints with code 1;
 * otherwise it posts a ShowFormatDialog to ask for an export path and format.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.UiHandler;

final class PrintClickListener implements android.view.View.OnClickListener {
    final PrintSettingsPanel confirmButton;

    PrintClickListener(PrintSettingsPanel panel) {
        super();
        this.confirmButton = panel;
    }

    @Override
    public final void onClick(View view) {
        if(this.confirmButton.canPrintDirectly()) {
            this.confirmButton.print(((short)1));
        }
        else {
            UiHandler.post(new ShowFormatDialog(this));
        }
    }
}
