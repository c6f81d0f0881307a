/*
 * Handles a change of print scope: after the switch sets rangeType and the control states, the
 * same sheet lookup used by the spinner and dismiss listeners picks the target sheet, and a custom
 * range is reset to the full page count.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.widget.RadioGroup;
import cn.norvavio.moffice_eng.R;

/**
 * Maps the scope radios to settings.rangeType and enables only the controls that scope uses.
 */
final class LayoutRadioListener implements RadioGroup.OnCheckedChangeListener {
    final PrintSettingsPanel pageModeGroup;

    LayoutRadioListener(PrintSettingsPanel panel) {
        super();
        this.pageModeGroup = panel;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int sheetIndex;
        // Ids not listed here leave rangeType as it was, so the steps below still run against the
        // previous scope.
        switch(checkedId) {
            case R.id.print_scope_selection_radio: {
                this.pageModeGroup.settings.rangeType = 1;
                this.pageModeGroup.pageSpinner.setEnabled(true);
                this.pageModeGroup.optionCheckBox.setEnabled(true);
                break;
            }
            case R.id.print_scope_active_sheet_radio: {
                this.pageModeGroup.settings.rangeType = 0;
                this.pageModeGroup.pageSpinner.setEnabled(false);
                this.pageModeGroup.optionCheckBox.setEnabled(true);
                break;
            }
            case R.id.print_scope_whole_book_radio: {
                this.pageModeGroup.settings.rangeType = 2;
                this.pageModeGroup.pageSpinner.setEnabled(false);
                this.pageModeGroup.optionCheckBox.setEnabled(false);
                break;
            }
        }

        // The selection scope reads the sheet named in the spinner; the active-sheet and
        // whole-book scopes both use the book's active sheet index.
        if(this.pageModeGroup.settings.rangeType == 1) {
            sheetIndex = this.pageModeGroup.book.indexOfSheet(this.pageModeGroup.pageSpinner.getText().toString());
        }
        else {
            sheetIndex = this.pageModeGroup.book.getActiveSheetIndex();
        }

        // A lookup miss gives a negative index, which keeps the previous sheet; printer.update
        // runs only for a new, valid index inside 0 to sheetCount-1.
        if(sheetIndex != this.pageModeGroup.settings.sheetIndex && sheetIndex >= 0 && sheetIndex < this.pageModeGroup.book.getSheetCount()) {
            this.pageModeGroup.settings.sheetIndex = sheetIndex;
            this.pageModeGroup.printer.update(this.pageModeGroup.getSelectedSheet(), this.pageModeGroup.settings, true);
        }

        // The page count is read after any update above, so the reset range of 1 to pageCount (or
        // 0 to 0 with no pages) matches the newly chosen sheet.
        if(this.pageModeGroup.customRangeRadio.isChecked()) {
            this.pageModeGroup.updatePageCount();
            this.pageModeGroup.updateRangeText(true);
            int fromPage = this.pageModeGroup.pageCount > 0 ? 1 : 0;
            this.pageModeGroup.settings.startPage = fromPage;
            this.pageModeGroup.settings.endPage = this.pageModeGroup.pageCount;
        }

        this.pageModeGroup.setDirty(true);
        // Focus leaves the copies field after every scope change.
        this.pageModeGroup.rangeEdit.clearFocus();
    }
}
