/*
 * Handles the data validation command by reading the validation state of the active cell. States 9
 * and 16 show a prompt before anything else, and every other state opens the validation dialog at
 * once. showDataValidationDialog builds that dialog, and ShowDialogRunnable calls it too, so both
 * paths open the same dialog.
 */
package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.common.PromptDialogs;
import cn.norvavio.moffice.spreadsheet.view.data_validation.DataValidationDialog;

import cn.norvavio.moffice_eng.R;
import unnamed.CellAddress;
import unnamed.DataValidationController;
import unnamed.Sheet;
import unnamed.SheetModel;

final class DataValidationClickListener implements EvBaseViewerActivity.CommandListener {
    final SpreadsheetActions owner;

    DataValidationClickListener(SpreadsheetActions left) {
        owner = left;
    }

    /**
     * Builds a new dialog on each call and binds it to a controller over the active sheet before
     * showing it.
     */
    final void showDataValidationDialog() {
        DataValidationDialog dataValidationDialog = new DataValidationDialog(owner.spreadsheet, R.style.phone_public_titlebar_divide_vline);
        dataValidationDialog.setController(new DataValidationController(owner.spreadsheet.getActiveSheet(), dataValidationDialog));
        dataValidationDialog.show();
    }

    @Override
    public final void onCommand(View view) {
        Sheet sc = owner.spreadsheet.getActiveSheet().getActiveSheet();
        SheetModel sheet = sc.getSheetModel();
        CellAddress cell = new CellAddress(sc.getActiveCell());
        // Only the values 9 and 16 change the flow; any other state falls through to the dialog.
        switch (sheet.getValidationState(cell)) {
            case 9:
                PromptDialogs.createPrompt(ActivityRef.viewer.getContext(), new ShowDataValidationRunnable(this)).show();
                return;
            case 16:
                // The actions are ApplyCellFormulaRunnable, which narrows the cell's setting to
                // this cell, then ShowDialogRunnable, which opens the dialog, then
                // ClearEditingFlagRunnable, which resets the editing flag.
                PromptDialogs.createChoicePrompt(ActivityRef.viewer.getContext(), new ApplyCellFormulaRunnable(this), new ShowDialogRunnable(this), new ClearEditingFlagRunnable(this)).show();
                return;
            default:
                showDataValidationDialog();
                return;
        }
    }
}
