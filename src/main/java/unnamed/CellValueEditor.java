/*
 * Shows an in-place editor for the active cell, chosen by the validation on the top-left selected
 * cell: a stepper or a slider for validation type 1, or a dropdown list for type 3. Slider and
 * stepper callbacks write each new value straight into the cell. When the panel closes,
 * dismissListener puts back the original value and writes the final one inside a transaction. The
 * "more" buttons open a settings dialog that switches between slider and stepper and sets the
 * step. showEditor must run before the slider and stepper callbacks, because it sets stepSize,
 * sliderMax, stepIncrement and originalValue.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.ui.Slider;
import cn.norvavio.moffice.spreadsheet.ui.Stepper;
import cn.norvavio.moffice.spreadsheet.view.data_validation.DVMoreView;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;

/**
 * 当点击选择的单元格满足有效性时，弹出有效性editor
 */
public final class CellValueEditor implements View.OnClickListener, Slider.SliderListener, Stepper.StepperListener {
    private final int maxValue = Integer.MAX_VALUE;
    /**
     * The slider never has more than 65535 positions. It has fewer when max minus min is smaller
     * than that but at least one.
     */
    private final int defaultSliderMax = 65535;
    /**
     * Current seek bar maximum, recomputed by showEditor. onSliderProgress maps a progress equal
     * to it straight to the rule max.
     */
    private int sliderMax = defaultSliderMax;
    SheetController editor;
    View anchorView;
    DVMoreView moreView;
    CustomDialog popupWindow;
    private Slider slider;
    private Stepper stepper;
    /**
     * Amount one stepper press adds or subtracts. showEditor loads it from the cell validation's
     * stepInterval, and OkClickListener replaces it when stepper mode is confirmed.
     */
    double stepIncrement = 1;
    /**
     * Cell value per slider position, range / sliderMax, set by showEditor.
     */
    private double stepSize;
    /**
     * Last value the panel wrote to the cell. On dismiss it is compared with originalValue to
     * decide whether anything is committed.
     */
    private double currentValue;
    /**
     * Cell value when the panel opened. dismissListener restores it just before the transaction,
     * so the transaction records the change from this value to currentValue.
     */
    private double originalValue;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    /**
     * Registers itself on both "more" buttons and as the slider and stepper listener, so one
     * onClick serves both panels.
     */
    public CellValueEditor(
            SheetController editor,
            View anchorView, Slider slider, Stepper stepper) {
        this.editor = editor;
        this.anchorView = anchorView;
        this.slider = slider;
        this.stepper = stepper;
        slider.moreButton.setOnClickListener(this);
        stepper.moreButton.setOnClickListener(this);
        slider.setSliderListener(this);
        stepper.setStepperListener(this);
    }

