/*
 * Clears the spreadsheet's editing flag; it is the third action of the choice prompt in
 * DataValidationClickListener.
 */
package cn.norvavio.moffice.spreadsheet;

final class ClearEditingFlagRunnable implements Runnable {
    final DataValidationClickListener parent;

    ClearEditingFlagRunnable(DataValidationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.owner.spreadsheet.editing = false;
    }
}
