package cn.norvavio.moffice.spreadsheet.control.grid.shell;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice_eng.R;
import jp.velberia.officekdrive.spreadsheet.view.HeaderRenderer;

/**
 * A header beside the sheet grid (ActivityRef.rowHeader or columnHeader): the row numbers at the
 * grid's left (et_row_header), or the column letters over it, with the corner over the row
 * header. HeaderRenderer gives its width or height and draws its cells; the grid places them.
 */
public class SheetHeaderView extends View {
    private final HeaderRenderer renderer;

    public SheetHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new HeaderRenderer(context);
    }

    private boolean isRowHeader() {
        return getId() == R.id.et_row_header;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                isRowHeader() ? renderer.getHeaderWidth() : getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                isRowHeader() ? getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec) : renderer.getHeaderHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        EvBaseView grid = ActivityRef.viewer;
        if (grid == null) {
            return;
        }
        // the column letters start where the grid does: the corner fills the room left of it
        int[] gridAt = new int[2], headerAt = new int[2];
        grid.getLocationInWindow(gridAt);
        getLocationInWindow(headerAt);
        grid.drawHeader(canvas, renderer, isRowHeader(), isRowHeader() ? 0 : Math.max(0, gridAt[0] - headerAt[0]),
                getWidth(), getHeight());
    }
}
