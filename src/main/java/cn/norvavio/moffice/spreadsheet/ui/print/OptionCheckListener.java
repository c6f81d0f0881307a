/*
 * Stores the option checkbox state in settings and, in custom range mode, refreshes the printer
 * with it before recounting pages and resetting the range to all of them.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.widget.CompoundButton;

final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PrintSettingsPanel customRangeRadio;

    OptionCheckListener(PrintSettingsPanel panel) {
        super();
        this.customRangeRadio = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // refreshControls detaches this listener while it restores the checkbox, so only user taps
        // reach this point and reset a custom range.
        this.customRangeRadio.settings.optionEnabled = checked;
        if(this.customRangeRadio.customRangeRadio.isChecked()) {
            this.customRangeRadio.printer.update(this.customRangeRadio.getSelectedSheet(), this.customRangeRadio.settings, true);
            this.customRangeRadio.updatePageCount();
            this.customRangeRadio.updateRangeText(true);
            int fromPage = this.customRangeRadio.pageCount > 0 ? 1 : 0;
            this.customRangeRadio.settings.startPage = fromPage;
            this.customRangeRadio.settings.endPage = this.customRangeRadio.pageCount;
        }

        this.customRangeRadio.setDirty(true);
    }
}
