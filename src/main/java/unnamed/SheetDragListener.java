/*
 * Handles drag events on one sheet tab while tabs are reordered. It keeps the extras "index"
 * (current slot) and "orig_index" (starting slot) in step with the views. Action 1 hides the
 * dragged tab; actions 2, 5 and 6 re-arm the controller's shared auto scroller. Action 5 also
 * swaps tabs as the drag passes over them. Actions 3 and 4 restore the strip and commit the move
 * to the workbook once.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragEvent;
import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

final class SheetDragListener implements DragListener {
    final SheetTabsController tabs;

    SheetDragListener(SheetTabsController controller) {
        this.tabs = controller;
    }

    /**
     * Cancels any pending scroll and reposts the single shared AutoScroller with the newest event.
     * It therefore runs only 300 ms after the last such event.
     */
    private void scheduleAutoScroll(DragEvent event) {
        tabs.tabsHost.removeCallbacks(tabs.autoScrollRunnable);
        tabs.autoScrollRunnable.dragData = event;
        tabs.tabsHost.postDelayed(tabs.autoScrollRunnable, 300L);
    }

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        switch(event.action) {
        case 1:
            SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Allow_drag, false);
            // Only the tab where the drag began is hidden. "drag_dropped" starts false so that
            // action 3 or 4 restores it later.
            if (((ViewGroup) view.getParent()).indexOfChild(view) == event.extras.getInt("orig_index")) {
                view.setVisibility(View.INVISIBLE);
                event.extras.putBoolean("drag_dropped", false);
                this.tabs.tabsHost.tabsHost.addButton.setVisibility(View.INVISIBLE);
            }

            break;
        case 2:
            this.scheduleAutoScroll(event);
            break;
        case 3:
        case 4:
            // Only action 4 re-enables dragging through Allow_drag true.
            if(event.action == 4) {
                SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.Allow_drag, true);
            }

            // "drag_dropped" lets this block run once even when both action 3 and action 4 arrive.
            // The tab now at "index" is shown again and auto scroll is switched back on.
            if(!event.extras.getBoolean("drag_dropped")) {
                ((ViewGroup) view.getParent()).getChildAt(event.extras.getInt("index")).setVisibility(View.VISIBLE);
                this.tabs.tabsHost.tabsHost.addButton.setVisibility(View.VISIBLE);
                this.tabs.tabsHost.tabsHost.setAutoScroll(true);
                this.tabs.tabsHost.tabsHost.stopAutoScroll();
                this.tabs.tabsHost.tabsHost.tabContainer.clearDisappearingChildren();
                event.extras.putBoolean("drag_dropped", true);
                // The workbook changes only if the slot moved. For example, a drag from slot 1 to
                // slot 3 moves sheet 1 to position 3.
                if(event.extras.getInt("orig_index") != event.extras.getInt("index")) {
                    MainThreadRunner.runOnMainThread(RunnableWrappers.withProgress(new DragDropRunnable(this, event)));
                }
            }

            break;
        case 5:
            this.scheduleAutoScroll(event);
            int draggedIndex = event.extras.getInt("index");
            int targetIndex = ((ViewGroup) view.getParent()).indexOfChild(view);
            // Tabs swap one slot at a time toward the hovered tab. For example, dragged slot 1
            // over tab 3 gives step +1, which swaps 1 with 2 and then 2 with 3. Each step restarts
            // the hovered tab's animation from the gap between the two left edges.
            boolean movingRight = draggedIndex < targetIndex;
            if(draggedIndex != targetIndex) {
                ViewGroup parent = (ViewGroup) view.getParent();
                byte step;
                if (movingRight) {
                    step = 1;
                } else {
                    step = -1;
                }

                // The hovered tab's slot is saved as the new "index" before the swaps move it.
                event.extras.putInt("index", ((ViewGroup) view.getParent()).indexOfChild(view));

                for(int i = draggedIndex; i != targetIndex; i += step) {
                    int left = parent.getChildAt(i).getLeft();
                    int nextLeft = parent.getChildAt(i + step).getLeft();
                    TranslateAnimation animation = new TranslateAnimation((float)(nextLeft - left), 0.0F, 0.0F, 0.0F);
                    animation.setDuration(300L);
                    SheetTabsController.swapViews(parent, parent.getChildAt(i + step), parent.getChildAt(i));
                    view.clearAnimation();
                    view.startAnimation(animation);
                }

                this.tabs.tabsHost.tabsHost.tabContainer.clearDisappearingChildren();
            }

            break;
        case 6:
            this.scheduleAutoScroll(event);
            break;
        default:
            break;
        }
        return false;
    }
}
