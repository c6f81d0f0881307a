/*
 * Keeps the two range wheels ordered when the start wheel moves: if the end index is at or before
 * the start, the end wheel is pushed to it. The range button then shows both as one-based page
 * numbers.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice.common.beans.wheelview.WheelView;

final class StartWheelListener implements WheelView.OnChangeListener {
    final PrintOptionsPanel panel;

    StartWheelListener(PrintOptionsPanel panel) {
        this.panel = panel;
    }

    @Override // cn.norvavio.moffice.common.beans.wheelview.WheelView.OnChangeListener
    public final void onChanged(WheelView wheel) {
        if (panel.endPageWheel.getCurrIndex() <= panel.startPageWheel.getCurrIndex()) {
            panel.endPageWheel.setCurrIndex(panel.startPageWheel.getCurrIndex());
            panel.endPageWheel.invalidate();
        }
        panel.rangeButton.setText((panel.startPageWheel.getCurrIndex() + 1) + "-" + (panel.endPageWheel.getCurrIndex() + 1));
    }
}