    /**
     * Sets editor to null, so no slider, stepper, list or dismiss callback that reads editor may
     * run after this.
     */
    public final void release() {
        if (this.popupWindow != null) {
            this.popupWindow.destroy();
            this.popupWindow = null;
        }
        this.moreView = null;
        this.editor = null;
        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView = null;
        }
        if (this.slider != null) {
            slider.dispose();
            slider = null;
        }
        if (this.stepper != null) {
            stepper.dispose();
            stepper = null;
        }

    }

    /**
     * Maps the position to min + progress * stepSize, rounds it, clamps it to the bounds and
     * writes it only if it differs from the cell. Example: min 10, max 260, stepSize 1, progress
     * 100 gives 110.
     */
    @Override
    public final void onSliderProgress(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        BookHolder bookHolder = editor.getActiveBook();
        int row = bookHolder.getActiveCell().getRow();
        int col = bookHolder.getActiveCell().getCol();
        double cellValue = bookHolder.getCellNumericValue(row, col);
        ValidationBounds rule = bookHolder.getValidationManager().getBounds(bookHolder.getSelectedRange());
        currentValue = rule.min + (progress * stepSize);
        currentValue = Double.valueOf(NumberFormatUtil.round(currentValue));
        if (currentValue < rule.min) {
            currentValue = rule.min;
        }
        // The last position always yields exactly max, even when progress * stepSize falls
        // slightly short of it.
        if (currentValue > rule.max || progress == sliderMax) {
            currentValue = rule.max;
        }
        if (currentValue != cellValue) {
            bookHolder.setCellNumericValue(row, col, currentValue);
        }
    }

    /**
     * Acts only while the plus button is enabled. Example: min 0, max 10, step 3, cell 9. The
     * value becomes 12, which is at or above max but not equal to it, so it goes back to 9 and
     * plus is disabled.
     */
    @Override
    public final void stepUp() {
        if (stepper.upButton.isEnabled()) {
            BookHolder bookHolder = editor.getActiveBook();
            int row = bookHolder.getActiveCell().getRow();
            int col = bookHolder.getActiveCell().getCol();
            ValidationBounds rule = bookHolder.getValidationManager().getBounds(bookHolder.getSelectedRange());
            double value = bookHolder.getCellNumericValue(row, col) + stepIncrement;
            if (value < rule.max) {
                stepper.upButton.setEnabled(true);
            }
            if (value > rule.min) {
                stepper.downButton.setEnabled(true);
            }
            // value - stepIncrement is the value before the press, so this branch catches a cell
            // that started below min and snaps it to min.
            if ((value - stepIncrement) < rule.min) {
                value = rule.min;
                stepper.downButton.setEnabled(false);
            } else if (value >= rule.max) {
                if (rule.max != value) {
                    value -= stepIncrement;
                }
                stepper.upButton.setEnabled(false);
                stepper.upButton.setPressed(false);
            }
            currentValue = value;
            bookHolder.setCellNumericValue(row, col, value);
        }
    }

    /**
     * Mirror of stepUp for the minus button.
     */
    @Override
    public final void stepDown() {
        // Example: min 0, max 10, step 3, cell 1. The value becomes -2, which is at or below min,
        // so minus is disabled and the value goes back to 1.
        if (stepper.downButton.isEnabled()) {
            BookHolder bookHolder = editor.getActiveBook();
            int row = bookHolder.getActiveCell().getRow();
            int col = bookHolder.getActiveCell().getCol();
            ValidationBounds rule = bookHolder.getValidationManager().getBounds(bookHolder.getSelectedRange());
            double value = bookHolder.getCellNumericValue(row, col) - stepIncrement;
            if (value < rule.max) {
                stepper.upButton.setEnabled(true);
            }
            if (value > rule.min) {
                stepper.downButton.setEnabled(true);
            }
            // value + stepIncrement is the value before the press, so a cell that started above
            // max snaps to max and plus is disabled.
            if ((value + stepIncrement) > rule.max) {
                value = rule.max;
                stepper.upButton.setEnabled(false);
            } else if (value <= rule.min) {
                stepper.downButton.setEnabled(false);
                stepper.downButton.setPressed(false);
                if (rule.min != value) {
                    value += stepIncrement;
                }
            }
            currentValue = value;
            bookHolder.setCellNumericValue(row, col, value);
        }
    }

    /**
     * Validation type is read for a one-cell range at the selection's top-left corner. The number
     * branch also needs cell type 0 and a finite value. Any other case falls through to the type 3
     * list check.
     */
    public final void showEditor(Rect rect) {
        BookHolder bookHolder = editor.getActiveBook();
        int row = bookHolder.getActiveCell().getRow();
        int col = bookHolder.getActiveCell().getCol();
        ValidationList moduleRule = bookHolder.getValidationManager();
        SelectedRange cellRange = bookHolder.getSelectedRange();
        SelectedRange new_cellRange = new SelectedRange(
                cellRange.start.row, cellRange.start.col, cellRange.start.row, cellRange.start.col );
        boolean isInRange = editor.getActiveBook().getValidationManager().getType(new_cellRange) == 1;
        if (isInRange && bookHolder.getCellType(row, col) == 0
                && Fraction.isFinite(bookHolder.getCellNumericValue(row, col))
                ) {
            double value = bookHolder.getCellNumericValue(row, col);
            CellValidation dangerousRule = moduleRule.getValidation(row, col);
            ValidationBounds cellRule = moduleRule.getBounds(cellRange);
            if (dangerousRule.controlType == 1) {
                stepIncrement = dangerousRule.stepInterval;
                currentValue = value;
                originalValue = value;
                bookHolder = editor.getActiveBook();
                int row1 = bookHolder.getActiveCell().getRow();
                int col1 = bookHolder.getActiveCell().getCol();
                ValidationBounds rule1 = bookHolder.getValidationManager().getBounds(bookHolder.getSelectedRange());
                double value1 = bookHolder.getCellNumericValue(row1, col1);
                // Buttons follow where the value lies. Later checks override earlier ones, so when
                // min, max and the value are all equal, plus ends enabled and minus disabled.
                if (value1 >= rule1.min && value1 <= rule1.max) {
                    stepper.upButton.setEnabled(true);
                    stepper.downButton.setEnabled(true);
                }
                if (value1 >= rule1.max) {
                    stepper.upButton.setEnabled(false);
                    stepper.downButton.setEnabled(true);
                }
                if (value1 <= rule1.min) {
                    stepper.upButton.setEnabled(true);
                    stepper.downButton.setEnabled(false);
                }
                ExtractPanelManager.getInstance().dismiss();
                // Passing dismissListener ties the commit in onDismiss to this panel closing.
                ExtractPanelManager.getInstance().showStepper(anchorView, stepper, rect, dismissListener);
            } else {
                stepIncrement = dangerousRule.stepInterval;
                double range = cellRule.max - cellRule.min;
                // Infinite or huge ranges are capped at 9.9e307 so that stepSize stays a finite
                // number.
                if (range >= 1e+308 || range <= -1e+308
                        || range == Double.POSITIVE_INFINITY || range == Double.NEGATIVE_INFINITY) {
                    range = 9.9e+307;
                }
                sliderMax = defaultSliderMax;
                // sliderMax is min(65535, (int) range), or 65535 when range is between 0 and 1. A
                // range of 250 gives 250 positions of 1. A range of 1e6 gives 65535 positions.
                sliderMax = (range > sliderMax || (range > 0 && range < 1)) ? sliderMax : ((int) range);
                this.slider.seekBar.setMax(sliderMax);
                // Example: a range of 250 gives 1 per position, and a range of 1e6 gives about
                // 15.26 per position.
                stepSize = range / sliderMax;
                currentValue = value;
                originalValue = value;
                // Only the position uses the clamped copy; currentValue and originalValue keep the
                // raw cell value. Example: min 10, max 260, value 110, stepSize 1 gives progress
                // 100.
                if (value > cellRule.max) {
                    value = cellRule.max;
                }
                if (value < cellRule.min) {
                    value = cellRule.min;
                }
                double progress = value - cellRule.min;
                progress /= stepSize;
                this.slider.seekBar.setProgress((int) progress);
                ExtractPanelManager.getInstance().dismiss();
                ExtractPanelManager.getInstance().showSlider(anchorView, slider, rect, dismissListener);
            }
        } else{
            SelectedRange new_cellRange2 = new SelectedRange(
                    cellRange.start.row, cellRange.start.col, cellRange.start.row, cellRange.start.col );
            isInRange = editor.getActiveBook().getValidationManager().getType(new_cellRange2) == 3;
            if (isInRange) {
                List<String> allowedList = new ArrayList<String>();
                // Items are collected for the whole selection, not only for its top-left cell.
                moduleRule.collectListItems(cellRange,allowedList,maxValue);

                if (allowedList.size() > 0) {
                    if (WindowUtils.isTablet(anchorView.getContext())) {
                        adapter = new ArrayAdapter<String>(anchorView.getContext(), R.layout.v10_et_dropdown_item_text_tablet, allowedList);
                    } else {
                        adapter = new ArrayAdapter<String>(anchorView.getContext(), R.layout.v10_et_dropdown_item_text, allowedList);
                    }
                    // The ListView is built once and reused; only its adapter is replaced on each
                    // call.
                    if (listView == null){
                        listView = new ListView(anchorView.getContext());
                        listView.setLayoutParams(new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
                        listView.setCacheColorHint(0);
                        if (WindowUtils.isTablet(anchorView.getContext())) {
                            listView.setDivider(anchorView.getContext().getResources().getDrawable(R.drawable.phone_et_item_bottom_divider));
                            listView.setSelector(R.drawable.phone_et_extra_bottom_selector);
                        }
                        listView.setOnItemClickListener(new ListItemClickListener(this));
                    }
                    listView.setAdapter(adapter);
                    ExtractPanelManager.getInstance().dismiss();
                    ExtractPanelManager.getInstance().showList(anchorView, listView, rect);
                } else {
                    // With no items, nothing is shown and the previous adapter is dropped.
                    adapter = null;
                }
            }
        }
    }

    /**
     * Runs only if the value changed. It writes originalValue back outside the transaction, then
     * writes currentValue, recalculates and commits inside one, and scrolls to the selection. A
     * circular reference shows a toast and still commits, but skips the scroll.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            if (currentValue != originalValue) {
                BookHolder bookHolder = editor.getActiveBook();
                int row = bookHolder.getActiveCell().getRow();
                int col = bookHolder.getActiveCell().getCol();
                bookHolder.setCellNumericValue(row, col, originalValue);
                editor.getTransaction().start();
                try {
                    bookHolder.setCellNumericValue(row, col, currentValue);
                    bookHolder.recalculateCell(row, col);
                    editor.getTransaction().commit();
                    ScrollManager.getInstance().getScroller().scrollTo(bookHolder.getSelectedRange(),
                            3, true);
                } catch (FormulaEngine.CircularReferenceException e) {
                    ToastHelper.postToast(R.string.et_formula_have_circular_reference, Toast.LENGTH_LONG);
                    editor.getTransaction().commit();
                }
            }

        }
    };

    /**
     * Only the data validation step button is handled; clicks with any other id do nothing.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_validation_step_button :
                ExtractPanelManager.getInstance().dismiss();
                BookHolder bookHolder = editor.getActiveBook();
                int row = bookHolder.getActiveCell().getRow();
                int col = bookHolder.getActiveCell().getCol();
                ValidationList moduleRule = bookHolder.getValidationManager();
                CellValidation cellRule = moduleRule.getValidation(row, col);
                ValidationBounds rule = moduleRule.getBounds(bookHolder.getSelectedRange());
                // moreView and popupWindow are created lazily and reused on later opens.
                if (moreView == null) {
                    moreView = new DVMoreView(this.anchorView.getContext());
                    moreView.setOnClickListener(this);
                    moreView.setOnRadioClickListener(new RadioClickListener(this));
                }

                // A new watcher is attached on each open. OkClickListener and
                // CellEditCancelListener are handed it so they can detach it.
                TextWatcher watcher = new EditorTextWatcher(this, rule);
                moreView.stepInput.addTextChangedListener(watcher);
                if (popupWindow == null) {
                    popupWindow = new CustomDialog(anchorView.getContext(), CustomDialog.DialogType.DEFAULT);
                    popupWindow.setCanAutoDismiss(false);
                    if (WindowUtils.isTablet(anchorView.getContext())) {
                        // Only on tablets does closing the dialog post a keyboard hide.
                        popupWindow.setOnDismissListener(new DialogDismissListener(this));
                    }
                    popupWindow.setView(moreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                String stepValue = String.valueOf(stepIncrement);
                // A trailing ".0" is cut off, so 1.0 shows as "1" and 10.0 as "10", while 0.5
                // stays "0.5".
                moreView.stepInput.setText(stepValue.endsWith(".0") ? stepValue.subSequence(0, stepValue.indexOf(".0")) : stepValue);
                // Preselects the radio that matches the stored mode, where 0 is slider.
                if (cellRule.controlType == 0) {
                    moreView.sliderOption.performClick();
                } else {
                    moreView.stepperOption.performClick();
                }
                popupWindow.setTitleById(R.string.et_set_valid_setting);
                popupWindow.setPositiveButton(R.string.public_ok, new OkClickListener(this, watcher, cellRule));
                popupWindow.setNegativeButton(R.string.public_cancel, new CellEditCancelListener(this, watcher));
                popupWindow.show();

                break;
        }

    }

}
