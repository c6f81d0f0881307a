/*
 * Moves a sheet in the book from the drag's "orig_index" to its final "index"; TabDragListener
 * runs it through UiHandler when a drop changes a tab's position.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragEvent;

final class TabMoveRunnable implements Runnable {
  final TabDragListener dragListener;
  final DragEvent dragEvent;

  TabMoveRunnable(TabDragListener listener, DragEvent event) {
    dragListener = listener;
    dragEvent = event;
  }

  public final void run() {
    // The grid stops redrawing while the sheet moves and redraws once after.
    ActivityRef.viewer.setRefreshEnabled(false);
    dragListener.controller.sheets.moveSheet(dragEvent.getBundle().getInt("orig_index"),
    dragEvent.getBundle().getInt("index"));
    ActivityRef.viewer.setRefreshEnabled(true);
  }
}
