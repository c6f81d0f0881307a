package cn.norvavio.moffice.spreadsheet.control.grid.shell;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view over the grid that draws whatever its listener paints, such as a snapshot of the grid
 * while the bars around it move.
 */
public class GridShadowView extends View {
    public interface OnDrawListener {
        void onDraw(Canvas canvas);
    }

    private OnDrawListener drawListener;

    public GridShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Null leaves the view empty. */
    public void setOnDrawLisnter(OnDrawListener listener) {
        this.drawListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.drawListener != null) {
            this.drawListener.onDraw(canvas);
        }
    }
}
