/*
 * Shows in-cell input controls for data-validated cells of the active sheet: a stepper or a slider
 * for numeric validations, and a pick list for list validations, each placed near a given Rect.
 * showPopupAt picks the control from the active cell's validation type and controlType, then sets
 * up the slider or stepper state. The slider and stepper callbacks write each new value straight
 * into the cell and track it in currentValue. When a slider or stepper popup closes, the shared
 * dismiss listener records the net change in one transaction. The more button opens a dialog that
 * edits the step interval and switches between slider and stepper.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.UiHandler;
import cn.norvavio.moffice.spreadsheet.ui.Slider;
import cn.norvavio.moffice.spreadsheet.ui.Stepper;
import cn.norvavio.moffice.spreadsheet.ui.common.AnchorPopup;
import cn.norvavio.moffice.spreadsheet.ui.common.ListPopup;
import cn.norvavio.moffice.spreadsheet.view.data_validation.DVMoreView;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;
import java.util.List;

public final class DataValidationPopup implements View.OnClickListener, Slider.SliderListener, Stepper.StepperListener {

    /**
     * Step used by the stepper. It is copied from the cell's validation on each show and again
     * when the step dialog's OK succeeds.
     */
    double stepInterval = 1;
    private ListView valueListView;
    private View anchorView;
    private ArrayAdapter<String> listAdapter;
    /**
     * Cell value when the slider or stepper was opened. The dismiss listener compares it with
     * currentValue to decide whether anything changed.
     */
    private double originalValue;
    private double currentValue;
    /**
     * Cap on how many items collectListItems gathers for the pick list.
     */
    private final int maxListItems = 10;
    private Slider sliderView;
    private AnchorPopup sliderPopup;
    /**
     * Value covered by one slider tick, which is the span divided by sliderMax.
     */
    private double stepSize;
    private final int defaultSliderMax = 65535;
    /**
     * Tick count of the seek bar. A progress equal to it is mapped exactly to the validation
     * maximum.
     */
    private int sliderMax = defaultSliderMax;
    DVMoreView moreView;
    CustomDialog valueDialog;
    SheetBook document;
    private Stepper stepperView;
    private AnchorPopup stepperPopup;
    private static DataValidationPopup instance;
    ListPopup listPopup;

    // Writes the edited value back as a single undoable change when a popup closes
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public final void onDismiss() {

            if (currentValue != originalValue) {

                Sheet sheet = document.getActiveSheet();
                int row = sheet.getActiveCell().getRow();
                int col = sheet.getActiveCell().getColumn();
                // The original value is put back outside the transaction and the final value is
                // written inside it. The transaction therefore covers a change from the original
                // value to the final one, not from the last value the slider or stepper wrote
                // directly.
                sheet.setNumber(row, col, originalValue);
                document.getTransactionManager().start();
                sheet.setNumber(row, col, currentValue);
                sheet.refreshCell(row, col);
                document.getTransactionManager().commit();
            }
        }
    };

    public DataValidationPopup(SheetBook document, View view, Slider slider, Stepper stepper) {
        this.document = document;
        this.anchorView = view;
        this.sliderView = slider;
        this.stepperView = stepper;
        slider.moreButton.setOnClickListener(this);
        stepper.moreButton.setOnClickListener(this);
        slider.setSliderListener(this);
        stepper.setStepperListener(this);
    }

    public static void create(SheetBook document, View view, Slider slider, Stepper stepper) {
        instance = new DataValidationPopup(document, view, slider, stepper);
    }

    public static DataValidationPopup getInstance() {
        // Returns null only when an instance exists but its document field is null. Otherwise it
        // returns the instance, which is itself null before create has run.
        if (instance == null || instance.document != null) {
            return instance;
        }
        return null;
    }


    /**
     * Only the slider and stepper popups count here, not the list popup. Slider and stepper events
     * are therefore ignored unless one of those two popups is open.
     */
    private boolean isShowing() {
        return (sliderPopup != null && sliderPopup.isShowing()) ||
                (stepperPopup != null && stepperPopup.isShowing());
    }


    @Override
    public final void onSliderProgress(SeekBar seekBar) {

        if (isShowing()) {

            final int progress = seekBar.getProgress();
            Sheet sheet = document.getActiveSheet();
            int row = sheet.getActiveCell().getRow();
            int col = sheet.getActiveCell().getColumn();
            // The cell's current number, read before the new value is computed, so that a write is
            // skipped when nothing moved.
            double d = sheet.getNumber(row, col);
            ValidationBounds validation = sheet.getValidations().getBounds(sheet.getSelectionRange());
            // Maps the tick to a value. Example: with min 0, max 10.5 and 10 ticks, stepSize is
            // 1.05, so progress 3 gives 3.15.
            currentValue = validation.min + progress * stepSize;
            currentValue = Double.valueOf(NumberFormatUtil.round(currentValue));
            if (currentValue < validation.min) {
                currentValue = validation.min;

            }
            // At the last tick the exact maximum is forced, so rounding of progress times stepSize
            // cannot stop short of it. In the example above, progress 10 gives 10.5.
            if ((currentValue > validation.max) || progress == sliderMax) {
                currentValue = validation.max;
            }

            if (currentValue != d) {
                sheet.setNumber(row, col, currentValue);
            }
        }
    }

    /**
     * Checks only the top-left cell of the range. Type code 1 is the code showPopupAt pairs with
     * the slider and stepper.
     */
    public final boolean isFirstValidationType(CellRange range) {

        CellRange cellRange = new CellRange(range.first.row, range.first.col,
                range.first.row, range.first.col);
        int type = document.getActiveSheet().getValidations().getType(cellRange);
        return type == 1;
    }


    @Override
    public final void stepUp() {
        if (isShowing()) {
            if(stepperView.upButton.isEnabled()) {
                Sheet sheet = document.getActiveSheet();
                int row = sheet.getActiveCell().getRow();
                int col = sheet.getActiveCell().getColumn();
                ValidationBounds validation = sheet.getValidations().getBounds(sheet.getSelectionRange());
                // Proposed value is one step above the cell's number. Button states are then set
                // from where that value lands.
                double v = sheet.getNumber(row, col) + stepInterval;
                if (v < validation.max) {
                    stepperView.upButton.setEnabled(true);
                }
                if (v > validation.min) {
                    stepperView.downButton.setEnabled(true);
                }
                // A cell that started below min is snapped to min. At or past max, a step that
                // would overshoot is taken back. Example: min 0, max 10, step 3 and cell 9 give v
                // 12, which is reverted to 9 with up disabled. Cell 7 gives exactly 10, which is
                // kept, and up is disabled.
                if (v - stepInterval < validation.min) {
                    v = validation.min;
                    stepperView.downButton.setEnabled(false);
                } else if (v >= validation.max) {
                    if (validation.max != v) {
                        v -= stepInterval;
                    }
                    stepperView.upButton.setEnabled(false);
                    // Clears the pressed look of the up button that was just disabled.
                    stepperView.upButton.setPressed(false);
                }
                currentValue = v;
                sheet.setNumber(row, col, v);
            }

        }
    }


    @Override
    public final void stepDown() {

        if (isShowing()) {
            if(stepperView.downButton.isEnabled()) {
                Sheet sheet = document.getActiveSheet();
                int row = sheet.getActiveCell().getRow();
                int col = sheet.getActiveCell().getColumn();

                ValidationBounds range = sheet.getValidations().getBounds(sheet.getSelectionRange());
                // Mirror of stepUp: the proposed value is one step below the cell's number.
                double v = sheet.getNumber(row, col) - stepInterval;
                if (v < range.max) {
                    stepperView.upButton.setEnabled(true);
                }
                if (v > range.min) {
                    stepperView.downButton.setEnabled(true);
                }
                // A cell that started above max is snapped to max. At or below min, a step that
                // would undershoot is taken back. Example: min 0, step 3 and cell 2 give v −1,
                // which returns to 2 with down disabled.
                if (stepInterval + v > range.max) {
                    v = range.max;
                    stepperView.upButton.setEnabled(false);
                } else if (v <= range.min) {
                    stepperView.downButton.setEnabled(false);
                    stepperView.downButton.setPressed(false);
                    if (range.min != v) {
                        v += stepInterval;
                    }
                }

                currentValue = v;
                sheet.setNumber(row, col, v);
            }
        }
    }

    /**
     * Closing the slider or stepper popup fires dismissListener, which commits any value that was
     * changed while it was open.
     */
    public final void dismissPopups() {
        if (listPopup != null && listPopup.isShowing()) {
            listPopup.dismiss();
        }

        if (sliderPopup != null && sliderPopup.isShowing()) {
            sliderPopup.dismiss();
        }

        if (stepperPopup != null && stepperPopup.isShowing()) {
            stepperPopup.dismiss();
        }
    }

    /**
     * Reads the locked flag of the active sheet's protection.
     */
    public final boolean isEditingDisabled() {
        return document.getActiveSheet().getProtection().locked;
    }

    /**
     * Checks only the top-left cell. Type code 3 is the code shown as a pick list.
     */
    public final boolean isSecondValidationType(CellRange range) {

        CellRange cellRange = new CellRange(range.first.row, range.first.col, range.first.row, range.first.col);
        int type = document.getActiveSheet().getValidations().getType(cellRange);
        return type == 3;
    }

    public final void showPopupAt(Rect anchor) {

        Sheet sheet = document.getActiveSheet();
        int row = sheet.getActiveCell().getRow();
        int col = sheet.getActiveCell().getColumn();

        ValidationList validations = sheet.getValidations();
        CellRange cursorRange = sheet.getSelectionRange();


        // The numeric path needs type 1, a cell type of 0 and a number that NumberValidator
        // accepts. Any other cell that is not type 3 shows nothing.
        if (isFirstValidationType(cursorRange) && sheet.getCellType(row, col) == 0 &&
                NumberValidator.isValid(sheet.getNumber(row, col))) {
            double workValue = sheet.getNumber(row, col);

            CellValidation validation = validations
                    .getValidation(row, col);
            ValidationBounds range = validations.getBounds(cursorRange);

            // controlType 1 selects the stepper; any other value falls through to the slider.
            if (validation.controlType == 1) {

                this.stepInterval = validation.stepInterval;
                this.currentValue = workValue;
                // Setting both values to the cell's number means a popup closed without changes
                // writes nothing.
                this.originalValue = workValue;

                // The popup is built once and reused, so the dismiss listener is attached only
                // once.
                if (stepperPopup == null) {
                    stepperPopup = new AnchorPopup(this.anchorView,
                            stepperView);
                    stepperPopup.setOnDismissListener(dismissListener);
                }

                Sheet sheet2 = document.getActiveSheet();
                int row2 = sheet2.getActiveCell().getRow();
                int col2 = sheet2.getActiveCell().getColumn();
                ValidationBounds range2 = sheet2.getValidations()
                        .getBounds(sheet2.getSelectionRange());
                double val = sheet2.getNumber(row2, col2);
                // Button states: strictly inside the range both buttons are enabled, at or above
                // max only down, at or below min only up. When min equals max and the value equals
                // both, the last check wins and only up stays enabled.
                if (val >= range2.min && val <= range2.max) {
                    stepperView.upButton.setEnabled(true);
                    stepperView.downButton.setEnabled(true);
                }
                if (val >= range2.max) {
                    stepperView.upButton.setEnabled(false);
                    stepperView.downButton.setEnabled(true);
                }

                if (val <= range2.min) {
                    stepperView.upButton.setEnabled(true);
                    stepperView.downButton.setEnabled(false);
                }
                // Reopening dismisses first. Because currentValue and originalValue were just
                // reset, the dismiss listener fired here finds them equal and records nothing.
                if (stepperPopup
                        .isShowing()) {
                    stepperPopup
                            .dismiss();
                }
                stepperPopup
                        .showAt(true, anchor);


            } else {

                stepInterval = validation.stepInterval;
                double vRange = range.max - range.min;

                // An infinite or near-overflow span is capped at 9.9E307, so stepSize and the tick
                // conversion stay finite.
                if (vRange >= 1E308 || vRange <= -1E308
                        || vRange == Double.POSITIVE_INFINITY
                        || vRange == Double.NEGATIVE_INFINITY) {
                    vRange = 9.9E307;
                }
                sliderMax = defaultSliderMax;
                // The slider gets at most 65535 ticks. Narrower spans get one tick per whole unit,
                // truncated but at least one: 0..10.5 gives 10 ticks of 1.05, and 0..1,000,000
                // gives 65535 ticks of about 15.26.
                sliderMax = vRange > (double) sliderMax ? sliderMax
                        : Math.max(1, (int) vRange);
                sliderView.seekBar.setMax(sliderMax);

                stepSize = vRange / (double) sliderMax;
                currentValue = workValue;
                originalValue = workValue;
                // The cell value is clamped into [min, max], then turned into a truncated tick.
                // Example: min 0 and stepSize 1.05 with value 5 give 4.76, so progress 4.
                double val = range.max < workValue ? range.max : workValue;
                val = val < range.min ? range.min : val;
                val = (val - range.min) / stepSize;
                sliderView.seekBar.setProgress((int) val);

                if (sliderPopup == null) {
                    sliderPopup = new AnchorPopup(anchorView, sliderView);
                    sliderPopup.setOnDismissListener(dismissListener);
                }
                if (sliderPopup.isShowing()) {
                    sliderPopup.dismiss();
                }

                sliderPopup.showNear(true, anchor);

            }

        } else if (isSecondValidationType(cursorRange)) { // second type of validation

            List list = new ArrayList();

            // At most maxListItems items are gathered from the validation for the selected range.
            validations.collectListItems(cursorRange, list, maxListItems);

            if (list.size() > 0) {
                listAdapter = new ArrayAdapter<String>(anchorView.getContext(),
                        2130903176, list);


                // The list view and its click listener are built once. The listener looks up the
                // active sheet and cell when clicked, so it follows later selections.
                if(valueListView == null){
                    valueListView = new ListView(anchorView.getContext());
                    // Fixed width of 200 pixels; the height wraps the items.
                    valueListView.setLayoutParams(new ViewGroup.LayoutParams(200,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    valueListView.setCacheColorHint(0);
                    valueListView.setDivider(anchorView.getContext().getResources().getDrawable(R.drawable.et_datavalidation_list_divider));
                    valueListView.setSelector(R.drawable.et_datavalidation_list_selector);
                    valueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public final void onItemClick(AdapterView<?> parent, View view,
                                                      int position, long id) {

                            Sheet sheet = document.getActiveSheet();
                            String value = ((TextView) view).getText().toString();
                            int row = sheet.getActiveCell().getRow();
                            int col = sheet.getActiveCell().getColumn();

                            // A picked item is written as a single undo step. The cell open in
                            // the formula bar is closed first, so that no later commit writes the
                            // bar's old text over the pick.
                            ActivityRef.getModeController().finishEditing();
                            document.getTransactionManager().start();
                            sheet.setCellText(row, col, value, false, true);
                            document.getTransactionManager().commit();

                            // The list closes after each pick.
                            listPopup.dismiss();
                        }
                    });
                }

                valueListView.setAdapter(listAdapter);

                if(listPopup == null) {
                    listPopup = new ListPopup(
                            anchorView, valueListView);
                }
                if (listPopup.isShowing()) {
                    listPopup.dismiss();
                }
                listPopup.showNear(true, anchor);

            } else {
                // With no items nothing is shown, and the adapter is dropped.
                listAdapter = null;
            }

        }
    }


    @Override
    public final void onClick(final View view) {
        // Only the step button is handled. Clicks from moreView, which also uses this listener,
        // match no case and do nothing.
        switch (view.getId()) {
            case R.id.data_validation_step_button: {

                final Sheet sheet = document.getActiveSheet();
                int row = sheet.getActiveCell().getRow();
                int col = sheet.getActiveCell().getColumn();
                ValidationList validations = sheet.getValidations();
                // Validation and bounds are read for the cell active now. The dialog callbacks
                // below capture them, so OK edits that cell's validation.
                final CellValidation validation = validations.getValidation(row, col);
                final ValidationBounds range = validations.getBounds(sheet.getSelectionRange());

                if (moreView == null) {
                    moreView = new DVMoreView(anchorView.getContext());
                    moreView.setOnClickListener(this);
                }

                // A new watcher is added on every open. OK and Cancel remove it, so watchers do
                // not pile up across opens.
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public final void afterTextChanged(Editable s) {
                    }

                    @Override
                    public final void beforeTextChanged(CharSequence s, int start, int count,
                                                        int after) {
                    }

                    @Override
                    public final void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            double result;
                            double v = Double.valueOf(s.toString());
                            // Non-finite, invalid or non-positive numbers, and unparsable text in
                            // the catch below, disable OK.
                            if (v > 1E308 || v < -1E308 || v == Double.NEGATIVE_INFINITY
                                    || v == Double.POSITIVE_INFINITY || !NumberValidator.isValid(v)
                                    || v <= 0) {
                                moreView.errorText.setText(R.string.et_validation_step_invalid);
                                valueDialog.getPositiveButton().setEnabled(false);
                            } else {
                                // The span gets the same cap as in showPopupAt, so the comparison
                                // works even for unbounded ranges.
                                result = range.max - range.min;
                                if (result >= 1E308 || result <= -1E308
                                        || result == Double.POSITIVE_INFINITY
                                        || result == Double.NEGATIVE_INFINITY) {
                                    result = 9.9E307;
                                }

                                if (v > result) {
                                    moreView.errorText.setVisibility(View.VISIBLE);
                                    moreView.errorText.setText(R.string.et_validation_step_too_wide);
                                    valueDialog.getPositiveButton().setEnabled(false);
                                } else {
                                    moreView.errorText.setText("");
                                    valueDialog.getPositiveButton().setEnabled(true);
                                }

                            }

                        } catch (Exception e) {
                            moreView.errorText.setText(R.string.et_validation_step_invalid);
                            valueDialog.getPositiveButton().setEnabled(false);
                        }
                    }
                };

                moreView.stepInput.addTextChangedListener(watcher);

                // The dialog is created once around moreView. Its title and buttons are set again
                // on each open, so they use this open's validation and watcher.
                if (valueDialog == null) {
                    valueDialog = new CustomDialog(
                            ActivityRef.rootView.getContext(),
                            CustomDialog.Type.STANDARD);
                    valueDialog.setView(moreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                // A whole-number step is shown without the trailing ".0": 2.0 becomes "2", while
                // 2.5 stays "2.5".
                String text = String.valueOf(stepInterval);
                moreView.stepInput.setText(text
                        .endsWith(".0") ? text.subSequence(0,
                        text.indexOf(".0")) : text);
                // performClick selects the radio option that matches the current controlType, as
                // if the user had tapped it.
                if (validation.controlType == 0) {
                    moreView.sliderOption.performClick();
                } else {
                    moreView.stepperOption.performClick();
                }

                valueDialog.setTitleById(R.string.et_validation_input_title);
                valueDialog.setPositiveButton(R.string.et_dialog_ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {

                                try {

                                    // The watcher is removed first, so it is gone even if parsing
                                    // below throws.
                                    moreView.stepInput.removeTextChangedListener(watcher);
                                    // Empty text only closes the popups and leaves the step and
                                    // control type unchanged.
                                    if (moreView.stepInput.getText().toString().equals("")) {
                                        dismissPopups();
                                    } else {
                                        // The new step is stored on the cell's validation and in
                                        // this object. Popups are closed, committing any pending
                                        // value, before controlType is updated, so the next
                                        // showPopupAt uses the chosen control.
                                        validation.stepInterval = Double.valueOf(moreView.stepInput
                                                .getText().toString());

                                        stepInterval = validation.stepInterval;
                                        dismissPopups();

                                        if (moreView.sliderOption.isChecked()) {
                                            validation.controlType = 0;
                                        } else {
                                            validation.controlType = 1;
                                        }
                                    }
                                } catch (Exception e) {
                                    // Text that cannot be parsed ends here: a tip is shown and the
                                    // step and control type are left unchanged.
                                    UiHandler.postMessageTip(
                                            R.string.et_validation_step_not_saved, 1);
                                }
                            }
                        });
                valueDialog.setNegativeButton(R.string.et_dialog_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Cancel closes the popups, committing any pending value, and
                                // detaches this open's watcher.
                                dismissPopups();
                                moreView.stepInput
                                        .removeTextChangedListener(watcher);
                            }
                        });

                valueDialog.show();

            }
        }

    }
}
