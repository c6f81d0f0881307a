/*
 * Keeps the two range wheels ordered when the end wheel moves: if the end index reaches or passes
 * the start, the start wheel is pulled to it. The range button then shows both as one-based page
 * numbers.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice.common.beans.wheelview.WheelView;

final class EndWheelListener implements WheelView.OnChangeListener {
    final PrintOptionsPanel panel;

    EndWheelListener(PrintOptionsPanel panel) {
        this.panel = panel;
    }

    @Override // cn.norvavio.moffice.common.beans.wheelview.WheelView.OnChangeListener
    public final void onChanged(WheelView wheel) {
        if (panel.endPageWheel.getCurrIndex() <= panel.startPageWheel.getCurrIndex()) {
            panel.startPageWheel.setCurrIndex(panel.endPageWheel.getCurrIndex());
            panel.startPageWheel.invalidate();
        }
        panel.rangeButton.setText((panel.startPageWheel.getCurrIndex() + 1) + "-" + (panel.endPageWheel.getCurrIndex() + 1));
    }
}
