package jp.velberia.officekdrive.spreadsheet.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import unnamed.CellFormat;
import unnamed.CellHit;
import unnamed.CellRange;
import unnamed.FormatResult;
import unnamed.NumberFormatter;
import unnamed.RangeBounds;
import unnamed.ResourceLoader;
import unnamed.Sheet;

/**
 * One pane of the grid: a band of rows by a band of columns drawn in a rectangle of the view.
 * A frozen band starts at its first index and stays; a scrolling band starts at its first index
 * and moves with the grid's scroll (its offset in unzoomed pixels). The pane draws its cells
 * (fill, gridlines, text through the cell's number format) and the headers beside it, and tells
 * the select listener where the selection lies in it. Hit tests take view pixels at the zoom.
 */
public final class GridEditor extends AbsScrollView.ScrollConstraint {
	private final int index;
	private final GridSheetLayoutInfo info;
	/** The pane's cells in unzoomed view pixels. */
	private final Rect rect = new Rect();
	private int firstRow;
	private int rowLimit;
	private boolean scrollsY;
	private int firstCol;
	private int colLimit;
	private boolean scrollsX;
	private float scale = 1.0f;
	private GridView.SelectListener selectListener;
	private CellRange selection;

	private final Paint gridPaint = new Paint();
	private final Paint fillPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint whitePaint = new Paint();

	/**
	 * index is the pane's place: 0 top left, 1 top right, 2 bottom left, 3 bottom right. The row
	 * band is firstRow up to rowLimit (exclusive), the column band firstCol up to colLimit.
	 */
	GridEditor(int index, GridSheetLayoutInfo info, int firstRow, int rowLimit, boolean scrollsY,
			int firstCol, int colLimit, boolean scrollsX) {
		this.index = index;
		this.info = info;
		this.firstRow = firstRow;
		this.rowLimit = rowLimit;
		this.scrollsY = scrollsY;
		this.firstCol = firstCol;
		this.colLimit = colLimit;
		this.scrollsX = scrollsX;
		gridPaint.setColor(Color.LTGRAY);
		textPaint.setColor(Color.BLACK);
		whitePaint.setColor(Color.WHITE);
	}

	final int getIndex() {
		return index;
	}

	final boolean isScrollable() {
		return scrollsX || scrollsY;
	}

	public final Rect getRect() {
		return rect;
	}

	final void setRect(int left, int top, int right, int bottom) {
		rect.set(left, top, Math.max(left, right), Math.max(top, bottom));
		clampOffset();
	}

