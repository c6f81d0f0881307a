package cn.norvavio.moffice.common.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the bar of open-document labels sideways and brings a chosen label into view.
 */
public class KFlyViewWrapper extends HorizontalScrollView {

    public KFlyViewWrapper(Context context) {
        super(context);
    }

    public KFlyViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /** Scrolls as little as needed to show the whole label, or its start when it is wider. */
    public void focusButton(View button) {
        if (button == null || button.getParent() == null) {
            return;
        }
        int left = button.getLeft();
        int right = button.getRight();
        int scrollX = getScrollX();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (left < scrollX || right - left > width) {
            smoothScrollTo(left, 0);
        } else if (right > scrollX + width) {
            smoothScrollTo(right - width, 0);
        }
    }
}
