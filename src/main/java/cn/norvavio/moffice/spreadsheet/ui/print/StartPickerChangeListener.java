/*
 * Keeps the end picker no lower than the start picker: raising the start above the end pulls the
 * end up with it, so start 6 against end 4 gives 6 and 6.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

final class StartPickerChangeListener implements MyNumberPicker.OnValueChangedListener {
    final PrintSettingsPanel rangeButton;

    StartPickerChangeListener(PrintSettingsPanel panel) {
        super();
        this.rangeButton = panel;
    }

    @Override
    public final void onValueChanged() {
        int start = this.rangeButton.startPicker.getValue();
        if(this.rangeButton.endPicker.getValue() < start) {
            this.rangeButton.endPicker.setValue(start);
        }

    }
}
