package jp.velberia.officekdrive.spreadsheet.view;

import unnamed.RowInfo;
import unnamed.Sheet;

/**
 * Where the cells of the grid's sheet lie, in unzoomed pixels: each column's left edge and each
 * row's top edge from the sheet's first cell (hidden ones are 0 wide), the headers before them,
 * and the zoom the grid draws at. The edges are read from the sheet's widths and heights on
 * reload.
 */
public final class GridSheetLayoutInfo {
	private GridModel model;
	private final HeaderRenderer headerRenderer;
	private float scale = 1.0f;
	private final int[] columnX = new int[GridView.maxColumns + 1];
	private final int[] rowY = new int[GridView.maxRows + 1];

	public GridSheetLayoutInfo(GridModel model, HeaderRenderer headerRenderer) {
		this.model = model;
		this.headerRenderer = headerRenderer;
		reload();
	}

	public GridModel getModel() {
		return model;
	}

	public void setModel(GridModel model) {
		this.model = model;
		reload();
	}

	public HeaderRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getHeaderWidth() {
		return headerRenderer.getHeaderWidth();
	}

	public int getHeaderHeight() {
		return headerRenderer.getHeaderHeight();
	}

	/** Where the cells start in the grid: past the row headers. */
	public int getOffsetX() {
		return getHeaderWidth();
	}

	/** Where the cells start in the grid: below the column headers. */
	public int getOffsetY() {
		return getHeaderHeight();
	}

	/** Reads every column width and row height of the sheet again. */
	public void reload() {
		Sheet sheet = model == null ? null : model.getSheet();
		float density = headerRenderer.getDensity();
		for (int col = 0; col < GridView.maxColumns; col++) {
			columnX[col + 1] = columnX[col] + columnPixels(sheet, col, density);
		}
		int defaultHeight = headerRenderer.rowHeightPixels(sheet == null ? 255 : sheet.getDefaultRowHeight());
		for (int row = 0; row < GridView.maxRows; row++) {
			int height = defaultHeight;
			if (sheet != null) {
				RowInfo info = sheet.getRowInfos().getRowInfo(row);
				if (info != null) {
					height = info.isHidden() ? 0
							: info.getHeight() > 0 ? headerRenderer.rowHeightPixels(info.getHeight()) : defaultHeight;
				}
			}
			rowY[row + 1] = rowY[row] + height;
		}
	}

	/** A column width (in 256ths of a character, -1 for the default) as pixels: 7 a character and 5 of margin. */
	private static int columnPixels(Sheet sheet, int col, float density) {
		if (sheet != null && sheet.isColHidden(col)) {
			return 0;
		}
		int width = sheet == null ? -1 : sheet.getColWidth(col);
		float characters = width < 0 ? (sheet == null ? 8 : sheet.getDefaultColWidth()) : width / 256f;
		return Math.round((characters * 7 + 5) * density);
	}

	/** Pixels as a column width in 256ths of a character. */
	public int toColumnWidth(int pixels) {
		float characters = (pixels / headerRenderer.getDensity() - 5) / 7f;
		return Math.max(0, Math.round(characters * 256));
	}

	/** The left edge of the column from the sheet's left edge; col may be maxColumns, the end. */
	public int getColumnX(int col) {
		return columnX[clamp(col, GridView.maxColumns)];
	}

	public int getRowY(int row) {
		return rowY[clamp(row, GridView.maxRows)];
	}

	public int getRowHeight(int row) {
		return getRowY(row + 1) - getRowY(row);
	}

	/** The column whose span holds x (from the sheet's left edge); the last column past the end. */
	public int columnAt(int x) {
		return indexAt(columnX, GridView.maxColumns, x);
	}

	public int rowAt(int y) {
		return indexAt(rowY, GridView.maxRows, y);
	}

	private static int indexAt(int[] edges, int count, int position) {
		if (position <= 0) {
			return 0;
		}
		int low = 0;
		int high = count - 1;
		while (low < high) {
			int middle = (low + high + 1) >>> 1;
			if (edges[middle] <= position) {
				low = middle;
			} else {
				high = middle - 1;
			}
		}
		return low;
	}

	private static int clamp(int index, int max) {
		return index < 0 ? 0 : index > max ? max : index;
	}

	public int getActiveRow() {
		Sheet sheet = model == null ? null : model.getSheet();
		return sheet == null ? 0 : sheet.getActiveCell().row;
	}

	public int getActiveColumn() {
		Sheet sheet = model == null ? null : model.getSheet();
		return sheet == null ? 0 : sheet.getActiveCell().col;
	}
}
