/*
 * Handles a sheet picked from the spinner's drop-down: it shows the label, points settings at the
 * matching sheet, resets a custom range to all pages and marks the panel dirty.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final PrintSettingsPanel pageSpinner;

    ItemClickListener(PrintSettingsPanel panel) {
        super();
        this.pageSpinner = panel;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.pageSpinner.pageSpinner.setText(this.pageSpinner.spinnerLabels.get(position));
        // Only the selection scope (rangeType 1) follows the chosen name; other scopes fall back
        // to the active sheet, and a negative or out-of-range index leaves settings unchanged.
        int sheetIndex = this.pageSpinner.settings.rangeType == 1 ? this.pageSpinner.book.indexOfSheet(this.pageSpinner.pageSpinner.getText().toString()) : this.pageSpinner.book.getActiveSheetIndex();
        if(sheetIndex != this.pageSpinner.settings.sheetIndex && sheetIndex >= 0 && sheetIndex < this.pageSpinner.book.getSheetCount()) {
            this.pageSpinner.settings.sheetIndex = sheetIndex;
            this.pageSpinner.printer.update(this.pageSpinner.getSelectedSheet(), this.pageSpinner.settings, true);
        }

        if(this.pageSpinner.customRangeRadio.isChecked()) {
            this.pageSpinner.updatePageCount();
            this.pageSpinner.updateRangeText(true);
            // With no pages the range becomes 0 to 0; otherwise it becomes 1 to pageCount, for
            // example 1 to 4 for four pages.
            int fromPage = this.pageSpinner.pageCount > 0 ? 1 : 0;
            this.pageSpinner.settings.startPage = fromPage;
            this.pageSpinner.settings.endPage = this.pageSpinner.pageCount;
        }
        this.pageSpinner.setDirty(true);
    }
}
