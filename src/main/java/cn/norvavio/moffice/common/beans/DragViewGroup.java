/*
 * LinearLayout whose width is a fraction of the screen width, set by a divider drag through
 * setScreenWidthPercent and kept across rotations. dragWidth holds the pixel width: onMeasure
 * forces it unless the parent fixes the width exactly, and each change to it requests a layout.
 * Before a rotation the current width is saved; afterwards it is recomputed from the new screen
 * width and the stored percent.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 可以拖动横线
 */
public class DragViewGroup extends LinearLayout implements ActivityController.OrientationChangeListener,
        DividerView.DragTarget {
    /**
     * Cached screen width in pixels; 0 means it has not been read yet, and the constructor does
     * not fill it.
     */
    private int screenWidth;
    private float screenWidthPercent = 0.3f;
    private int dragWidth = 0;

    public DragViewGroup(Context context) {
        this(context, null);
    }

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The default 30 percent of a 1080 px screen gives 324 px.
        dragWidth = Math.round(readScreenWidth(context)
                * screenWidthPercent);
    }

    private float getCachedScreenWidth() {
        if (screenWidth == 0) {
            screenWidth = readScreenWidth(getContext());
        }
        return screenWidth;
    }

    private static int readScreenWidth(Context context) {
        WindowManager windowManager = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getDefaultDisplay().getWidth();
    }

    @Override
    public final float getScreenWidthPercent() {
        return screenWidthPercent;
    }

    @Override
    public void didOrientationChanged(int newOrientation) {

        if (getVisibility() == VISIBLE) {
            this.screenWidth = readScreenWidth(getContext());

            dragWidth = Math.round(screenWidth * screenWidthPercent);
            float screenWidth = getCachedScreenWidth();
            // Keeps the width between 15 and 70 percent of the new screen, except when the percent
            // is exactly 1.0: on a 1920 px screen, percent 0.8 gives 1536, capped to 1344.
            if (dragWidth <= screenWidth * 0.15f) {
                dragWidth = Math.round(screenWidth * 0.15f);
            } else if (dragWidth >= screenWidth * 0.7f
                    && screenWidthPercent != 1.0f) {
                dragWidth = Math.round(screenWidth * 0.7f);
            }
            this.requestLayout();
            this.postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        int width = parentWidth;

        int actualWidth = width;
        // Only an EXACTLY parent spec wins; otherwise dragWidth is used, capped by the parent's
        // size under AT_MOST.
        if (parentWidthMode != MeasureSpec.EXACTLY) {
            actualWidth = dragWidth;
            if (parentWidthMode == MeasureSpec.AT_MOST) {
                actualWidth = Math.min(actualWidth, width);
            }
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(actualWidth,
                MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setScreenWidthPercent(float screenWidthPercent) {
        this.screenWidthPercent = screenWidthPercent;
        // Uses the cached screen width, which only didOrientationChanged refreshes once it has
        // been read.
        dragWidth = Math.round(getCachedScreenWidth() * screenWidthPercent);
        this.requestLayout();
    }

    @Override
    public void willOrientationChanged(int newOrientation) {
        if (getVisibility() == VISIBLE) {
            dragWidth = this.getWidth();
        }

    }
}
