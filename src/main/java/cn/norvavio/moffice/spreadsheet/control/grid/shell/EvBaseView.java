package cn.norvavio.moffice.spreadsheet.control.grid.shell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import jp.velberia.officekdrive.spreadsheet.view.HeaderRenderer;
import unnamed.CellFormat;
import unnamed.CellRange;
import unnamed.FormatResult;
import unnamed.GridViewListener;
import unnamed.NumberFormatter;
import unnamed.ResourceLoader;
import unnamed.SelectionState;
import unnamed.Sheet;
import unnamed.SheetBook;

/**
 * The sheet grid's view: what the workbook redraws after a change and what the zoom keys scale.
 * Zoom runs from 10% to 400% in steps of a tenth of the current scale.
 */
public class EvBaseView extends View {
    public static final float MIN_ZOOM = 0.1f;
    public static final float MAX_ZOOM = 4.0f;
    /** A cell's size in density-independent pixels at zoom 1. */
    private static final int COLUMN_WIDTH = 64, ROW_HEIGHT = 20;

    private float zoom = 1.0f;
    private boolean refreshEnabled = true;
    private boolean refreshPending;
    private SheetBook book;
    private int sheetIndex;
    private GridViewListener viewListener;

    /** The grid's layout and the bars that float over it, as the activity reads them. */
    public final GridShell shell = new GridShell();

    /** Pixels dragged that have not yet scrolled the sheet by a whole cell, across and down. */
    private float dragX, dragY;

