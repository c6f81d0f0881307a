/*
 * Handles drag events for a single tab view: action 1 hides the dragged tab together with the
 * expand and add buttons, actions 2, 5 and 6 keep the delayed DragScroller pending, action 5 moves
 * the dragged tab into the slot of the tab under the pointer, and actions 3 and 4 restore the row
 * and start the sheet move. All state shared between listeners lives in the drag event's bundle
 * under "index", "orig_index" and "drag_dropped". onDrag always returns false.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import cn.norvavio.moffice.spreadsheet.UiHandler;
import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragEvent;
import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragListener;

final class TabDragListener implements DragListener {
    final SheetTabController controller;

    TabDragListener(SheetTabController controller) {
        this.controller = controller;
    }

    /**
     * Removes any pending scroller before reposting with the newest event, so at most one is
     * pending and it runs 300 ms after the last update.
     */
    private void scheduleScroll(DragEvent event) {
        controller.tabsHost.removeCallbacks(controller.dragScroller);
        controller.dragScroller.dragEvent = event;
        controller.tabsHost.postDelayed(controller.dragScroller, 300L);
    }

    public boolean onDrag(View view, DragEvent event) {
        switch (event.getAction()) {
            // Only the listener whose tab sits at "orig_index" reacts, so the hiding and the flag
            // reset happen for the dragged tab alone.
            case 1:
                if (((ViewGroup) view.getParent()).indexOfChild(view) == event.getBundle().getInt("orig_index")) {
                    view.setVisibility(View.INVISIBLE);
                    // The expand button's visibility is saved in the bundle before it is hidden.
                    event.getBundle().putBoolean("ok_btn_visiable",
                            controller.tabsHost.expandButton.getVisibility() == View.VISIBLE);
                    event.getBundle().putBoolean("drag_dropped", false);
                    controller.tabsHost.expandButton.setVisibility(View.INVISIBLE);
                    controller.tabsHost.tabsHost.addButton.setVisibility(View.INVISIBLE);
                }
                break;

            case 2:
                scheduleScroll(event);
                break;

            // "drag_dropped" is checked and then set, so a second end or drop notification for the
            // same drag does nothing; the tab now at "index" is shown again and auto-scroll is
            // restored.
            case 3:
            case 4:
                if (!event.getBundle().getBoolean("drag_dropped")) {
                    ((ViewGroup) view.getParent()).getChildAt(event.getBundle().getInt("index"))
                            .setVisibility(View.VISIBLE);
                    controller.tabsHost.tabsHost.addButton.setVisibility(View.VISIBLE);
                    controller.tabsHost.tabsHost.setAutoScroll(true);
                    controller.tabsHost.tabsHost.stopAutoScroll();
                    controller.tabsHost.refreshMode();
                    controller.tabsHost.tabsHost.tabContainer.clearDisappearingChildren();
                    event.getBundle().putBoolean("drag_dropped", true);
                    // The book is changed only when the final index differs from the start, so
                    // dropping a tab in place costs nothing.
                    if (event.getBundle().getInt("orig_index") != event.getBundle().getInt("index")) {
                        UiHandler.runWithProgressSilently(new TabMoveRunnable(this, event));
                    }
                }
                break;

            case 5:
                scheduleScroll(event);
                int ti = event.getBundle().getInt("index");
                int tc = ((ViewGroup) view.getParent()).indexOfChild(view);
                // ti is where the dragged tab is now and tc is this tab's index; e.g. ti = 1 and
                // tc = 3 give dir = 1, swapping children 2 and 1 and then 3 and 2, so the dragged
                // tab ends at 3 and this tab at 2.
                if (ti != tc) {
                    ViewGroup tlist = (ViewGroup) view.getParent();
                    // "index" is set to tc before the loop because the loop leaves the dragged tab
                    // there.
                    int dir = ti < tc ? 1 : -1;
                    event.getBundle().putInt("index", ((ViewGroup) view.getParent()).indexOfChild(view));
                    int i = ti;

                    while (i != tc) {
                        int fromX = tlist.getChildAt(i).getLeft();
                        int dist = tlist.getChildAt(i + dir).getLeft();
                        TranslateAnimation ta = new TranslateAnimation((float) (dist - fromX), 0.0F, 0.0F, 0.0F);
                        ta.setDuration(300L);
                        controller.swapTabs(tlist, tlist.getChildAt(i + dir), tlist.getChildAt(i));
                        view.clearAnimation();
                        view.startAnimation(ta);
                        i += dir;
                    }

                    controller.tabsHost.tabsHost.tabContainer.clearDisappearingChildren();
                }
                break;

            // Action 6 only keeps the scroller pending.
            case 6:
                scheduleScroll(event);

            default:
                break;
        }

        return false;
    }
}
