/*
 * Applies the wheel choice when the popup closes, according to activeTarget: for the sheet spinner
 * it repeats the sheet lookup and custom-range reset of ItemClickListener, and for the range
 * button it parses the button text back into settings.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PrintSettingsPanel formatDialog;

    PopupDismissListener(PrintSettingsPanel panel) {
        super();
        this.formatDialog = panel;
    }

    @Override
    public final void onDismiss() {
        if(this.formatDialog.activeTarget == this.formatDialog.pageSpinner) {
            int sheetIndex = this.formatDialog.settings.rangeType == 1 ? this.formatDialog.book.indexOfSheet(this.formatDialog.pageSpinner.getText().toString()) : this.formatDialog.book.getActiveSheetIndex();
            if(sheetIndex != this.formatDialog.settings.sheetIndex && sheetIndex >= 0 && sheetIndex < this.formatDialog.book.getSheetCount()) {
                this.formatDialog.settings.sheetIndex = sheetIndex;
                this.formatDialog.printer.update(this.formatDialog.getSelectedSheet(), this.formatDialog.settings, true);
            }

            if(this.formatDialog.customRangeRadio.isChecked()) {
                this.formatDialog.updatePageCount();
                this.formatDialog.updateRangeText(true);
                int fromPage = this.formatDialog.pageCount > 0 ? 1 : 0;
                this.formatDialog.settings.startPage = fromPage;
                this.formatDialog.settings.endPage = this.formatDialog.pageCount;
            }
        }
        else if(this.formatDialog.activeTarget == this.formatDialog.rangeButton) {
            int end = 1;
            String text = this.formatDialog.rangeButton.getText().toString();
            // Text without the separator character is ignored, and settings keep their current
            // range.
            int separator = text.indexOf(65293);
            if(separator >= 0) {
                String startText = text.substring(0, separator);
                String endText = text.substring(separator + 1, text.length());
                // Each side falls back to 1 when isNumber rejects it, so "x" and "4" give 1 to 4,
                // while "5" and "3" become 5 to 5 through the clamp in setPageRange.
                int start = 1;
                if(this.formatDialog.isNumber(startText)) {
                    start = Integer.valueOf(startText).intValue();
                }

                if(this.formatDialog.isNumber(endText)) {
                    end = Integer.valueOf(endText).intValue();
                }

                // setPageRange stores the pair directly, and the button keeps the text the wheels
                // wrote.
                this.formatDialog.setPageRange(start, end);
            }
        }

    }
}
