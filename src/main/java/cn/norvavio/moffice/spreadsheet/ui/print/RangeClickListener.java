/*
 * Opens the page-range dialog for the range button, or loads sheet names into the start wheel for
 * the sheet spinner; in both cases it sets activeTarget so the wheel and dismiss listeners know
 * where to write.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice_eng.R;

final class RangeClickListener implements android.view.View.OnClickListener {
    final PrintSettingsPanel rangeButton;

    RangeClickListener(PrintSettingsPanel panel) {
        super();
        this.rangeButton = panel;
    }

    @Override
    public final void onClick(View view) {
        switch(view.getId()) {
            case R.id.range_button: {
                // A tap on the button outside custom range mode does nothing.
                if(this.rangeButton.rangeModeGroup.getCheckedRadioButtonId() != R.id.custom_range_radio) {
                    return;
                }

                this.rangeButton.activeTarget = this.rangeButton.rangeButton;
                // The wheel items follow the last known page count, because updatePageCount is not
                // run here.
                this.rangeButton.syncWheelItems();
                if(this.rangeButton.pageCount != 0) {
                    CustomDialog dialog = new CustomDialog(this.rangeButton.mContext, CustomDialog.Style.NORMAL);
                    dialog.setTitleById(R.string.et_print_range_title);
                    // A view can have only one parent, so the reused pickerContent is detached
                    // from the previous dialog before setView.
                    if(this.rangeButton.pickerContent.getParent() != null) {
                        ((ViewGroup)this.rangeButton.pickerContent.getParent()).removeView(this.rangeButton.pickerContent);
                    }

                    dialog.setView(this.rangeButton.pickerContent);
                    dialog.setPositiveButton(R.string.et_dialog_ok, new RangeConfirmListener(this));
                    dialog.setNegativeButton(R.string.et_dialog_cancel, null);
                    // Both pickers span 1 to pageCount and start at the stored range; for example,
                    // four pages with a stored range of 2 to 3 show 2 and 3.
                    this.rangeButton.startPicker.setMinValue(1);
                    this.rangeButton.endPicker.setMinValue(1);
                    this.rangeButton.startPicker.setMaxValue(this.rangeButton.pageCount);
                    this.rangeButton.endPicker.setMaxValue(this.rangeButton.pageCount);
                    this.rangeButton.startPicker.setValue(this.rangeButton.settings.startPage);
                    this.rangeButton.endPicker.setValue(this.rangeButton.settings.endPage);
                    dialog.show();
                    // Both wheels share the page list, with the start on the first page and the
                    // end on the last, which is index 3 for four pages.
                    this.rangeButton.startWheel.setList(this.rangeButton.pageWheelItems);
                    this.rangeButton.endWheel.setList(this.rangeButton.pageWheelItems);
                    this.rangeButton.startWheel.setCurrIndex(0);
                    this.rangeButton.endWheel.setCurrIndex(this.rangeButton.pageWheelItems.size() - 1);
                    this.rangeButton.endWheel.setVisibility(View.VISIBLE);
                }

                return;
            }
            case R.id.print_range_sheet_spinner: {
                this.rangeButton.activeTarget = this.rangeButton.pageSpinner;
                this.rangeButton.startWheel.setList(this.rangeButton.rangeWheelItems);
                int sheetIndex = this.rangeButton.book.indexOfSheet(this.rangeButton.activeTarget.getText().toString());
                // A name not found in the book, or an index past the end of the list, puts the
                // wheel on the first sheet.
                this.rangeButton.startWheel.setCurrIndex(sheetIndex >= 0 && sheetIndex < this.rangeButton.rangeWheelItems.size() ? sheetIndex : 0);
                // The end wheel is hidden because a sheet choice has only one value.
                this.rangeButton.endWheel.setVisibility(View.GONE);
            }
        }
    }
}
