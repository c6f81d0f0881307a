package jp.velberia.officekdrive.spreadsheet.view;

import android.graphics.Rect;

import java.util.Arrays;

/**
 * Splits the grid into panes at the sheet's frozen panes. The frozen rows (columns) form a band
 * that stays; the other rows (columns) a band that scrolls from the first row (column) past them.
 * Each row band by each column band is a pane, at place 0 (top left), 1 (top right), 2 (bottom
 * left) or 3 (bottom right); without a freeze, pane 3 alone covers the grid.
 */
public final class PaneLayout {
	private GridModel model;
	private GridSheetLayoutInfo layoutInfo;
	private Slot[] slots = null;
	/** The frozen panes the slots were made for: top row, left column, row count, column count. */
	private final int[] slotsFreeze = new int[4];

	/** A pane and its place in the grid. */
	public static final class Slot {
		private final GridEditor editor;

		Slot(GridEditor editor) {
			this.editor = editor;
		}

		public GridEditor getEditor() {
			return editor;
		}

		/** True when the pane scrolls, so the grid's scrolling moves it. */
		public boolean isConstrained() {
			return editor.isScrollable();
		}

		/** The pane's cells in unzoomed view pixels. */
		public Rect getRect() {
			return editor.getRect();
		}
	}

	public void setModel(GridModel model) {
		this.model = model;
	}

	public void setGridSheetLayoutInfo(GridSheetLayoutInfo layoutInfo) {
		this.layoutInfo = layoutInfo;
	}

	/** New panes for the model's sheet in a grid width by height unzoomed pixels, scrolled to its first shown cell. */
	public Slot[] createSlots(int width, int height) {
		FreezeInfo freeze = model.getFreezeInfo();
		int frozenRows = freeze.getFrozenRowCount();
		int frozenCols = freeze.getFrozenColumnCount();
		int scrollRow = frozenRows > 0 ? freeze.getFrozenTopRow() + frozenRows : 0;
		int scrollCol = frozenCols > 0 ? freeze.getFrozenLeftColumn() + frozenCols : 0;
		slots = new Slot[4];
		freezeOf(freeze, slotsFreeze);
		for (int place = 0; place < 4; place++) {
			boolean bottom = place >= 2;
			boolean right = (place & 1) == 1;
			if ((!bottom && frozenRows == 0) || (!right && frozenCols == 0)) {
				continue;
			}
			GridEditor editor = new GridEditor(place, layoutInfo,
					bottom ? scrollRow : freeze.getFrozenTopRow(), bottom ? GridView.maxRows : scrollRow, bottom,
					right ? scrollCol : freeze.getFrozenLeftColumn(), right ? GridView.maxColumns : scrollCol, right);
			slots[place] = new Slot(editor);
		}
		placeSlots(width, height);
		for (Slot slot : slots) {
			if (slot != null) {
				slot.getEditor().setScrollStart(freeze.getFirstVisibleRow(), freeze.getFirstVisibleColumn());
			}
		}
		return slots;
	}

	/**
	 * The same panes, keeping their scroll, fitted to a grid of a new size; new panes when the
	 * sheet's frozen panes changed.
	 */
	public Slot[] layoutSlots(int width, int height) {
		int[] freeze = new int[4];
		freezeOf(model.getFreezeInfo(), freeze);
		if (slots == null || !Arrays.equals(freeze, slotsFreeze)) {
			return createSlots(width, height);
		}
		placeSlots(width, height);
		return slots;
	}

	private static void freezeOf(FreezeInfo freeze, int[] out) {
		out[0] = freeze.getFrozenTopRow();
		out[1] = freeze.getFrozenLeftColumn();
		out[2] = freeze.getFrozenRowCount();
		out[3] = freeze.getFrozenColumnCount();
	}

	private void placeSlots(int width, int height) {
		int freezeX = getFreezeX(width, height);
		int freezeY = getFreezeY(width, height);
		int left = layoutInfo.getHeaderWidth();
		int top = layoutInfo.getHeaderHeight();
		for (int place = 0; place < 4; place++) {
			Slot slot = slots[place];
			if (slot == null) {
				continue;
			}
			boolean bottom = place >= 2;
			boolean right = (place & 1) == 1;
			slot.getEditor().setRect(right ? freezeX : left, bottom ? freezeY : top,
					right ? width : freezeX, bottom ? height : freezeY);
		}
	}

	/** The unzoomed x of the line after the frozen columns; the headers' edge without them. */
	public int getFreezeX(int width, int height) {
		FreezeInfo freeze = model.getFreezeInfo();
		int first = freeze.getFrozenLeftColumn();
		int x = layoutInfo.getHeaderWidth() + layoutInfo.getColumnX(first + freeze.getFrozenColumnCount())
				- layoutInfo.getColumnX(first);
		return Math.min(x, width);
	}

	public int getFreezeY(int width, int height) {
		FreezeInfo freeze = model.getFreezeInfo();
		int first = freeze.getFrozenTopRow();
		int y = layoutInfo.getHeaderHeight() + layoutInfo.getRowY(first + freeze.getFrozenRowCount())
				- layoutInfo.getRowY(first);
		return Math.min(y, height);
	}
}
