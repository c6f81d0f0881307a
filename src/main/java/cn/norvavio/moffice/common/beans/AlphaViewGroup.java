/*
 * Frame layout that draws each child through an offscreen layer at one shared alpha, from 0
 * (invisible) to 255 (opaque), so each child fades as a whole rather than shape by shape.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AlphaViewGroup extends FrameLayout {
    private int alpha = 255;

    public AlphaViewGroup(Context context) {
        super(context);
    }

    public AlphaViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean res;
        canvas.save();
        canvas.saveLayerAlpha(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), this.alpha, 31);
        res = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        // Two restores match the save and the layer save, so the layer is blended in at the alpha
        // before the next child draws.
        canvas.restore();
        return res;
    }

    /**
     * Takes an int, so it is an overload and not View.setAlpha(float). It sets only the children's
     * layer alpha and redraws.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }
}
