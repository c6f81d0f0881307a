/*
 * Keeps the page-range dialog's start picker no higher than its end picker: when the end value
 * drops below the start, the start follows it down, so start 5 with end 3 becomes 3 and 3.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

final class EndPickerChangeListener implements MyNumberPicker.OnValueChangedListener {
    final PrintSettingsPanel rangeButton;

    EndPickerChangeListener(PrintSettingsPanel panel) {
        super();
        this.rangeButton = panel;
    }

    @Override
    public final void onValueChanged() {
        int start = this.rangeButton.startPicker.getValue();
        int end = this.rangeButton.endPicker.getValue();
        if(end < start) {
            this.rangeButton.startPicker.setValue(end);
        }

    }
}
