/*
 * Handles start-wheel moves by writing into the view that activeTarget names: the sheet spinner
 * gets the chosen sheet text, and the range button gets the start and end texts joined by the
 * separator that updateRangeText uses.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.common.beans.wheelview.WheelView;

final class StartWheelChangeListener implements WheelView.OnChangeListener {
    final PrintSettingsPanel panel;

    StartWheelChangeListener(PrintSettingsPanel settingsPanel) {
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
            if(endItem.getNumber() < startNumber) {
                // Page items are numbered by index, so a start numbered 4 over an end numbered 2
                // moves the end wheel to index 4, and the button shows "5" and "5".
                this.panel.endWheel.setCurrIndex(startNumber);
                endItem = this.panel.endWheel.getCurrItem();
                this.panel.endWheel.invalidate();
            }

            this.panel.rangeButton.setText(startItem.getText() + (char)65293 + endItem.getText());
        }

    }
}
