package cn.norvavio.moffice.documentmanager.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/** Scrolling helpers of the toolbars. */
public final class ScrollHelper {

    private ScrollHelper() {
    }

    /** Brings a toolbar's item into view by scrolling its horizontal scroll view smoothly. */
    public static final class Scroller {
        private final HorizontalScrollView scrollView;

        public Scroller(HorizontalScrollView scrollView) {
            this.scrollView = scrollView;
        }

        /**
         * Scrolls so that the child at index of group starts at the left edge of the scroll view,
         * as far as the content allows. An index outside the group does nothing.
         */
        public void scrollToChild(ViewGroup group, int index) {
            if (index < 0 || index >= group.getChildCount()) {
                return;
            }
            View child = group.getChildAt(index);
            int left = child.getLeft();
            // The group may sit deeper in the scroll view's content; add the offsets of its parents.
            View parent = group;
            while (parent != null && parent != scrollView) {
                left += parent.getLeft();
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            scrollView.smoothScrollTo(left, 0);
        }
    }
}
