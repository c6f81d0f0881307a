package jp.velberia.officekdrive.documentmanager.history;

import android.view.View;
import android.view.ViewGroup;

import jp.velberia.officekdrive.common.beans.EditScrollView;

/** Scrolling helpers of the toolbars. */
public final class ScrollHelper {

    private ScrollHelper() {
    }

    /** Brings a toolbar's item into view by scrolling its scroll view smoothly. */
    public static final class SmoothScroller {
        private final EditScrollView scrollView;

        public SmoothScroller(EditScrollView scrollView) {
            this.scrollView = scrollView;
        }

        /**
         * Scrolls so that the child at index of group starts at the scroll view's left edge. An
         * index outside the group does nothing.
         */
        public void scrollTo(ViewGroup group, int index) {
            if (index < 0 || index >= group.getChildCount()) {
                return;
            }
            int left = group.getChildAt(index).getLeft();
            View parent = group;
            while (parent != null && parent != scrollView) {
                left += parent.getLeft();
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            scrollView.smoothScrollBy(left - scrollView.getScrollX(), 0);
        }
    }
}
