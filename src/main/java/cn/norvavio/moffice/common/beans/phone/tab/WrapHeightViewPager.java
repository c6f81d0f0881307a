/*
 * Makes a ViewPager whose height is that of its tallest child page instead of the height it is
 * offered.
 */
package cn.norvavio.moffice.common.beans.phone.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BasePagerAdapter;

public class WrapHeightViewPager extends ViewPager {
    
    /**
     * Counts consecutive re-measures and returns to 0 once a pass ends without a retry.
     */
    private int mCount = 0;

    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        BasePagerAdapter adapter = this.mAdapter;
        boolean remeasure = adapter != null && adapter.getCount() > this.getChildCount();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure repeats while the adapter has more pages than there are child views.
        // mCount++ is compared before it increments, so retries run at 0 through 4 and stop at 5,
        // giving at most five extra passes. When remeasure is false, the counter is not
        // incremented and is reset.
        if (remeasure && 5 != mCount++) {
            this.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            mCount = 0;
        }
    }

    /**
     * Measures each child from its own layout params with no padding. The width is the default
     * size for the spec; the height is the largest child height, or 0 with no children.
     */
    @Override
    public final void measurePages(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0, j = this.getChildCount(); i < j; ++i) {
            View view = this.getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            final int widthSpec = getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            final int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            view.measure(widthSpec, heightSpec);
            maxHeight = view.getMeasuredHeight() > maxHeight ? view.getMeasuredHeight() : maxHeight;
        }
        this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), maxHeight);
    }

}
