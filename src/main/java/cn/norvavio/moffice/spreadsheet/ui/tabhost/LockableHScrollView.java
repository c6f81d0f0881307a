/*
 * A HorizontalScrollView that, while locked, ignores touches and, above Jelly Bean, does not
 * scroll to bring a child's rectangle on screen. Unlocked, it behaves as usual.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LockableHScrollView extends HorizontalScrollView {

    private boolean locked = false;

    public LockableHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A zero delta keeps focus or child rectangle requests from moving the strip.
        if (locked && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return 0;
        } else {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets children receive every touch while locked.
        if (locked) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            // Returning false hands unconsumed touches back to the parent.
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
