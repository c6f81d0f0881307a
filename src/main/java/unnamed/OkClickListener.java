/*
 * Applies the settings dialog. It detaches the step watcher and stores the chosen mode on the
 * cell's validation: 0 for slider, 1 for stepper. For stepper it parses the typed step into both
 * the validation and the editor, then hides the keyboard and closes the dialog.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.widget.Toast;

final class OkClickListener implements DialogInterface.OnClickListener {
    final CellValueEditor cellEditor;
    final TextWatcher watcher;
    final CellValidation valueInfo;

    OkClickListener(CellValueEditor outer, TextWatcher textWatcher, CellValidation cellRule) {
        cellEditor = outer;
        watcher = textWatcher;
        valueInfo = cellRule;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            cellEditor.moreView.stepInput.removeTextChangedListener(watcher);
            String step = cellEditor.moreView.stepInput.getText().toString();
            if (cellEditor.moreView.sliderOption.isChecked()) {
                valueInfo.controlType = 0;
            } else {
                valueInfo.controlType = 1;
                // If Double.valueOf cannot parse the text, the catch shows a toast and the dialog
                // stays open. By then the watcher is already removed and controlType is already 1.
                // In slider mode the typed step is not read.
                valueInfo.stepInterval = Double.valueOf(cellEditor.moreView.stepInput.getText().toString());
                cellEditor.stepIncrement = valueInfo.stepInterval;
            }
            KeyboardUtils.hideKeyboard(cellEditor.moreView.stepInput);
            cellEditor.popupWindow.dismiss();
        } catch (Exception e) {
            ToastHelper.showToast(R.string.et_input_valid_number, Toast.LENGTH_LONG);
        }
    }
}
