package cn.norvavio.moffice.spreadsheet.ui.print;

import android.widget.RadioGroup;

final class RangeModeListener implements RadioGroup.OnCheckedChangeListener {
    final PrintSettingsPanel rangeModeGroup;

    RangeModeListener(PrintSettingsPanel panel) {
        super();
        this.rangeModeGroup = panel;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int fromPage = 0;
        switch(checkedId) {
            // The whole range is stored as 0..0, and the range button is disabled.
            case 2131231479: {
                this.rangeModeGroup.settings.startPage = fromPage;
                this.rangeModeGroup.settings.endPage = fromPage;
                this.rangeModeGroup.rangeButton.setEnabled(false);
                break;
            }
            case 2131231480: {
                // A custom range starts as the full 1..pageCount, or 0..0 with no pages.
                this.rangeModeGroup.updatePageCount();
                this.rangeModeGroup.updateRangeText(true);
                if(this.rangeModeGroup.pageCount > 0) {
                    fromPage = 1;
                }

                this.rangeModeGroup.settings.startPage = fromPage;
                this.rangeModeGroup.settings.endPage = this.rangeModeGroup.pageCount;
                this.rangeModeGroup.rangeButton.setEnabled(true);
                break;
            }
        }

    }
}