	/** Puts the band's first shown row and column at the given ones. */
	final void setScrollStart(int row, int col) {
		if (scrollsY && row > firstRow) {
			scrollY = info.getRowY(row) - info.getRowY(firstRow);
		}
		if (scrollsX && col > firstCol) {
			scrollX = info.getColumnX(col) - info.getColumnX(firstCol);
		}
		clampOffset();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setSelectListener(GridView.SelectListener listener) {
		this.selectListener = listener;
	}

	public void setSelection(CellRange range) {
		this.selection = range;
	}

	/** Keeps the offsets inside the sheet after its widths or heights changed. */
	public void reload() {
		clampOffset();
	}

	@Override
	public int maxX(int x) {
		return scrollsX ? info.getColumnX(colLimit) - info.getColumnX(firstCol) - rect.width() : 0;
	}

	@Override
	public int maxY(int y) {
		return scrollsY ? info.getRowY(rowLimit) - info.getRowY(firstRow) - rect.height() : 0;
	}

	@Override
	protected int constrainX(int x) {
		if (!scrollsX) {
			return scrollX;
		}
		return Math.max(0, Math.min(scrollX + x, maxX(scrollX)));
	}

	@Override
	protected int constrainY(int y) {
		if (!scrollsY) {
			return scrollY;
		}
		return Math.max(0, Math.min(scrollY + y, maxY(scrollY)));
	}

	/** The sheet's x (from its left edge) shown at the pane's left edge. */
	public int originX() {
		return info.getColumnX(firstCol) + scrollX;
	}

	public int originY() {
		return info.getRowY(firstRow) + scrollY;
	}

	/** The unzoomed view x of the column's left edge. */
	private int viewX(int col) {
		return rect.left + info.getColumnX(col) - originX();
	}

	private int viewY(int row) {
		return rect.top + info.getRowY(row) - originY();
	}

	private boolean atTop() {
		return rect.top == info.getHeaderHeight();
	}

	private boolean atLeft() {
		return rect.left == info.getHeaderWidth();
	}

	/** True when the view point (at the zoom) lies in the pane or in its part of the headers. */
	public boolean contains(int x, int y) {
		float ux = x / scale;
		float uy = y / scale;
		float left = atLeft() ? 0 : rect.left;
		float top = atTop() ? 0 : rect.top;
		return ux >= left && ux < rect.right && uy >= top && uy < rect.bottom;
	}

	/** The cell under the view point, or null when the point is on a header. */
	public CellHit hitTest(int x, int y) {
		float ux = x / scale;
		float uy = y / scale;
		if (ux < rect.left || uy < rect.top) {
			return null;
		}
		return new CellHit(indexAtY(y), indexAtX(x));
	}

	/** The column under the view x, kept in the pane's band. */
	public int indexAtX(int x) {
		int col = info.columnAt((int) (x / scale) - rect.left + originX());
		return Math.max(firstCol, Math.min(col, colLimit - 1));
	}

	public int indexAtY(int y) {
		int row = info.rowAt((int) (y / scale) - rect.top + originY());
		return Math.max(firstRow, Math.min(row, rowLimit - 1));
	}

	/** True when some of the column shows in the pane. */
	public boolean containsIndexX(int col) {
		if (col < firstCol || col >= colLimit) {
			return false;
		}
		return viewX(col + 1) > rect.left && viewX(col) < rect.right;
	}

	public boolean containsIndexY(int row) {
		if (row < firstRow || row >= rowLimit) {
			return false;
		}
		return viewY(row + 1) > rect.top && viewY(row) < rect.bottom;
	}

	/** The view x at the zoom of the column's left edge. */
	public int getOffsetX(int col) {
		return (int) (viewX(col) * scale);
	}

	public int getOffsetY(int row) {
		return (int) (viewY(row) * scale);
	}

	public int getEndX() {
		return (int) (rect.right * scale);
	}

	public int getEndY() {
		return (int) (rect.bottom * scale);
	}

	/** The rows and columns that show in the pane; -1 on an axis where it shows none. */
	public RangeBounds getVisibleRange() {
		RangeBounds bounds = new RangeBounds();
		if (rect.width() > 0 && rect.height() > 0) {
			bounds.firstRow = info.rowAt(originY());
			bounds.lastRow = Math.min(info.rowAt(originY() + rect.height() - 1), rowLimit - 1);
			bounds.firstColumn = info.columnAt(originX());
			bounds.lastColumn = Math.min(info.columnAt(originX() + rect.width() - 1), colLimit - 1);
		}
		return bounds;
	}

	/** The part of the sheet's cells that shows in the pane; -1 bounds when none does. */
	public RangeBounds getUsedRange() {
		RangeBounds used = new RangeBounds();
		Sheet sheet = info.getModel().getSheet();
		RangeBounds visible = getVisibleRange();
		if (sheet == null || visible.firstRow < 0 || visible.firstColumn < 0) {
			return used;
		}
		RangeBounds cells = sheet.getBounds().getBounds();
		int top = Math.max(cells.firstRow, visible.firstRow);
		int bottom = Math.min(cells.lastRow, visible.lastRow);
		int left = Math.max(cells.firstColumn, visible.firstColumn);
		int right = Math.min(cells.lastColumn, visible.lastColumn);
		if (top <= bottom && left <= right) {
			used.set(top, bottom, left, right);
		}
		return used;
	}

	/**
	 * Scrolls the pane's moving axes so that the cell shows: in the middle (CENTER), at the top
	 * left (UPPER_LEFT), or by as little as needed (MIN_SCROLL). True when the pane moved.
	 */
	public boolean scrollTo(int row, int col, GridView.ScrollAlign align) {
		int newX = scrollX;
		int newY = scrollY;
		if (scrollsX && col >= firstCol && col < colLimit) {
			newX = target(info.getColumnX(col) - info.getColumnX(firstCol),
					info.getColumnX(col + 1) - info.getColumnX(col), scrollX, rect.width(), align);
		}
		if (scrollsY && row >= firstRow && row < rowLimit) {
			newY = target(info.getRowY(row) - info.getRowY(firstRow),
					info.getRowY(row + 1) - info.getRowY(row), scrollY, rect.height(), align);
		}
		return scrollBy2(newX, newY);
	}

	private static int target(int start, int size, int current, int extent, GridView.ScrollAlign align) {
		switch (align) {
			case CENTER:
				return Math.max(0, start + size / 2 - extent / 2);
			case UPPER_LEFT:
				return start;
			default:
				if (start < current) {
					return start;
				}
				if (start + size > current + extent) {
					return start + size - extent;
				}
				return current;
		}
	}

	/**
	 * Draws the pane on a canvas already scaled to the zoom, then reports the selection's part:
	 * its cells by the pane's place, its column headers and its row headers.
	 */
	public void draw(Canvas canvas, CellRange range) {
		if (rect.width() <= 0 || rect.height() <= 0) {
			return;
		}
		RangeBounds visible = getVisibleRange();
		Sheet sheet = info.getModel().getSheet();
		HeaderRenderer headers = info.getHeaderRenderer();

		canvas.save();
		canvas.clipRect(rect);
		canvas.drawRect(rect, whitePaint);
		if (sheet != null) {
			drawCells(canvas, sheet, visible);
		}
		for (int col = visible.firstColumn; col <= visible.lastColumn + 1; col++) {
			canvas.drawLine(viewX(col), rect.top, viewX(col), rect.bottom, gridPaint);
		}
		for (int row = visible.firstRow; row <= visible.lastRow + 1; row++) {
			canvas.drawLine(rect.left, viewY(row), rect.right, viewY(row), gridPaint);
		}
		canvas.restore();

		if (atTop()) {
			canvas.save();
			canvas.clipRect(rect.left, 0, rect.right, rect.top);
			for (int col = visible.firstColumn; col <= visible.lastColumn; col++) {
				headers.drawColumnHeader(canvas, col, viewX(col), viewX(col + 1), rect.top);
			}
			canvas.restore();
		}
		if (atLeft()) {
			canvas.save();
			canvas.clipRect(0, rect.top, rect.left, rect.bottom);
			for (int row = visible.firstRow; row <= visible.lastRow; row++) {
				headers.drawRowHeader(canvas, row, viewY(row), viewY(row + 1), rect.left);
			}
			canvas.restore();
			if (atTop()) {
				headers.drawCorner(canvas, rect.left, rect.top);
			}
		}
		reportSelection(range == null ? selection : range);
	}

	private void drawCells(Canvas canvas, Sheet sheet, RangeBounds visible) {
		textPaint.setTextSize(11 * info.getHeaderRenderer().getDensity());
		for (int row = visible.firstRow; row <= visible.lastRow; row++) {
			int top = viewY(row);
			int bottom = viewY(row + 1);
			if (bottom <= top) {
				continue;
			}
			for (int col = visible.firstColumn; col <= visible.lastColumn; col++) {
				int left = viewX(col);
				int right = viewX(col + 1);
				if (right <= left) {
					continue;
				}
				CellFormat format = sheet.getCellFormat(row, col);
				// a filled cell's ground in its fill's colour
				if (format.getFillPattern() != 0) {
					fillPaint.setColor(sheet.getBook().getPalette().getColor((short) format.getFillForegroundColor()));
					canvas.drawRect(left, top, right, bottom, fillPaint);
				}
				String value = sheet.getCellText(row, col);
				if (sheet.getCellFlag(row, col) == 0) {
					// a number shows through its number format, a width of 1000 meaning no limit
					FormatResult result = new FormatResult();
					NumberFormatter.getFormatter(ResourceLoader.localeSettings, true).format(sheet.getNumber(row, col),
							1000, 0xa5, format.getNumberFormat(), false, result);
					value = result.text;
				}
				if (value != null && value.length() > 0) {
					canvas.drawText(value, left + 2, bottom - (bottom - top - textPaint.getTextSize()) / 2 - 2, textPaint);
				}
			}
		}
	}

	private void reportSelection(CellRange range) {
		if (selectListener == null) {
			return;
		}
		selectListener.onScrolled(info.getHeaderWidth(), info.getHeaderHeight());
		if (range == null) {
			return;
		}
		int top = Math.max(range.getFirstRow(), firstRow);
		int bottom = Math.min(range.getLastRow(), rowLimit - 1);
		int left = Math.max(range.getFirstColumn(), firstCol);
		int right = Math.min(range.getLastColumn(), colLimit - 1);
		if (top > bottom || left > right) {
			return;
		}
		Rect cells = new Rect(viewX(left), viewY(top), viewX(right + 1), viewY(bottom + 1));
		if (cells.intersect(rect)) {
			selectListener.onEditorRectChanged(index, cells);
		}
		if (atTop()) {
			Rect columns = new Rect(Math.max(viewX(left), rect.left), 0, Math.min(viewX(right + 1), rect.right), rect.top);
			if (columns.right > columns.left) {
				selectListener.onEditorRectDrawn(columns);
			}
		}
		if (atLeft()) {
			Rect rows = new Rect(0, Math.max(viewY(top), rect.top), rect.left, Math.min(viewY(bottom + 1), rect.bottom));
			if (rows.bottom > rows.top) {
				selectListener.onEditorRectsUpdated(rows);
			}
		}
	}
}
