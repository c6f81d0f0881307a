package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

/**
 * A gesture on the grid view, run by a GestureContext: it is told of the touches and may take
 * over a drag, whose preview the context draws over the grid meanwhile. An on... method that
 * answers with the PASS bit set leaves the touch to the other handlers and to the grid; any other
 * answer takes it.
 */
public abstract class GridGestureHandler {
    public static final int PASS = 0x20000;

    protected final Host host;
    protected final GestureContext modeController;
    /** Rows (or columns) the drag would insert, above 0, or delete, below 0. */
    protected int dragDelta;
    /** The dragged part of the grid, drawn under the finger; null when there is none. */
    protected Bitmap dragBitmap;
    protected final Canvas dragCanvas = new Canvas();
    /** The preview's distance from the finger, across and down. */
    protected int previewOffsetX;
    protected int previewOffsetY;
    /** Where the dragged row or column stood on the screen when the drag began. */
    protected int anchorRowPx;
    protected int anchorColPx;
    /** 2 drags columns; any other value rows. */
    protected int orientation;
    protected Toast hintToast;

    protected GridGestureHandler(GestureContext gestureContext, Host host) {
        this.modeController = gestureContext;
        this.host = host;
        gestureContext.addHandler(this);
    }

    protected abstract boolean canStart();

    /** A new touch went down; flags are the context's. */
    public abstract int onGestureStart(int flags);

    /** A second finger went down. */
    protected abstract int onTouchDown(MotionEvent motionEvent);

    protected abstract int onMove(MotionEvent motionEvent);

    protected abstract int onPointerUp(MotionEvent motionEvent);

    /** The last finger went up. */
    protected abstract int onSwipeEnd(MotionEvent motionEvent);

    /** The last finger went up fast; onSwipeEnd follows. */
    protected abstract int onFling(MotionEvent motionEvent);

    /** Draws the preview over the grid, in the view's positions; 1 when there is none. */
    public abstract int drawPreview(Canvas canvas, Paint paint);

    /** Draws what the drag would change, in the grid's positions; range is the block shown. */
    public abstract int drawRangeHighlight(Canvas canvas, Paint paint, SheetGrid sheet, CellBlock range);

    protected final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** The handler drags from now on: the touches go to it alone. */
    protected final void startDrag() {
        modeController.setActive(this);
    }

    /** The drag is over: the preview goes, and the next drag starts over rows. */
    protected final void endDrag() {
        if (modeController.isActive(this)) {
            modeController.setActive(null);
        }
        dragBitmap = null;
        dragDelta = 0;
        orientation = 0;
        if (hintToast != null) {
            hintToast.cancel();
        }
    }

    /** Shows the hint near the screen point; one toast serves every hint of the handler. */
    protected final void showHintText(String text, float rawX, float rawY) {
        if (hintToast == null) {
            hintToast = Toast.makeText(host.getView().getContext(), text, Toast.LENGTH_SHORT);
        } else {
            hintToast.setText(text);
        }
        hintToast.setGravity(Gravity.TOP | Gravity.LEFT, (int) rawX, (int) rawY);
        hintToast.show();
    }

    protected final void showHintRes(int resId, float rawX, float rawY) {
        showHintText(host.getView().getContext().getString(resId), rawX, rawY);
    }

    /** Outlines the block, in the grid's positions. */
    protected final void drawCellBlock(SheetGrid sheet, Canvas canvas, CellBlock block, Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setColor(0xff1e6fd9);
        int firstRow = Math.min(block.firstRow, block.lastRow), lastRow = Math.max(block.firstRow, block.lastRow);
        int firstCol = Math.min(block.firstCol, block.lastCol), lastCol = Math.max(block.firstCol, block.lastCol);
        canvas.drawRect(sheet.getColumnLeft(firstCol), sheet.getRowTop(firstRow), sheet.getColumnLeft(lastCol + 1),
                sheet.getRowTop(lastRow + 1), paint);
    }

    /** The screen x where the shown columns end, within the view. */
    protected final int getRightEdge(SheetGrid sheet, CellBlock visibleRange) {
        return Math.min(host.getView().getWidth(), host.getViewport().toScreenX(sheet.getColumnLeft(visibleRange.lastCol + 1)));
    }

    protected final int getBottomEdge(SheetGrid sheet, CellBlock visibleRange) {
        return Math.min(host.getView().getHeight(), host.getViewport().toScreenY(sheet.getRowTop(visibleRange.lastRow + 1)));
    }

    protected final boolean canDeleteRows(BookHolder sheet, int delta) {
        SheetProtection protection = sheet.getProtection();
        return !protection.isProtected || protection.isDeleteRowsAllowed();
    }

    protected final boolean canDeleteColumns(BookHolder sheet, int delta) {
        SheetProtection protection = sheet.getProtection();
        return !protection.isProtected || protection.isDeleteColumnsAllowed();
    }
}
