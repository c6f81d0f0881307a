/*
 * Runnable posted by ShareMenuItem that shows the given share menu content as a floating view
 * anchored at the triggering view.
 */
package unnamed;

import android.view.View;

final class ShowShareMenuTask implements Runnable {
    final ShareMenuItem menuItem;
    final View anchorView;
    final View contentView;

    ShowShareMenuTask(ShareMenuItem menuItem, View anchorView, View contentView) {
        this.menuItem = menuItem;
        this.anchorView = anchorView;
        this.contentView = contentView;
    }

    @Override
    public final void run() {
        this.menuItem.writer.showFloatingView(this.anchorView, this.contentView);
    }
}
