package cn.norvavio.moffice.documentmanager.template.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A grid that draws one background drawable behind each row of its items, across the grid's
 * whole width and as tall as the row's first item.
 */
public class RowBackgroundGridView extends GridView {
    private Drawable rowBackground;

    public RowBackgroundGridView(Context context) {
        super(context);
    }

    public RowBackgroundGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRowBackground(int resId) {
        rowBackground = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int columns = getNumColumns();
        if (rowBackground != null && columns > 0) {
            for (int i = 0; i < getChildCount(); i += columns) {
                View first = getChildAt(i);
                rowBackground.setBounds(0, first.getTop(), getWidth(), first.getBottom());
                rowBackground.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }
}
