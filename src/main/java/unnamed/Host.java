package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.control.grid.shell.EvBaseView;

/**
 * What the spreadsheet's modes and grid gestures work on: the grid view of the open workbook,
 * the grid of its shown sheet, the mapping between the two, and the selection.
 */
public class Host {
    private final EvBaseView view;
    private final SheetGrid sheetGrid;
    private final Viewport viewport = new Viewport();
    private final HitTester hitTester = new HitTester();
    private final Selector selector = new Selector();
    private Bitmap cachedBitmap;

    public Host(EvBaseView view, SheetGrid sheetGrid) {
        this.view = view;
        this.sheetGrid = sheetGrid;
    }

    public final EvBaseView getView() {
        return view;
    }

    public final SheetGrid getSheetGrid() {
        return sheetGrid;
    }

    public final Viewport getViewport() {
        return viewport;
    }

    public final HitTester getHitTester() {
        return hitTester;
    }

    public final Selector getSelector() {
        return selector;
    }

    /** The grid as the view shows it, in the view's size; refresh draws it anew. */
    public final Bitmap getCachedBitmap(boolean refresh) {
        if (refresh || cachedBitmap == null) {
            cachedBitmap = view.renderThumbnail(view.getWidth(), view.getHeight());
        }
        return cachedBitmap;
    }

    /** Maps the grid's positions (from cell A1's corner) to the view's and back. */
    public final class Viewport {
        /** The row and column headers' size; the grid view draws none. */
        public Point getHeaderSize() {
            return new Point(0, 0);
        }

        /** Where cell A1's corner stands in the view: the negative of the scroll. */
        private Rect origin() {
            return view.cellRect(0, 0);
        }

        public int toScreenX(int x) {
            return x + origin().left;
        }

        public int toScreenY(int y) {
            return y + origin().top;
        }

        public int toSheetX(int x) {
            return x - origin().left;
        }

        public int toSheetY(int y) {
            return y - origin().top;
        }

        /** The cells the view shows, whole or in part. */
        public CellBlock getVisibleRange() {
            return new CellBlock(sheetGrid.getRowAt(toSheetY(0)), sheetGrid.getRowAt(toSheetY(Math.max(0, view.getHeight() - 1))),
                    sheetGrid.getColumnAt(toSheetX(0)), sheetGrid.getColumnAt(toSheetX(Math.max(0, view.getWidth() - 1))));
        }
    }

    public final class HitTester {
        /** The cell under the view's point (x, y); null above or left of the sheet. */
        public CellPosition hitTest(SheetGrid grid, int x, int y) {
            Point header = viewport.getHeaderSize();
            int sheetX = viewport.toSheetX(x - header.x);
            int sheetY = viewport.toSheetY(y - header.y);
            if (sheetX < 0 || sheetY < 0) {
                return null;
            }
            return new CellPosition(grid.getRowAt(sheetY), grid.getColumnAt(sheetX));
        }
    }

    public final class Selector {
        /** Selects the cell alone, as the active cell. */
        public void setSelection(int row, int col) {
            sheetGrid.bookRef.get().select(new SelectedRange(row, col, row, col), row, col);
            ScrollManager.getInstance().refresh();
        }
    }
}
