/*
 * Wraps showDataValidationDialog as a Runnable; it is the second action of the choice prompt for
 * validation state 16.
 */
package cn.norvavio.moffice.spreadsheet;

final class ShowDialogRunnable implements Runnable {
    final DataValidationClickListener parent;

    ShowDialogRunnable(DataValidationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.showDataValidationDialog();
    }
}
