/*
 * Handles the mode radios in the settings dialog. Slider enables OK while the dialog shows, and
 * stepper re-sets the step text.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.view.data_validation.DVMoreView;

final class RadioClickListener implements DVMoreView.OnRadioClickListener {
    final CellValueEditor cellEditor;

    public RadioClickListener(CellValueEditor outer) {
        cellEditor = outer;
    }

    @Override
    public final void onSliderModeSelected() {
        if (cellEditor.popupWindow != null && cellEditor.popupWindow.isShowing()) {
            cellEditor.popupWindow.getPositiveButton().setEnabled(true);
        }
    }

    @Override
    public final void onStepperModeSelected() {
        // Setting the same text again fires any attached TextWatcher, so the current step is
        // checked once more.
        cellEditor.moreView.stepInput.setText(cellEditor.moreView.stepInput.getText().toString());
    }
}
