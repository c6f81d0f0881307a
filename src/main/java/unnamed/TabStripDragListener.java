/*
 * Handles drag events over the tab strip by their action code, reaching all tab state through the
 * given TabButtonListener. Code 1 adds the drag touch listener as an interceptor, code 2 sets an
 * edge-dependent scroll step and starts or stops auto-scroll, and codes 3 and 4 undo both. onDrag
 * always returns false.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragEvent;
import cn.norvavio.moffice.spreadsheet.ui.common.draggable.DragListener;
import android.view.View;

final class TabStripDragListener implements DragListener {
    final TabButtonListener listener;

    TabStripDragListener(TabButtonListener tapListener) {
        this.listener = tapListener;
    }

    @Override
    public final boolean onDrag(View view, DragEvent event) {
        int width;
        switch(event.action) {
            case 1:
                this.listener.tabs.dispatcher.addInterceptor(this.listener.tabs.dragTouchListener);
                break;
            case 2:
                String locationMessage = "location: " + event.x;
                boolean scrolling = false;
                width = listener.tabs.tabsHost.getWidth();
                // Scroll faster the closer the drag gets to either edge.
                if ((int)event.x < 50) {
                    scrolling = true;
                    this.listener.tabs.tabsHost.tabsHost.setScrollStep(-25);
                } else if ((int)event.x < 100) {
                    scrolling = true;
                    this.listener.tabs.tabsHost.tabsHost.setScrollStep(-15);
                } else if ((int)event.x < 150) {
                    scrolling = true;
                    this.listener.tabs.tabsHost.tabsHost.setScrollStep(-5);
                } else if ((int)event.x > width - 50) {
                    scrolling = true;
                    this.listener.tabs.tabsHost.tabsHost.setScrollStep(25);
                } else if ((int)event.x > width - 100) {
                    scrolling = true;
                    this.listener.tabs.tabsHost.tabsHost.setScrollStep(15);
                } else if ((int)event.x > width - 150) {
                    scrolling = true;
                    this.listener.tabs.tabsHost.tabsHost.setScrollStep(5);
                }

                if(scrolling) {
                    this.listener.tabs.tabsHost.tabsHost.startAutoScroll();
                } else {
                    this.listener.tabs.tabsHost.tabsHost.stopAutoScroll();
                }
                break;
            case 3:
            case 4:
                // Codes 3 and 4 share this path. Each cancels any pending auto-scroll and removes
                // the interceptor added under code 1.
                this.listener.tabs.tabsHost.removeCallbacks(this.listener.tabs.autoScrollRunnable);
                this.listener.tabs.dispatcher.removeInterceptor(this.listener.tabs.dragTouchListener);
        }

        return false;
    }
}
