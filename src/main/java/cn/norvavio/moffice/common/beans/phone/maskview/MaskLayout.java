/*
 * Lays out every child on one shared rectangle: the whole layout by default, or the edges last
 * given to setChildViewLocation.
 */
package cn.norvavio.moffice.common.beans.phone.maskview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MaskLayout extends FrameLayout {


    public MaskLayout(Context context) {
        this(context, null);
    }


    public MaskLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MaskLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE marks an edge as unset, so onLayout falls back to the layout's own edge.
     */
    int left = Integer.MAX_VALUE;
    int top = Integer.MAX_VALUE;
    int bottom = Integer.MAX_VALUE;
    int right = Integer.MAX_VALUE;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 改变子控件的布局
        int childLeft = 0;
        // The default rectangle is in the layout's own coordinates, from 0 to its width and
        // height.
        int childRight = r - l;
        int childTop = 0;
        int childBottom = b - t;
        if (Integer.MAX_VALUE != left) {
            childLeft = left;
        }
        if (Integer.MAX_VALUE != top) {
            childTop = top;
        }
        if (Integer.MAX_VALUE != right) {
            childRight = right;
        }
        if (Integer.MAX_VALUE != bottom) {
            childBottom = bottom;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.layout(childLeft, childTop, childRight, childBottom);
        }

    }

    /**
     * Only stores the edges, so they apply at the next layout pass; Integer.MAX_VALUE keeps the
     * default for that edge.
     */
    public void setChildViewLocation(int left, int top, int right, int bottom) {

        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;

    }
}
