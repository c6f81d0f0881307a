/*
 * Maps the page-range radios to settings.startPage and endPage and enables rangeButton only for a
 * custom range. The custom choice asks the printer for a fresh page count before labelling and
 * storing the range. An unknown id leaves the stored range alone but still calls setDirty.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.widget.RadioGroup;
import cn.norvavio.moffice_eng.R;

final class RangeModeListener implements RadioGroup.OnCheckedChangeListener {
    final PrintSettingsPanel rangeModeGroup;

    RangeModeListener(PrintSettingsPanel panel) {
        super();
        this.rangeModeGroup = panel;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Serves as both ends for the whole range, and stays 0 for a custom range with no pages.
        int fromPage = 0;
        switch(checkedId) {
            // The whole range is stored as 0..0, and the range button is disabled.
            case R.id.print_range_all_radio: {
                this.rangeModeGroup.settings.startPage = fromPage;
                this.rangeModeGroup.settings.endPage = fromPage;
                this.rangeModeGroup.rangeButton.setEnabled(false);
                break;
            }
            case R.id.custom_range_radio: {
                // A custom range starts as the full 1..pageCount, or 0..0 with no pages.
                this.rangeModeGroup.updatePageCount();
                this.rangeModeGroup.updateRangeText(true);
                if(this.rangeModeGroup.pageCount > 0) {
                    fromPage = 1;
                }

                this.rangeModeGroup.settings.startPage = fromPage;
                // With pageCount 7 this stores 1..7. refreshControls reads any endPage above 0 as
                // a custom range.
                this.rangeModeGroup.settings.endPage = this.rangeModeGroup.pageCount;
                this.rangeModeGroup.rangeButton.setEnabled(true);
                break;
            }
        }
        this.rangeModeGroup.setDirty(true);

    }
}