    /**
     * A tap makes the cell under it the active cell as Enter and Tab do: an edit under way is
     * committed, and the cell opens in the formula bar; while a formula is typed, the tap puts the
     * cell's reference into it instead. A drag scrolls the sheet by whole cells.
     */
    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            dragX = 0;
            dragY = 0;
            return shownSheet() != null;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            Sheet sheet = shownSheet();
            final int row = shownRow(sheet, firstShownRow(sheet), (int) (event.getY() / (ROW_HEIGHT * scale())));
            final int col = sheet.getTopLeftCol() + (int) (event.getX() / (COLUMN_WIDTH * scale()));
            Runnable select = new Runnable() {
                @Override
                public void run() {
                    ActivityRef.cellSelector.moveTo(row, col);
                    ActivityRef.formulaBar.openFormula(null);
                }
            };
            if (ActivityRef.getModeController().isEditing()) {
                // a formula being typed takes the tapped cell's reference; any other text is committed
                if (!ActivityRef.formulaBar.insertReference(new CellRange(row, col, row, col))) {
                    ActivityRef.formulaBar.commitWith(select);
                }
            } else {
                select.run();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
            Sheet sheet = shownSheet();
            float cellWidth = COLUMN_WIDTH * scale(), cellHeight = ROW_HEIGHT * scale();
            dragX += distanceX;
            dragY += distanceY;
            int cols = (int) (dragX / cellWidth), rows = (int) (dragY / cellHeight);
            if (cols != 0 || rows != 0) {
                dragX -= cols * cellWidth;
                dragY -= rows * cellHeight;
                sheet.setTopLeftRow(shownRow(sheet, sheet.getTopLeftRow(), rows));
                sheet.setTopLeftCol(Math.max(0, Math.min(CellRange.MAX_COL, sheet.getTopLeftCol() + cols)));
                refresh();
            }
            return true;
        }
    });

    public EvBaseView(Context context) {
        super(context);
    }

    public EvBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** The sheet the grid shows; null before the book is handed over. */
    private Sheet shownSheet() {
        return book == null || sheetIndex < 0 || sheetIndex >= book.getSheetCount() ? null : book.getSheet(sheetIndex);
    }

    /**
     * The row the given number of shown rows below the row (above it for a negative count): hidden
     * rows, such as those a filter hides, are passed over. The walk stops at the sheet's edge.
     */
    public static int shownRow(Sheet sheet, int row, int count) {
        int step = count < 0 ? -1 : 1;
        for (int left = Math.abs(count); left > 0 && row + step >= 0 && row + step <= CellRange.MAX_ROW; ) {
            row += step;
            if (!sheet.isRowHidden(row)) {
                left--;
            }
        }
        return row;
    }

    /** The shown rows from the first row down to the second, without it; negative when the second lies above. */
    public static int shownRowsBetween(Sheet sheet, int from, int to) {
        int count = 0;
        for (int row = Math.min(from, to); row < Math.max(from, to); row++) {
            if (!sheet.isRowHidden(row)) {
                count++;
            }
        }
        return to < from ? -count : count;
    }

    /** The grid's first row: the sheet's top row, or the first shown one below it. */
    private static int firstShownRow(Sheet sheet) {
        int top = sheet.getTopLeftRow();
        return sheet.isRowHidden(top) ? shownRow(sheet, top, 1) : top;
    }

    /** Pixels a density-independent pixel at the zoom. */
    private float scale() {
        return getResources().getDisplayMetrics().density * zoom;
    }

    /** Redraws from any thread; while refreshing is off, once it is back on. */
    public synchronized void refresh() {
        if (!refreshEnabled) {
            refreshPending = true;
            return;
        }
        redraw();
    }

    /** Redraws the grid and the headers beside it, which follow its scroll and zoom. */
    private void redraw() {
        postInvalidate();
        if (ActivityRef.rowHeader != null) {
            ActivityRef.rowHeader.postInvalidate();
        }
        if (ActivityRef.columnHeader != null) {
            ActivityRef.columnHeader.postInvalidate();
        }
    }

    /** Off while a change runs in several steps (a sheet moving), so it is drawn once, after. */
    public final synchronized void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (enabled && refreshPending) {
            refreshPending = false;
            redraw();
        }
    }

    /** Shows the book's sheet at the given position and redraws. */
    public final void setSheet(int index, SheetBook sheetBook) {
        book = sheetBook;
        sheetIndex = index;
        refresh();
    }

    /**
     * The cell's rectangle in the view; cells above or left of the shown ones lie outside it, and
     * hidden rows take no height.
     */
    public final Rect cellRect(int row, int col) {
        Sheet sheet = shownSheet();
        float cellWidth = COLUMN_WIDTH * scale(), cellHeight = ROW_HEIGHT * scale();
        int top = sheet == null ? row : shownRowsBetween(sheet, sheet.getTopLeftRow(), row), left = sheet == null ? 0 : sheet.getTopLeftCol();
        return new Rect((int) ((col - left) * cellWidth), (int) (top * cellHeight),
                (int) ((col - left + 1) * cellWidth), (int) ((top + 1) * cellHeight));
    }

    /** Scrolls by the fewest whole cells that bring the cell into view. */
    public final void scrollToCell(int row, int col) {
        Sheet sheet = shownSheet();
        if (sheet == null) {
            return;
        }
        int rows = Math.max(1, (int) (getHeight() / (ROW_HEIGHT * scale())));
        int cols = Math.max(1, (int) (getWidth() / (COLUMN_WIDTH * scale())));
        int top = sheet.getTopLeftRow(), left = sheet.getTopLeftCol();
        if (row < top) {
            top = row;
        } else if (shownRowsBetween(sheet, top, row) >= rows) {
            top = shownRow(sheet, row, 1 - rows);
        }
        if (col < left) {
            left = col;
        } else if (col >= left + cols) {
            left = col - cols + 1;
        }
        sheet.setTopLeftRow(top);
        sheet.setTopLeftCol(left);
        refresh();
    }

    /** Hears the grid's zoom changes for the loaded book. */
    public final void setViewListener(GridViewListener listener) {
        viewListener = listener;
    }

    public final float getZoom() {
        return zoom;
    }

    public void setZoom(float scale) {
        float bounded = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        if (bounded != zoom) {
            zoom = bounded;
            refresh();
            if (viewListener != null) {
                viewListener.onZoomChanged(zoom);
            }
        }
    }

    public final void zoomIn() {
        setZoom(zoom * 1.1f);
    }

    public final void zoomOut() {
        setZoom(zoom / 1.1f);
    }

    /**
     * Draws what the grid shows into a bitmap of the given size on a white ground, as the
     * document's thumbnail; a size below one pixel counts as one.
     */
    public final Bitmap renderThumbnail(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    /**
     * Draws the shown sheet from its top-left cell: gridlines and each cell as drawCell draws it (merged
     * cells as one), in cells of the default size (64 by 20 points' pixels at the zoom); hidden rows are
     * left out.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (book == null || sheetIndex < 0 || sheetIndex >= book.getSheetCount()) {
            return;
        }
        Sheet sheet = book.getSheet(sheetIndex);
        float scale = scale();
        float cellWidth = COLUMN_WIDTH * scale, cellHeight = ROW_HEIGHT * scale;
        Paint line = new Paint();
        line.setColor(Color.LTGRAY);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        Paint fill = new Paint();
        int firstRow = sheet.getTopLeftRow(), firstCol = sheet.getTopLeftCol();
        for (float y = 0; y <= getHeight(); y += cellHeight) {
            canvas.drawLine(0, y, getWidth(), y, line);
        }
        for (float x = 0; x <= getWidth(); x += cellWidth) {
            canvas.drawLine(x, 0, x, getHeight(), line);
        }
        int firstShown = firstShownRow(sheet), row = firstShown;
        for (int shown = 0; shown * cellHeight < getHeight(); shown++, row = shownRow(sheet, row, 1)) {
            for (int col = firstCol; (col - firstCol) * cellWidth < getWidth() && col <= CellRange.MAX_COL; col++) {
                // merged cells show as one, its first cell's, drawn once from the first of them in view
                CellRange merge = sheet.getMergedRange(row, col);
                if (merge == null) {
                    merge = new CellRange(row, col, row, col);
                } else if (row != Math.max(merge.getFirstRow(), firstShown) || col != Math.max(merge.getFirstColumn(), firstCol)) {
                    continue;
                }
                float left = (merge.getFirstColumn() - firstCol) * cellWidth, right = (merge.getLastColumn() - firstCol + 1) * cellWidth;
                // text too wide runs on over empty neighbours, up to the first that shows a value of its own
                // (a number is left whole)
                boolean isText = sheet.getCellFlag(merge.getFirstRow(), merge.getFirstColumn()) == 1;
                float clipLeft = isText ? left : 0, clipRight = isText ? right : getWidth();
                for (int next = merge.getLastColumn() + 1; clipRight < getWidth() && isOpen(sheet, row, next); next++) {
                    clipRight += cellWidth;
                }
                for (int before = merge.getFirstColumn() - 1; clipLeft > 0 && before >= 0 && isOpen(sheet, row, before); before--) {
                    clipLeft -= cellWidth;
                }
                canvas.save();
                canvas.clipRect(clipLeft, 0, clipRight, getHeight());
                drawCell(canvas, sheet, merge.getFirstRow(), merge.getFirstColumn(), left,
                        shownRowsBetween(sheet, firstShown, merge.getFirstRow()) * cellHeight, right,
                        (shownRowsBetween(sheet, firstShown, merge.getLastRow()) + 1) * cellHeight, scale, fill, text);
                canvas.restore();
            }
        }
        // the active cell in a frame
        SelectionState selection = sheet.getSelection();
        Paint frame = new Paint();
        frame.setColor(Color.rgb(0x1e, 0x6f, 0xd9));
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2);
        float left = (selection.getActiveColumn() - firstCol) * cellWidth, top = shownRowsBetween(sheet, firstRow, selection.getActiveRow()) * cellHeight;
        if (!sheet.isRowHidden(selection.getActiveRow())) {
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, frame);
        }
    }

    /**
     * Draws a header of the grid with the renderer, at the grid's cell size, zoom and scroll: the
     * numbers of the rows it shows (hidden rows, such as those a filter hides, left out), or the
     * corner left of the given edge and the letters of the columns it shows right of it.
     */
    public final void drawHeader(Canvas canvas, HeaderRenderer headers, boolean rows, int left, int width, int height) {
        Sheet sheet = shownSheet();
        if (sheet == null) {
            return;
        }
        float cellWidth = COLUMN_WIDTH * scale(), cellHeight = ROW_HEIGHT * scale();
        if (rows) {
            int row = firstShownRow(sheet);
            for (int shown = 0; shown * cellHeight < height; shown++, row = shownRow(sheet, row, 1)) {
                headers.drawRowHeader(canvas, row, shown * cellHeight, (shown + 1) * cellHeight, width);
            }
            return;
        }
        headers.drawCorner(canvas, left, height);
        int firstCol = sheet.getTopLeftCol();
        for (int col = firstCol; left + (col - firstCol) * cellWidth < width && col <= CellRange.MAX_COL; col++) {
            headers.drawColumnHeader(canvas, col, left + (col - firstCol) * cellWidth, left + (col - firstCol + 1) * cellWidth, height);
        }
    }

    /** True when the cell shows no value and is no part of a merge: a neighbour's text may run over it. */
    private static boolean isOpen(Sheet sheet, int row, int col) {
        return col <= CellRange.MAX_COL && sheet.getCellText(row, col).isEmpty() && sheet.getMergedRange(row, col) == null;
    }

    /**
     * Draws a cell into its rectangle, for the grid and for print: its fill's ground in its colour
     * (over the gridlines), and its text, a number through its number format, in its font's size
     * (points times scale) and colour, bold, italic and underlined, aligned as its format says; general
     * alignment puts numbers to the right, TRUE, FALSE and errors in the middle and text to the left.
     */
    public static void drawCell(Canvas canvas, Sheet sheet, int row, int col, float left, float top, float right,
            float bottom, float scale, Paint fill, Paint text) {
        CellFormat format = sheet.getCellFormat(row, col);
        if (format.getFillPattern() != 0) {
            fill.setColor(sheet.getBook().getPalette().getColor((short) format.getFillForegroundColor()));
            canvas.drawRect(left, top, right, bottom, fill);
        }
        int kind = sheet.getCellFlag(row, col);
        String value = sheet.getCellText(row, col);
        if (kind == 0) {
            // a number shows through its number format, a width of 1000 meaning no limit
            FormatResult result = new FormatResult();
            NumberFormatter.getFormatter(ResourceLoader.localeSettings, true).format(sheet.getNumber(row, col),
                    1000, 0xa5, format.getNumberFormat(), false, result);
            value = result.text;
        }
        if (value == null || value.length() == 0) {
            return;
        }
        CellFormat.Font font = format.getFont();
        // the automatic colour, which names none in the palette, is black
        int color = sheet.getBook().getPalette().getColor(font.getColor());
        text.setColor(color != 0 ? color : Color.BLACK);
        text.setTextSize(font.getHeight() / 20f * scale);
        text.setTypeface(Typeface.create(Typeface.DEFAULT, (font.getWeight() >= 700 ? Typeface.BOLD : Typeface.NORMAL)
                | (font.isItalic() ? Typeface.ITALIC : Typeface.NORMAL)));
        text.setUnderlineText(font.getUnderline() != 0);
        int alignment = format.getAlignment();
        if (alignment == 0) {
            alignment = kind == 0 ? 3 : kind == 2 || kind == 4 ? 2 : 1;
        }
        text.setTextAlign(alignment == 3 ? Paint.Align.RIGHT : alignment == 2 ? Paint.Align.CENTER : Paint.Align.LEFT);
        float x = alignment == 3 ? right - 2 * scale : alignment == 2 ? (left + right) / 2 : left + 2 * scale;
        canvas.drawText(value, x, bottom - 4 * scale, text);
    }

    /** Lets go of the drawing cache and any running animation when the editor closes. */
    public void onDestroy() {
        clearAnimation();
        destroyDrawingCache();
    }

    public final class GridShell {
        public final GridMetrics metrics = new GridMetrics();
        /** The two bars over the grid; Back closes the first, then the second. */
        public final FloatingBars floatingBars = new FloatingBars();
    }

    public final class GridMetrics {
        public final GridScale scale = new GridScale();
    }

    public final class GridScale {
        /** Pixels a point at the given zoom: the screen's dots an inch over 72, times the zoom. */
        public float pixelsPerPoint(float zoom) {
            return getResources().getDisplayMetrics().densityDpi / 72f * zoom;
        }
    }

    /** The bars that the grid shows over the sheet; each is null while the grid has none. */
    public static final class FloatingBars {
        public View first, second;

        public boolean isFirstShown() {
            return first != null && first.getVisibility() == VISIBLE;
        }

        public void hideFirst() {
            first.setVisibility(GONE);
        }

        public boolean isSecondShown() {
            return second != null && second.getVisibility() == VISIBLE;
        }

        public void hideSecond() {
            second.setVisibility(GONE);
        }
    }
}
