package unnamed;

import android.graphics.Paint;

import java.util.concurrent.atomic.AtomicReference;

import cn.norvavio.moffice.spreadsheet.control.grid.shell.EvBaseView;

/**
 * The grid of the sheet the workbook shows. bookRef holds that sheet; the grid session sets it
 * at each sheet change. Positions are pixels from the top-left corner of cell A1; the grid view
 * draws every cell in its default size at the zoom, so the rows (and the columns) are alike.
 */
public class SheetGrid {
    public final AtomicReference<BookHolder> bookRef = new AtomicReference<BookHolder>();
    public final HighlightPaints highlightPaints = new HighlightPaints();
    private final EvBaseView view;

    public SheetGrid(EvBaseView view) {
        this.view = view;
    }

    private int cellWidth() {
        return Math.max(1, view.cellRect(0, 0).width());
    }

    private int cellHeight() {
        return Math.max(1, view.cellRect(0, 0).height());
    }

    public int getRowHeight(int row) {
        return cellHeight();
    }

    public int getColumnWidth(int col) {
        return cellWidth();
    }

    public int getRowTop(int row) {
        return row * cellHeight();
    }

    public int getColumnLeft(int col) {
        return col * cellWidth();
    }

    /** The row at position y, within the sheet's rows. */
    public int getRowAt(int y) {
        return Math.max(0, Math.min(CellRange.MAX_ROW, y / cellHeight()));
    }

    public int getColumnAt(int x) {
        return Math.max(0, Math.min(CellRange.MAX_COL, x / cellWidth()));
    }

    /** The paints of a row or column drag: the rows to come in, and those to go. */
    public static final class HighlightPaints {
        public void applyInsertStyle(Paint paint) {
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x4033b5e5);
        }

        public void applyDeleteStyle(Paint paint) {
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x40e53333);
        }
    }
}
