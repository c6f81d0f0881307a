/*
 * Applies formatting mode mode to the active cell through CellFormatter, using the viewer's grid
 * context and the sheet context passed to onExecute.
 */
package cn.norvavio.moffice.spreadsheet;

import unnamed.CellFormatter;
import unnamed.SheetContext;
import unnamed.SheetTask;

final class CellFormatTask extends SheetTask {
    final ToolbarCommands owner;
    /**
     * The mode value is passed unchanged to CellFormatter.apply.
     */
    final int mode;

    CellFormatTask(ToolbarCommands left, int right) {
        owner = left;
        mode = right;
    }

    @Override
    protected final void onExecute(SheetContext sheetContext) {
        CellFormatter.apply(ActivityRef.viewer.getGridContext(), sheetContext, sheetContext.getActiveCell(), mode);
    }
}
