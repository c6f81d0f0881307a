/*
 * Checks the step typed into the settings dialog as each character changes, showing an error
 * message and enabling or disabling the dialog's OK button. It works only on the dialog state held
 * by CellValueEditor: moreView's error text and popupWindow's positive button. OkClickListener or
 * the cancel listener removes it.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class EditorTextWatcher implements TextWatcher {
    final CellValueEditor cellEditor;
    /**
     * Bounds read from the selection when the more button was clicked. They set the largest step
     * allowed.
     */
    final ValidationBounds bounds;

    EditorTextWatcher(CellValueEditor cellEditor, ValidationBounds bounds1) {
        this.cellEditor = cellEditor;
        this.bounds = bounds1;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Validates the step while it is typed. Text that does not parse, non-finite values and
     * magnitudes beyond 1e308 disable OK.
     */
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        double value = 0;
        try {
            // Empty or unparsable text throws NumberFormatException here and is handled by the
            // catch below.
            value = Double.valueOf(s.toString());
            if (value > 1e308 || value < -1e308 || value == Double.NEGATIVE_INFINITY
                    || value == Double.POSITIVE_INFINITY || !Fraction.isFinite(value)) {
                cellEditor.moreView.errorText.setText(R.string.et_invalid_number);
                cellEditor.popupWindow.getPositiveButton().setEnabled(false);
            } else {
                    // A step larger than max minus min is rejected. With bounds 0..10, a step of
                    // 12 is too large and 5 is accepted.
                    double limit = bounds.max - bounds.min;
                    if (limit >= 1e+308 || limit <= -1e+308
                            || limit == Double.POSITIVE_INFINITY || limit == Double.NEGATIVE_INFINITY) {
                        // Same cap as the slider range in showEditor, so an unbounded rule still
                        // gives a finite limit.
                        limit = 9.9e+307;
                    }
                    // Only an upper limit is checked, so a step of 0 or a negative step enables
                    // OK.
                    if (value > limit) {
                        cellEditor.moreView.errorText.setVisibility(View.VISIBLE);
                        cellEditor.moreView.errorText.setText(R.string.et_value_interval_too_large);
                        cellEditor.popupWindow.getPositiveButton().setEnabled(false);
                    } else {
                        cellEditor.moreView.errorText.setText("");
                        cellEditor.popupWindow.getPositiveButton().setEnabled(true);
                    }
            }
        } catch (Exception e) {
            cellEditor.moreView.errorText.setText(R.string.et_invalid_number);
            cellEditor.popupWindow.getPositiveButton().setEnabled(false);
        }
    }
}
