/*
 * Commits the range dialog: both pickers lose focus, their values go through setPageRange, and the
 * range button then shows the stored pages.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.content.DialogInterface;

final class RangeConfirmListener implements DialogInterface.OnClickListener {
    final RangeClickListener rangeClick;

    RangeConfirmListener(RangeClickListener listener) {
        super();
        this.rangeClick = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.rangeClick.rangeButton.startPicker.clearFocus();
        this.rangeClick.rangeButton.endPicker.clearFocus();
        this.rangeClick.rangeButton.setPageRange(this.rangeClick.rangeButton.startPicker.getValue(), this.rangeClick.rangeButton.endPicker.getValue());
        // Passing false makes updateRangeText use the stored pages, so pickers at 2 and 5 show "2"
        // and "5".
        this.rangeClick.rangeButton.updateRangeText(false);
    }
}
