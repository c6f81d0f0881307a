package cn.norvavio.moffice.documentmanager.history.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Scrolls a horizontal bar so that one of its entries comes into view, centred where the bar is
 * long enough.
 */
public class ScrollLocator {
    private final HorizontalScrollView scrollView;

    public ScrollLocator(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /** Does nothing when layout holds no view with that id. */
    public void scrollTo(ViewGroup layout, int viewId) {
        View target = layout.findViewById(viewId);
        if (target == null) {
            return;
        }
        // The entry's left edge, counted from the scrolled content's left edge.
        int left = target.getLeft();
        for (View parent = (View) target.getParent(); parent != null && parent != scrollView;
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null) {
            left += parent.getLeft();
        }
        int x = left - (scrollView.getWidth() - target.getWidth()) / 2;
        scrollView.smoothScrollTo(Math.max(0, x), 0);
    }
}
