/*
 * Applies a finished tab drag to the workbook by moving the sheet from the drag's "orig_index" to
 * its final "index", both read from the drag extras.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragEvent;

final class DragDropRunnable implements Runnable {
    final DragEvent dragData;
    final SheetDragListener listener;

    DragDropRunnable(SheetDragListener dragListener, DragEvent event) {
        this.listener = dragListener;
        this.dragData = event;
    }

    @Override
    public final void run() {
        this.listener.tabs.workbook.moveSheet(this.dragData.extras.getInt("orig_index"), this.dragData.extras.getInt("index"));
    }
}
