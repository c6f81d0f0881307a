package cn.norvavio.moffice.spreadsheet.control.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the toolbar's item row and takes the height it is given, so that show and dismiss can
 * animate it: the total height is the row's measured height, the current height what the layout
 * gets now.
 */
public class ToolbarAnimationLayout extends FrameLayout {
    private int toolbarTotalHeight;
    /** -1 lets the layout measure its own height. */
    private int currentHeight = -1;

    public ToolbarAnimationLayout(Context context) {
        super(context);
    }

    public ToolbarAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getToolbarTotalHeight() {
        return toolbarTotalHeight;
    }

    public void setToolbarTotalHeight(int height) {
        this.toolbarTotalHeight = height;
    }

    /** Lays the toolbar out at the given height (0 before it animates open). */
    public void requestLayout(int height) {
        this.currentHeight = height;
        requestLayout();
    }

    public void resetCurrentHeight() {
        this.currentHeight = -1;
        requestLayout();
    }

    public void stopAnimation() {
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        clearAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (currentHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
