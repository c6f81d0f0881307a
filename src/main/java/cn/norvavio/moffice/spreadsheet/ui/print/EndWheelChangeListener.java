/*
 * Handles end-wheel moves by writing into the view that the panel's activeTarget names: the sheet
 * spinner gets the start wheel's text, and the range button gets the start and end texts joined by
 * the same separator that updateRangeText uses.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.common.beans.wheelview.WheelView;

final class EndWheelChangeListener implements WheelView.OnChangeListener {
    final PrintSettingsPanel panel;

    EndWheelChangeListener(PrintSettingsPanel settingsPanel) {
        super();
        this.panel = settingsPanel;
    }

    @Override
    public final void onChanged(WheelView wheel) {
        if(this.panel.activeTarget == this.panel.pageSpinner) {
            this.panel.activeTarget.setText(this.panel.startWheel.getCurrItem().getText());
        }
        else if(this.panel.activeTarget == this.panel.rangeButton) {
            cn.norvavio.moffice.common.beans.wheelview.WheelItem startItem = this.panel.startWheel.getCurrItem();
            cn.norvavio.moffice.common.beans.wheelview.WheelItem endItem = this.panel.endWheel.getCurrItem();
            int startNumber = startItem.getNumber();
            int endNumber = endItem.getNumber();
            if(endNumber < startNumber) {
                // Page items are numbered by their index, so an end item numbered 2 under a start
                // numbered 4 moves the start wheel to index 2.
                this.panel.startWheel.setCurrIndex(endNumber);
                startItem = this.panel.startWheel.getCurrItem();
                this.panel.startWheel.invalidate();
            }

            this.panel.rangeButton.setText(startItem.getText() + (char)65293 + endItem.getText());
        }

    }
}
