/*
 * Draws an Android spreadsheet grid and turns touches, keys and edits on it into changes to a
 * sheet. The visible area is split into up to four pane slots from PaneLayout, each with a
 * GridEditor that draws cells, and one Pane per sheet index holds that sheet's selection range and
 * SelectionTracker. A touch goes first to the pinch scale detector, then to the back board handler
 * for header presses, then to a GestureDetector and the scroll base class; a long press near a
 * header edge starts a column or row resize that ResizeHandler ends on finger up. Each edit runs
 * through applyEdit between a begin and an end selection command inside one model edit group.
 * setSelectListener, setSelectBehaveDelegator, setMSODrawingView and setBackBoardView must be
 * called before setSheet, drawing or header touches reach code that uses them.
 */
package jp.velberia.officekdrive.spreadsheet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.spreadsheet.FunctionEvent;
import jp.velberia.officekdrive.spreadsheet.Spreadsheet;
import jp.velberia.officekdrive.spreadsheet.UI.GridInputConnection;

import unnamed.CellHit;
import unnamed.CellPosition;
import unnamed.CellOperation;
import unnamed.CellRange;
import unnamed.CellRegion;
import unnamed.Checks;
import unnamed.CommandContext;
import unnamed.CommandFactory;
import unnamed.KeyShortcuts;
import unnamed.MsoDrawingView;
import unnamed.OperationEdit;
import unnamed.RangeOperation;
import unnamed.ScaleDetector;
import unnamed.ScrollHelper;
import unnamed.RangeBounds;
import unnamed.SelectBehaveDelegator;
import unnamed.SelectionCommand;
import unnamed.CellSelection;
import unnamed.SelectionInfo;
import unnamed.SelectionRange;
import unnamed.SelectionTracker;
import unnamed.Sheet;
import unnamed.SheetFormatter;
import unnamed.SheetGridModel;
import unnamed.SheetOperation;
import unnamed.TargetedOperation;
import unnamed.Workbook;
import unnamed.ZoomState;

/**
 * Scrolling, the gesture callbacks, the cancelScroll flag and the constraint list come from
 * AbsScrollView; this class adds cells, panes, zoom and resizing on top.
 */
public final class GridView extends AbsScrollView
{
	/**
	 * Sheet limits: used to clamp cells in moveActiveCell, to seed the range folds, and reported
	 * as row and column counts in getSelectionState.
	 */
	public static int maxColumns = 256;
	public static int maxRows = 65536;
	/**
	 * Least change in zoom a pinch step must make to be applied; for example 1.00 moving to 1.004
	 * rounds to 1.00 and is skipped.
	 */
	private static float zoomEpsilon = 0.01f;

	/**
	 * The zoom bounds are static and stay 0 until a GridView is built, whose constructor sets 2.0
	 * and 0.5 for every instance.
	 */
	private static float maxZoomScale = 0.0F;
	private static float minZoomScale = 0.0F;

	private MsoDrawingView msoDrawingView = null;
	private KeyboardListener keyboardListener = null;

	/**
	 * Null until setSelectListener; setEditorSlot, onDraw, applyRangeChange and setSheet use it
	 * without a null check, while ResizeHandler checks it first.
	 */
	SelectListener selectListener;

	private ResizeHandler resizeHandler;
	private GridModel sheetModel;
	private HeaderRenderer headerRenderer;
	private PaneLayout sheetLayoutHelper;
	private GridSheetLayoutInfo layoutInfo;
	private SelectionTracker.Listener paneCallback = null;
	private SelectBehaveDelegator selectBehaveDelegator = null;

	private ScaleDetector scaleDetector;
	private GestureDetector gestureDetector;
	private BackBoardView backBoard = null;
	private boolean touchingEditor = false;
	private BackBoardListener backBoardTouchHandler = null;
	private Workbook workbook = null;
	private ScrollHelper scrollHelper;

	/**
	 * First-tab state: setFirstTabCol stores the top-left cell of the selection and clears the
	 * pending flag, and resetFirstTab puts back true and -1.
	 */
	private boolean firstTabPending = true;
	private int firstTabCol = -1;
	private int firstTabRow = -1;
	/**
	 * Indexed by activePaneIndex; grows in getActivePane and never shrinks, so each sheet index
	 * keeps its own selection while another sheet is shown.
	 */
	private final List<Pane> paneCache = new ArrayList<Pane>();
	/**
	 * Stays 0 until a sheet is set; setSheet sets it to the sheet index plus one.
	 */
	private int activePaneIndex = 0;
	public boolean needsRedraw = false;
	private Paint guidePaint = null;
	/**
	 * Three arrays kept in step by slot number 0 to 3: the slot, its editor, and the rect it had
	 * at the last normal draw.
	 */
	final PaneLayout.Slot[] editorSlots = new PaneLayout.Slot[4];
	private final GridEditor[] editorViews = new GridEditor[4];
	private final Rect[] editorRects = new Rect[4];
	private GuideLine rowGuide = null;
	private GuideLine colGuide = null;
	private final ArrayList<RefreshListener> refreshListeners = new ArrayList<RefreshListener>();
	private final ArrayList<DrawListener> drawListeners = new ArrayList<DrawListener>();
	/**
	 * While true, onLongPress returns at once, so no header resize can begin.
	 */
	private boolean inputLocked = false;
	private boolean multiTouchSupported;
	private boolean multiTouching;
	/**
	 * Set by onLongPress on a press near a header edge; while either is set, onTouchEvent sends
	 * moves and the lift to ResizeHandler.
	 */
	private boolean pendingColResize = false;
	private boolean pendingRowResize = false;
	private int leftPadding = 0;
	/**
	 * Set around the export draw so onDraw skips publishing rects and calling draw listeners;
	 * onDraw clears it.
	 */
	private boolean exportingBitmap = false;
	private GridInputConnection inputConnection = null;

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setEventInterActive(new EventInteractive(context, attrs));

		this.scrollHelper = new ScrollHelper(this);
		// The model and header renderer must exist before layoutInfo, which is built from both.
		this.sheetModel = new DefaultGridModel();
		this.headerRenderer = new HeaderRenderer(context);
		this.resizeHandler = new ResizeHandler();
		this.layoutInfo = new GridSheetLayoutInfo(this.sheetModel, this.headerRenderer);

		this.sheetLayoutHelper = new PaneLayout();
		this.gestureDetector = new GestureDetector(this);
		this.gestureDetector.setOnDoubleTapListener(this);

		// The drawing cache is what exportBitmap falls back to when a direct draw fails.
		setDrawingCacheEnabled(true);
		setDrawingCacheBackgroundColor(Color.RED);
		setFocusable(true);
		setBackgroundColor(Color.GRAY);

		this.multiTouching = false;
		maxZoomScale = 2.0F;
		minZoomScale = 0.5F;

		// True when the multitouch feature is listed or the API level is FROYO (8) or later, so on
		// API 8 and above it is always true; scaleDetector exists only when this holds, and
		// dispatchTouchEvent checks the flag before using it.
		this.multiTouchSupported = ((getContext().getPackageManager()
				.hasSystemFeature("android.hardware.touchscreen.multitouch")) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO));
		if ((this.multiTouchSupported) && (this.scaleDetector == null)) {
			this.scaleDetector = new ScaleDetector(getContext(),
					new ScaleListener());
		}

		// The view has no size yet, so getVisibleCols and getVisibleRows give 0 here;
		// onSizeChanged lays the slots out again once the view is measured.
		updatePadding();
		refreshLayout();

		this.guidePaint = new Paint();
	}

	/**
	 * Installs a slot at a position; a null slot empties it. A constrained slot's editor joins the
	 * base class constraint list, which refreshLayout and relayout clear before installing, so
	 * constraints do not pile up. The new editor takes the current listener and zoom, so a slot
	 * built after a zoom change draws at that zoom.
	 */
	private void setEditorSlot(int index, PaneLayout.Slot slot) {
		if (this.editorSlots[index] != null) {
			this.editorSlots[index] = null;
			this.editorViews[index] = null;
		}

		GridEditor editor = null;
		if (slot != null) {
			editor = slot.getEditor();
			editor.setSelectListener(this.selectListener);
			if (slot.isConstrained()) {
				super.addConstraint(editor);
			}

			editor.setScale(this.layoutInfo.getScale());
		}

		this.editorSlots[index] = slot;
		this.editorViews[index] = editor;
	}

	// 选择区域改变时更新当前面板并通知所有编辑区
	static void applyRangeChange(GridView view, CellRange range) {
		// Called through PaneCallback when a tracker reports a new range. updateRange hands back
		// the pane's own range object, so every editor gets that same object; then the select
		// listener, which must be set, and the refresh listeners are told.
		CellRange current = view.getActivePane().updateRange(range);
		for (PaneLayout.Slot slot : view.editorSlots) {
			if (slot != null) {
				slot.getEditor().setSelection(current);
			}
		}

		view.selectListener.onRefreshed();
		view.notifyRefresh();
	}

	/**
	 * True when y, in view pixels, lies in the column header band, whose height is scaled by zoom;
	 * for example a header of 20 at zoom 1.5 gives y below 30.
	 */
	private boolean isRowVisible(int y) {
		return y < this.layoutInfo.getHeaderHeight() * this.layoutInfo.getScale();
	}

	/**
	 * Returns the first slot whose editor answers true to containsIndexX; setting found back to
	 * null after each miss makes a full miss return null, not the last slot.
	 */
	private PaneLayout.Slot findEditorByRow(int index) {
		PaneLayout.Slot found = null;
		PaneLayout.Slot[] slots = this.editorSlots;
		int count = slots.length;

		for (int i = 0; i < count; ++i) {
			found = slots[i];
			if ((found != null) && (found.getEditor().containsIndexX(index))) {
				break;
			}

			found = null;
		}

		return found;
	}

	/**
	 * Same search as findEditorByRow, but through containsIndexY.
	 */
	private PaneLayout.Slot findEditorByCol(int index) {
		PaneLayout.Slot found = null;
		PaneLayout.Slot[] slots = this.editorSlots;
		int count = slots.length;

		for (int i = 0; i < count; ++i) {
			found = slots[i];
			if ((found != null) && (found.getEditor().containsIndexY(index))) {
				break;
			}

			found = null;
		}

		return found;
	}

	/**
	 * Builds the factory's SelectionCommand with a fresh context and flag 1 (sendBeginCommand
	 * passes 0) and adds it to the model's edits; the context snapshots the selection at call
	 * time.
	 */
	private void sendEndCommand() {
		CommandContext commandContext = createCommandContext();
		SelectionCommand command = (SelectionCommand) CommandFactory
				.create(21);
		command.init(this.workbook, commandContext, 1);
		this.sheetModel.addEdit(command);
	}

	/**
	 * Both the context and the selection inside it come from pools; the selection is copied at
	 * this moment, not tracked.
	 */
	private CommandContext createCommandContext() {
		CommandContext commandContext = CommandContext.Pool.obtain();
		commandContext.setSheetIndex(getSheetIndex());
		commandContext.setSelection(getSelectionState());
		return commandContext;
	}

	/**
	 * Full rebuild: points the helper at the current model and layout info before createSlots, so
	 * it follows a model swap in setSheet; relayout calls layoutSlots without rebinding. Positions
	 * past the returned array keep their earlier slots, and a null array changes none.
	 */
	private void refreshLayout() {
		super.clearConstraints();
		this.sheetLayoutHelper.setModel(this.sheetModel);
		this.sheetLayoutHelper.setGridSheetLayoutInfo(this.layoutInfo);
		int cols = getVisibleCols();
		int rows = getVisibleRows();

		PaneLayout.Slot[] slots = this.sheetLayoutHelper.createSlots(cols, rows);
		int count = slots == null ? 0 : slots.length;

		for (int i = 0; i < count; ++i) {
			setEditorSlot(i, slots[i]);
		}

		updateGuides(cols, rows);
	}

	/**
	 * missing = activePaneIndex - size + 1; for example index 2 with an empty cache adds three
	 * panes. Only the pane at the index is attached to the delegator and seeded: its range on the
	 * layout's active cell and its tracker's active cell on the freeze info's first visible row
	 * and column. The other new panes keep the 0,0 range. Growing needs selectBehaveDelegator and
	 * the freeze info to be set.
	 */
	final Pane getActivePane() {
		int missing = this.activePaneIndex - this.paneCache.size() + 1;
		if (missing > 0) {
			while (missing-- > 0) {
				this.paneCache.add(new Pane());
			}

			Pane pane = this.paneCache.get(this.activePaneIndex);
			this.selectBehaveDelegator.attach(pane.tracker);
			int activeRow = this.layoutInfo.getActiveRow();
			int activeColumn = this.layoutInfo.getActiveColumn();
			pane.range.set(activeRow, activeColumn, activeRow, activeColumn);
			FreezeInfo freezeInfo = this.sheetModel.getFreezeInfo();
			int firstRow = freezeInfo.getFirstVisibleRow();
			int firstColumn = freezeInfo.getFirstVisibleColumn();
			pane.tracker.setActiveCell(firstRow, firstColumn);
		}

		return this.paneCache.get(this.activePaneIndex);
	}

	/**
	 * Left padding is header width + 3 (top 0, right and bottom 1), for example 40 gives 43; it is
	 * reset only when the header width changes, so the call from every onDraw usually does
	 * nothing.
	 */
	private void updatePadding() {
		if (this.layoutInfo.getHeaderWidth() + 3 != this.leftPadding) {
			this.leftPadding = this.layoutInfo.getHeaderWidth() + 3;
			super.setPadding(this.leftPadding, 0, 1, 1);
		}
	}

	private void sendBeginCommand() {
		CommandContext commandContext = createCommandContext();
		SelectionCommand command = (SelectionCommand) CommandFactory
				.create(21);
		command.init(this.workbook, commandContext, 0);
		this.sheetModel.addEdit(command);
	}

	/**
	 * Lays slots out for the given unzoomed size; exportBitmap passes the bitmap size and then the
	 * saved screen size.
	 */
	private void relayout(int cols, int rows) {
		super.clearConstraints();

		PaneLayout.Slot[] slots = this.sheetLayoutHelper.layoutSlots(cols, rows);
		int count = 0;
		if (slots != null) {
			count = slots.length;
		}

		for (int i = 0; i < count; ++i) {
			setEditorSlot(i, slots[i]);
		}

		updateGuides(cols, rows);
	}

	/**
	 * Both guides are cleared, and each is rebuilt only when the freeze info reports frozen
	 * columns or rows. The column guide is vertical at the freeze X, spanning visibleRows; the row
	 * guide is horizontal at the freeze Y; onDraw draws whichever exist.
	 */
	private void updateGuides(int visibleCols, int visibleRows) {
		this.rowGuide = null;
		this.colGuide = null;

		FreezeInfo freezeInfo = this.sheetModel.getFreezeInfo();
		if (freezeInfo != null) {
			if (freezeInfo.getFrozenColumnCount() > 0) {
				int freezeX = this.sheetLayoutHelper.getFreezeX(visibleCols, visibleRows);
				this.colGuide = new GuideLine(freezeX, 0, freezeX,
						visibleRows);
			}

			if (freezeInfo.getFrozenRowCount() > 0) {
				int freezeY = this.sheetLayoutHelper.getFreezeY(visibleCols, visibleRows);
				this.rowGuide = new GuideLine(0, freezeY, visibleCols, freezeY);
			}
		}
	}

	private PaneLayout.Slot findEditorAt(int x, int y) {
		PaneLayout.Slot[] slots = this.editorSlots;
		int count = slots.length;

		for (int i = 0; i < count; ++i) {
			PaneLayout.Slot slot = slots[i];
			if ((slot != null)
					&& (slot.getEditor().contains(x, y))) {
				return slot;
			}
		}

		return null;
	}

	/**
	 * Edges come from layout positions, the right and bottom being the next column and row starts;
	 * for example column 2, row 5 gives columnX(2), rowY(5), columnX(3), rowY(6).
	 */
	public final Bounds getCellBounds(int col, int row) {
		return new Bounds(this.layoutInfo.getColumnX(col), this.layoutInfo.getRowY(row),
				this.layoutInfo.getColumnX(col + 1), this.layoutInfo.getRowY(row + 1));
	}

	/**
	 * Asks the first editor whose area holds the point for its hit; null when the point is off
	 * every pane.
	 */
	public final CellHit findCellAt(int x, int y) {
		for (PaneLayout.Slot slot : this.editorSlots) {
			if (slot != null) {
				GridEditor editor = slot.getEditor();
				if (editor.contains(x, y)) {
					return editor.hitTest(x, y);
				}
			}
		}
		return null;
	}

	/**
	 * Null when no sheet is set or the cell is not merged; otherwise the region's corners go in as
	 * first row, last row, first column, last column.
	 */
	public final RangeBounds getMergedRange(int row, int col) {
		RangeBounds bounds = null;
		Sheet sheet = getSheet();
		if (sheet != null) {
			CellRegion region = sheet.getMergedRegion(row, col);
			if (region != null) {
				bounds = new RangeBounds(region.getFirstRow(), region.getLastRow(),
						region.getFirstColumn(), region.getLastColumn());
			}
		}
		return bounds;
	}

	/**
	 * Steps in order: open the model edit group, record the begin selection command, prepare, wrap
	 * in OperationEdit and apply, record the edit, record the end selection command, close the
	 * group. So both selection commands sit in the same group as the change.
	 */
	public final void applyEdit(CellOperation operation) {
		this.sheetModel.beginEdit();
		sendBeginCommand();
		operation.prepare();
		OperationEdit edit = new OperationEdit(this, operation);
		edit.apply();
		this.sheetModel.addEdit(edit);
		sendEndCommand();
		this.sheetModel.endEdit();
	}

	/**
	 * Same sequence as the CellOperation overload; only the operation type differs.
	 */
	public final void applyEdit(RangeOperation operation) {
		this.sheetModel.beginEdit();
		sendBeginCommand();
		operation.prepare();
		OperationEdit edit = new OperationEdit(this, operation);
		edit.apply();
		this.sheetModel.addEdit(edit);
		sendEndCommand();
		this.sheetModel.endEdit();
	}

	/**
	 * The selection moves to the target region after the begin command, so the begin command holds
	 * the old selection and the end command the target block. The centring scroll is posted to the
	 * UI queue and runs after this method returns and the edit is applied.
	 */
	public final void applyEdit(TargetedOperation operation) throws IOException {
		this.sheetModel.beginEdit();
		sendBeginCommand();
		operation.prepare();
		final CellRegion region = operation.getTargetRegion();
		select(new CellRange(region.getFirstRow(), region.getFirstColumn(),
				region.getLastRow(), region.getLastColumn()), false, false);
		post(new Runnable() {
			@Override
			public final void run() {
				scrollToCellAligned(region.getFirstRow(), region.getFirstColumn(), ScrollAlign.CENTER);
			}
		});
		OperationEdit edit = new OperationEdit(this, operation);
		edit.apply();
		this.sheetModel.addEdit(edit);
		sendEndCommand();
		this.sheetModel.endEdit();
	}

	/**
	 * Same sequence as the CellOperation overload, for a sheet operation.
	 */
	public final void applyEdit(SheetOperation operation) {
		this.sheetModel.beginEdit();
		sendBeginCommand();
		operation.prepare();
		OperationEdit edit = new OperationEdit(this, operation);
		edit.apply();
		this.sheetModel.addEdit(edit);
		sendEndCommand();
		this.sheetModel.endEdit();
	}

	public final void select(CellRange range) {
		select(range, false, false);
	}

	/**
	 * Goes to the active pane's tracker, which was built with PaneCallback as its listener; that
	 * callback leads to applyRangeChange.
	 */
	public final void select(CellRange range, boolean first, boolean second) {
		getActivePane().tracker.select(range, first, second);
	}

	/**
	 * Copies the corners into a new range and selects it, then centres the view on its first cell;
	 * selectCell only scrolls.
	 */
	public final void select(SelectionInfo selection) {
		CellRange range = new CellRange();
		range.set(selection.getFirstRow(), selection.getFirstColumn(),
				selection.getLastRow(), selection.getLastColumn());
		select(range, false, false);
		selectCell(selection.getFirstRow(), selection.getFirstColumn());
	}

	public final void addRefreshListener(RefreshListener listener) {
		this.refreshListeners.add(listener);
	}

	public final void addDrawListener(DrawListener listener) {
		this.drawListeners.add(listener);
	}

	public final Rect[] getEditorRects() {
		return this.editorRects;
	}

	/**
	 * Seeds out through set with the top indexes and -1 so min and max fold in each pane's visible
	 * range; each axis is skipped for a pane whose first index on it is negative. With no
	 * contributing pane, out keeps the seed.
	 */
	public final void getEditorBounds(RangeBounds out) {
		out.set(maxRows - 1, -1, maxColumns - 1, -1);
		PaneLayout.Slot[] slots = this.editorSlots;
		int count = slots.length;

		for (int i = 0; i < count; ++i) {
			PaneLayout.Slot slot = slots[i];
			if (slot != null) {
				RangeBounds range = slot.getEditor().getVisibleRange();
				if (range.firstRow >= 0) {
					out.firstRow = Math.min(out.firstRow, range.firstRow);
					out.lastRow = Math.max(out.lastRow, range.lastRow);
				}

				if (range.firstColumn >= 0) {
					out.firstColumn = Math.min(out.firstColumn, range.firstColumn);
					out.lastColumn = Math.max(out.lastColumn, range.lastColumn);
				}
			}
		}
	}

	/**
	 * False, leaving out untouched, for an index outside 0 to 3 or an empty slot.
	 */
	public final boolean getEditorRange(RangeBounds out, int index) {
		boolean found = false;
		if (index >= 0 && index < this.editorSlots.length) {
			PaneLayout.Slot slot = this.editorSlots[index];
			if (slot != null) {
				out.copyFrom(slot.getEditor().getVisibleRange());
				found = true;
			}
		}
		return found;
	}

	/**
	 * A pane whose used range has a negative last row or column has nothing used and is skipped.
	 * The final clamp lifts any negative value to 0, so with nothing used the -1 seeds come back
	 * as 0.
	 */
	public final void getUsedRange(RangeBounds out) {
		out.set(maxRows - 1, -1, maxColumns - 1, -1);
		PaneLayout.Slot[] slots = this.editorSlots;
		int count = slots.length;

		for (int i = 0; i < count; ++i) {
			PaneLayout.Slot slot = slots[i];
			if (slot != null) {
				RangeBounds range = slot.getEditor().getUsedRange();
				if ((range.lastColumn < 0) || (range.lastRow < 0)) {
					continue;
				}

				out.firstColumn = Math.min(out.firstColumn, range.firstColumn);
				out.lastColumn = Math.max(out.lastColumn, range.lastColumn);
				out.firstRow = Math.min(out.firstRow, range.firstRow);
				out.lastRow = Math.max(out.lastRow, range.lastRow);
			}
		}

		out.firstColumn = Math.max(out.firstColumn, 0);
		out.lastColumn = Math.max(out.lastColumn, 0);
		out.firstRow = Math.max(out.firstRow, 0);
		out.lastRow = Math.max(out.lastRow, 0);
	}

	/**
	 * Every pane is asked to scroll, since |= does not stop at the first success; a redraw is
	 * posted only if some pane moved.
	 */
	public final boolean scrollToCellAligned(final int row, final int col, ScrollAlign align) {
		int len = this.editorSlots.length;
		boolean scrolled = false;

		for (int i = 0; i < len; ++i) {
			PaneLayout.Slot slot = this.editorSlots[i];
			if (slot != null) {
				scrolled |= slot.getEditor().scrollTo(row, col, align);
			}
		}

		if (scrolled) {
			postInvalidate();
		}
		return scrolled;
	}

	public final void setInputLocked(boolean locked) {
		this.inputLocked = locked;
	}

	/**
	 * Width as the gap between neighbouring column starts; for example columnX(3)=150 and
	 * columnX(4)=214 give 64.
	 */
	public final int getColumnWidth(int column) {
		return this.layoutInfo.getColumnX(column + 1)
				- this.layoutInfo.getColumnX(column);
	}

	public final int getRowHeight(int row) {
		return this.layoutInfo.getRowHeight(row);
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// Reset on each event and set while more than one finger is down. While a pinch is in
		// progress the event ends here and reaches neither the gesture detector nor the base
		// class.
		this.multiTouching = false;
		if ((this.multiTouchSupported) && (event.getPointerCount() > 1)) {
			super.cancelLongPress();
			this.multiTouching = true;
			this.scaleDetector.onTouchEvent(event);
			if (this.scaleDetector.isInProgress()) {
				return true;
			}
		}

		// While the back board handler owns a header touch it sees each event first; once it lets
		// go, the header area from the origin, in unzoomed header width and height, is redrawn.
		// The event still goes on to the gesture detector and base class.
		if (this.touchingEditor) {
			this.touchingEditor = this.backBoardTouchHandler.onTouchEvent(event);
			if (!this.touchingEditor) {
				super.postInvalidate(0, 0, this.layoutInfo.getHeaderWidth(),
						this.layoutInfo.getHeaderHeight());
			}
		}

		// The detector calls back into this view's onDown, onLongPress and onScroll.
		this.gestureDetector.onTouchEvent(event);

		boolean handled = super.dispatchTouchEvent(event);
		return handled;
	}

	public final void notifyRefresh() {
		for (RefreshListener listener : this.refreshListeners) {
			listener.onRefresh();
		}
	}

	public final int getHeaderHeight() {
		return this.layoutInfo.getHeaderHeight();
	}

	public final int getHeaderWidth() {
		return this.layoutInfo.getHeaderWidth();
	}

	/**
	 * Filled from the active pane's range plus the sheet limits; createCommandContext stores it in
	 * each selection command.
	 */
	public final SelectionInfo getSelectionState() {
		//获取选择区域，
		SelectionInfo selection = SelectionInfo.Pool.obtain();
		Pane pane = this.getActivePane();
		CellRange range = pane.range;
		selection.setFirstRow(range.getBounds().firstRow);
		selection.setLastRow(range.getBounds().lastRow);
		selection.setFirstColumn(range.getBounds().firstColumn);
		selection.setLastColumn(range.getBounds().lastColumn);
		selection.setColumnCount(maxColumns);
		selection.setRowCount(maxRows);
		return selection;
	}

	/** The selection with the sheet's size, as the selection view draws its handles. */
	public final CellSelection getCellSelection() {
		return (CellSelection) getSelectionState();
	}

	/** The selected block as the screen reads it. */
	public final jp.velberia.officekdrive.spreadsheet.view.CellRange getSelection() {
		RangeBounds bounds = getActiveRangeBounds();
		return new jp.velberia.officekdrive.spreadsheet.view.CellRange(bounds.firstRow, bounds.firstColumn,
				bounds.lastRow, bounds.lastColumn);
	}

	/** The active cell of the selection. */
	public final CellPosition getActiveCell() {
		Pane pane = getActivePane();
		return new CellPosition(pane.tracker.getActiveRow(), pane.tracker.getActiveColumn());
	}

	/** The rows and columns that show in the first pane (the top left one when the sheet is frozen). */
	public final void getTopLeftRange(jp.velberia.officekdrive.spreadsheet.view.CellRange out) {
		for (PaneLayout.Slot slot : this.editorSlots) {
			if (slot != null) {
				copyBounds(slot.getEditor().getVisibleRange(), out);
				return;
			}
		}
		// With no slot, each last index is set one below its first so out reads as empty.
		out.lastRow = out.firstRow - 1;
		out.lastCol = out.firstCol - 1;
	}

	/** The rows and columns that show in any pane. */
	public final void getVisibleRange(jp.velberia.officekdrive.spreadsheet.view.CellRange out) {
		RangeBounds bounds = new RangeBounds();
		getEditorBounds(bounds);
		copyBounds(bounds, out);
	}

	private static void copyBounds(RangeBounds bounds, jp.velberia.officekdrive.spreadsheet.view.CellRange out) {
		out.firstRow = bounds.firstRow;
		out.lastRow = bounds.lastRow;
		out.firstCol = bounds.firstColumn;
		out.lastCol = bounds.lastColumn;
	}

	/** The cell under the view point, or null off the cells. */
	public final CellPosition getCellDataAt(int x, int y) {
		return findCellAt(x, y);
	}

	/** Selects a block that a handle drag gives, as whole rows or whole columns when asked. */
	public final void selectRangeOptions(SelectionRange range, boolean wholeRows, boolean wholeColumns) {
		select(range, wholeRows, wholeColumns);
	}

	/** The shown height in unzoomed pixels. */
	public final int getVisibleHeight() {
		return getVisibleRows();
	}

	public final int getVisibleWidth() {
		return getVisibleCols();
	}

	/** Makes the cell (kept in the sheet) the selection and scrolls it into view. */
	public final void moveActiveCell(int row, int col) {
		// Clamped into the sheet: row -3 becomes 0, row 70000 becomes 65535, column 300 becomes
		// 255. The tracker's active cell is set, the single cell selected, then scrolled with
		// MIN_SCROLL.
		row = Math.max(0, Math.min(row, maxRows - 1));
		col = Math.max(0, Math.min(col, maxColumns - 1));
		Pane pane = getActivePane();
		pane.tracker.setActiveCell(row, col);
		select(new CellRange(row, col, row, col));
		scrollToCellAligned(row, col, ScrollAlign.MIN_SCROLL);
	}

	public final boolean canUndo() {
		return this.sheetModel.canUndo();
	}

	public final boolean canRedo() {
		return this.sheetModel.canRedo();
	}

	/** Undoes the last edit; the sheet's selection before it comes back. */
	public final void undo() {
		this.sheetModel.undo();
		afterHistoryStep();
	}

	public final void redo() {
		this.sheetModel.redo();
		afterHistoryStep();
	}

	/**
	 * After the model's undo or redo, the active tracker is bound to the current sheet before
	 * reloadSheet rebuilds the model, layout and panes; then listeners are told and a redraw is
	 * posted.
	 */
	private void afterHistoryStep() {
		Sheet sheet = getSheet();
		if (sheet != null) {
			getActivePane().tracker.setSheet(sheet);
		}
		reloadSheet();
		notifyRefresh();
		postInvalidate();
	}

	public final KeyboardListener getKeyboardListener() {
		return this.keyboardListener;
	}

	/**
	 * onKeyDown calls this after a key shortcut is handled.
	 */
	public final void resetFirstTab() {
		this.firstTabPending = true;
		this.firstTabCol = -1;
		this.firstTabRow = -1;
	}

	public final boolean isFirstTabPending() {
		return this.firstTabPending;
	}

	public final int getFirstTabCol() {
		return this.firstTabCol;
	}

	public final int getFirstTabRow() {
		return this.firstTabRow;
	}

	/**
	 *
	 * @return 缩放倍数
	 */
	public final float getZoomScale() {
		return this.layoutInfo.getScale();
	}

	public final ScrollHelper getScrollHelper() {
		return this.scrollHelper;
	}

	public final GridEditor[] getEditorViews() {
		return this.editorViews;
	}

	public final RangeBounds getActiveRangeBounds() {
		return getActivePane().range.getBounds();
	}

	/**
	 * Count in unzoomed units, view pixels divided by zoom: 1080 px at 1.5 gives 720, at 0.5 gives
	 * 2160; 0 before the view is measured.
	 */
	public final int getVisibleCols() {
		return Math.max((int) (getWidth() / this.layoutInfo.getScale()), 0);
	}

	public final int getVisibleRows() {
		return Math.max((int) (getHeight() / this.layoutInfo.getScale()), 0);
	}

	/**
	 * Reloads model, layout info and each editor, lays out at the current size, then gives the
	 * drawing view the sheet; msoDrawingView must be set.
	 */
	public final void reloadSheet() {
		this.sheetModel.reload();
		this.layoutInfo.reload();

		int len = this.editorSlots.length;
		for (int i = 0; i < len; ++i) {
			PaneLayout.Slot slot = this.editorSlots[i];
			if (slot != null) {
				slot.getEditor().reload();
			}
		}

		relayout(getVisibleCols(), getVisibleRows());
		msoDrawingView.setSheet(this.sheetModel.getSheet());
	}

	public final void refreshAll() {
		notifyRefresh();
		postInvalidate();
		this.msoDrawingView.refreshAll();
	}

	public final Sheet getSheet() {
		return this.sheetModel.getSheet();
	}

	/**
	 * 0 when no workbook or no sheet is set, otherwise the workbook's index of the sheet.
	 */
	public final int getSheetIndex() {
		int index = 0;
		if (this.workbook != null) {
			Sheet sheet = this.sheetModel.getSheet();
			if (sheet != null) {
				index = this.workbook.indexOf(sheet);
			}
		}
		return index;
	}

	@Override
	public final InputConnection onCreateInputConnection(EditorInfo info) {
		// Built once and returned for every later request; the EditorInfo is left as passed.
		if (this.inputConnection == null) {
			this.inputConnection = new GridInputConnection(this, true);
		}
		return this.inputConnection;
	}

	public final void setSheet(int index, Workbook book) {
		Checks.checkNotNull("HSSFWorkbook hssfWorkBook 不可以为空对象", book);
		if (this.workbook != book)
		{
			this.workbook = book;
		}
		Sheet sheet = book.getSheet(index);
		GridModel modelSheet = new SheetGridModel(sheet);

		// The sheet's zoom is clamped, 3.0 to 2.0 and 0.25 to 0.5, and set before refreshLayout so
		// slots are sized at that zoom.
		float scale = sheet.getZoomScale();
		if (scale > maxZoomScale)
		{
			scale = maxZoomScale;
		}
		else if (scale < minZoomScale)
		{
			scale = minZoomScale;
		}
		this.layoutInfo.setScale(scale);
		this.selectListener.onZoomChanged(scale);
		// Pane index is sheet index + 1, leaving pane 0 for the state before any sheet; each sheet
		// index keeps its own pane and selection.
		this.activePaneIndex = (index + 1);
		this.sheetModel = modelSheet;//放上sheet指针
		this.layoutInfo.setModel(modelSheet);
		this.msoDrawingView.setSheet(sheet);//绘图对象显示本页

		// refreshLayout runs after the model swap so the helper binds the new model; getActivePane
		// may then create and seed the pane before its tracker is bound to the sheet and attached
		// again.
		refreshLayout();
		Pane pane = getActivePane();
		pane.tracker.setSheet(sheet);
		this.selectBehaveDelegator.attach(pane.tracker);

		postInvalidate();
	}

	/**
	 * Takes the board's own listener, keeps it for header touches in onDown and
	 * dispatchTouchEvent, and sets it back on the board.
	 */
	public final void setBackBoardView(final BackBoardView view) {
		this.backBoard = view;
		this.backBoardTouchHandler = this.backBoard.getListener();
		view.setListener(this.backBoardTouchHandler);
	}

	/**
	 * Records the first row and column of the active range and clears the pending flag.
	 */
	public final void setFirstTabCol() {
		this.firstTabCol = getActiveRangeBounds().firstColumn;
		this.firstTabRow = getActiveRangeBounds().firstRow;
		this.firstTabPending = false;
	}

	public final void setFirstTabRow(final int row) {
		this.firstTabRow = row;
	}

	public final void setKeyboardListener(final KeyboardListener inputController) {
		this.keyboardListener = inputController;
	}

	public final void setMSODrawingView(final MsoDrawingView msoDrawingView) {
		this.msoDrawingView = msoDrawingView;
		this.msoDrawingView.setGridSheetLayoutInfo(this.layoutInfo);
	}

	/**
	 * Clamped first, 2.4 to 2.0 and 0.3 to 0.5. Only a real change acts; relayout comes before the
	 * editor scales because the visible counts depend on zoom. The scroll factor is the inverse,
	 * 2.0 giving 0.5.
	 */
	public final void setNewZoomScale(float scale) {
		if (scale < minZoomScale) {
			scale = minZoomScale;
		}
		else if (scale > maxZoomScale) {
			scale = maxZoomScale;
		}

		if (this.layoutInfo.getScale() != scale) {
			this.layoutInfo.setScale(scale);
			ZoomState.scale = scale;//外部记录缩放倍数
			relayout(getVisibleCols(), getVisibleRows());//按新缩放倍数从新布局
			PaneLayout.Slot[] slots = this.editorSlots;
			int count = slots.length;

			for (int i = 0; i < count; ++i) {
				PaneLayout.Slot slot = slots[i];
				if (slot != null) {
					slot.getEditor().setScale(scale);
				}
			}

			postInvalidate();
			setScrollRegulateFactor(1.0f / scale);
			this.selectListener.onZoomChanged(scale);
		}
	}

	public final void setSelectBehaveDelegator(SelectBehaveDelegator delegator) {
		this.selectBehaveDelegator = delegator;
	}

	/**
	 * Editors already installed get the listener now; later ones get it in setEditorSlot.
	 */
	public final void setSelectListener(final SelectListener listener) {
		this.selectListener = listener;
		PaneLayout.Slot[] slots = this.editorSlots;
		int count = slots.length;

		for (int i = 0; i < count; ++i) {
			PaneLayout.Slot slot = slots[i];
			if (slot != null) {
				slot.getEditor().setSelectListener(listener);
			}
		}
	}

	/**
	 * Only scrolls the cell to the centre; the selection is unchanged. Returns whether any pane
	 * moved.
	 */
	public final boolean selectCell(int row, int col) {
		return scrollToCellAligned(row, col, ScrollAlign.CENTER);
	}

	/**
	 * The smaller argument becomes the width and the larger the height: (800, 600) and (600, 800)
	 * both give 600 wide, 800 tall. The screen's visible counts are saved so finally can restore
	 * the layout.
	 */
	public final Bitmap exportBitmap(final int first, final int second) {
		Bitmap bitmap = null;
		int height = first;
		int width = second;
		if (first <= second) {
			width = first;
			height = second;
		}

		int visibleCols = getVisibleCols();
		int visibleRows = getVisibleRows();

		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			// Slots are laid out for the bitmap size, and the canvas is pre-scaled by 1/zoom so
			// onDraw's zoom scale cancels it; at zoom 2.0 that is 0.5 then 2.0, drawing at 1:1.
			relayout(width, height);
			float scale = 1.0F / this.layoutInfo.getScale();
			canvas.scale(scale, scale);
			this.exportingBitmap = true;
			draw(canvas);
		} catch (Exception e) {
			this.exportingBitmap = false;
			return Bitmap.createScaledBitmap(getDrawingCache(), width, height, true);
		} finally {
			relayout(visibleCols, visibleRows);
		}
		return bitmap;
	}

	/**
	 * Made once and shared by the trackers of every pane.
	 */
	private SelectionTracker.Listener paneCallbackOrCreate() {
		if (this.paneCallback == null)
		{
			this.paneCallback = new PaneCallback(this);
		}
		return this.paneCallback;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The canvas is scaled by zoom, so slots, guides and drawing below use unzoomed units.
		canvas.scale(this.layoutInfo.getScale(),
				this.layoutInfo.getScale());
		updatePadding();
		Pane pane = getActivePane();
		PaneLayout.Slot[] slots = this.editorSlots;
		int count = slots.length;

		for (int i = 0; i < count; ++i) {
			PaneLayout.Slot slot = slots[i];
			if (slot != null) {
				// Each pane draws with the active pane's range so the selection shows in all of
				// them.
				slot.getEditor().draw(canvas, pane.range);
			}
		}

		selectListener.onRefreshed();
		Paint paint = this.guidePaint;
		// The shared paint's flags and shader are reset before each guide draw; guides are blue
		// and span the whole visible extent.
		if ((this.rowGuide != null) || (this.colGuide != null)) {
			int color = Color.rgb(0, 0, 255);
			paint.setFlags(0);
			paint.setShader(null);
			paint.setColor(color);
			int cols = getVisibleCols();
			int rows = getVisibleRows();
			if (this.rowGuide != null) {
				canvas.drawLine(0.0F, this.rowGuide.startY, cols,
						this.rowGuide.endY, paint);
			}

			if (this.colGuide != null) {
				canvas.drawLine(this.colGuide.startX, 0.0F,
						this.colGuide.endX, rows, paint);
			}
		}

		// After an export draw the flag is cleared and nothing is published. Otherwise, with a
		// sheet set, each slot's rect (null for an empty slot) goes into editorRects, which the
		// drawing view receives, then the draw listeners run.
		if (this.exportingBitmap) {
			this.exportingBitmap = false;
		} else {
			if (getSheet() != null) {
				for (int i = 0; i < this.editorSlots.length; ++i) {
					PaneLayout.Slot slot = this.editorSlots[i];
					Rect rect;
					if (slot != null) {
						rect = slot.getRect();
					} else {
						rect = null;
					}

					this.editorRects[i] = rect;
				}

				this.msoDrawingView.updateRects(this.editorRects);

				for (DrawListener drawListener : this.drawListeners) {
					drawListener.onPostDraw();
				}
			}
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so keys other than back are swallowed when input is not ready. Order is
		// shortcuts, then the keyboard listener, then the base class; the context must be a
		// Spreadsheet.
		boolean handled = true;

		// 输入未就绪时只处理返回键，其它键被忽略
		if (((Spreadsheet)getContext()).isInputReady() || (keyCode == KeyEvent.KEYCODE_BACK))
		{
			if (KeyShortcuts.getInstance().handle(this, event, keyCode))
			{
				this.resetFirstTab();
			}
			else if ((keyboardListener == null) || (!this.keyboardListener.onKeyDown(keyCode, event, this)))
			{
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if (this.keyboardListener != null) {
			this.keyboardListener.onKeyUp(keyCode);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		// Scrolling is allowed by default; a press in the header band cancels scroll and goes to
		// the back board handler, and if that handler claims it, dispatchTouchEvent keeps
		// forwarding later events.
		this.cancelScroll = false;
		event.getX();
		int y = (int) event.getY();
		if (isRowVisible(y)) {
			this.cancelScroll = true;
			this.touchingEditor = this.backBoardTouchHandler.onTouchEvent(event);
		}

		return super.onDown(event);
	}

	@Override
	public final void onLongPress(MotionEvent ev) {
		// Ignored during a pinch or when input is locked; the corner where both headers meet does
		// nothing, and presses on cells go to the base class.
		boolean nearColEdge = false;
		boolean nearRowEdge = false;
		boolean inLeftHeader = false;

		if (this.multiTouching)
			return;

		if (this.inputLocked)
			return;
		this.touchingEditor = false;
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		boolean inTopHeader = isRowVisible(y);
		if (x < this.layoutInfo.getHeaderWidth()
				* this.layoutInfo.getScale()) {
			inLeftHeader = true;
		}

		int start;
		int end;
		if ((inTopHeader) && (inLeftHeader)) {
			return;
		} else if (inTopHeader) {
			OfficeApp.getInstance().logEvent(
					FunctionEvent.function_rowheight.toString());
			PaneLayout.Slot target = findEditorAt(x, y);
			assert target != null;
			GridEditor editor = target
					.getEditor();
			// Index under x in the pane under the press; its span runs from that index's offset to
			// the next index's offset, or to the pane end when the next is outside it.
			int row = editor.indexAtX(x);
			assert (row >= 0) && (editor.containsIndexX(row));
			start = editor.getOffsetX(row);
			end = editor.containsIndexX(row + 1) ? editor
					.getOffsetX(row + 1) : editor
					.getEndX();
			// Within 20 view pixels of the start edge the previous index is taken, so that edge
			// resizes the one before; near the end edge the index stays. With start 100 and end
			// 180: x 110 takes index - 1, x 170 keeps it, x 140 starts no resize.
			if (x - start < 20) {
				row -= 1;
				nearRowEdge = true;
			} else if (end - x < 20) {
				nearRowEdge = true;
			}

			if (nearRowEdge) {
				// The pane holding the chosen index; when none does, as for index -1 at the first
				// edge, no resize starts. The anchor is that index's start offset.
				target = findEditorByRow(row);
				if (target != null) {
					super.cancelScroll = true;
					this.pendingColResize = true;
					start = target.getEditor().getOffsetX(row);
					this.resizeHandler.beginColumnResize(row, start,
							x);
				}
			}
		} else if (inLeftHeader) {
			OfficeApp.getInstance().logEvent(
					FunctionEvent.function_colwidth.toString());
			PaneLayout.Slot target = findEditorAt(x, y);
			assert target != null;
			GridEditor editor = target
					.getEditor();
			// Same edge test as the top header, on y with the Y offsets.
			int col = editor.indexAtY(y);
			assert (col >= 0) && (editor.containsIndexY(col));
			start = editor.getOffsetY(col);
			end = editor.containsIndexY(col + 1) ? editor
					.getOffsetY(col + 1) : editor
					.getEndY();
			if (y - start < 20) {
				col -= 1;
				nearColEdge = true;
			} else if (end - y < 20) {
				nearColEdge = true;
			}

			if (nearColEdge) {
				target = findEditorByCol(col);
				if (target != null) {
					super.cancelScroll = true;
					this.pendingRowResize = true;
					start = target.getEditor().getOffsetY(col);
					this.resizeHandler.beginRowResize(col, start,
							y);
				}
			}
		} else {
			super.onLongPress(ev);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever the measure mode.
		View.MeasureSpec.getMode(widthMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		View.MeasureSpec.getMode(heightMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		super.setMeasuredDimension(width, height);
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// A scroll cancels a pending long press, so a drag cannot start a header resize.
		super.cancelLongPress();
		boolean ret = super.onScroll(e1, e2, distanceX, distanceY);
		return ret;
	}

	@Override
	protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Visible counts depend on the size, so slots are laid out again.
		relayout(getVisibleCols(), getVisibleRows());
		invalidate();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Masked action 2 is ACTION_MOVE and 1 is ACTION_UP; moves feed the resize preview and the
		// lift ends the resize and clears its flag. Every event still reaches the base class, and
		// returning true keeps the gesture coming to this view.
		switch (action & 0xFF) {
			default:
				break;
			case 2:
				if (this.pendingColResize) {
					this.resizeHandler.onColumnDrag(x);
				} else if (this.pendingRowResize) {
					this.resizeHandler.onRowDrag(y);
				}
				break;
			case 1:
				if (this.pendingColResize) {
					this.resizeHandler.finishColumnResize(x);
					this.pendingColResize = false;
				} else if (this.pendingRowResize) {
					this.resizeHandler.finishRowResize(y);
					this.pendingRowResize = false;
				}
		}

		super.onTouchEvent(event);
		return true;
	}

	public static final class Bounds {
		public final int left;
		public final int top;
		public final int right;
		public final int bottom;

		public Bounds(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	/**
	 * Passed to each editor's scrollTo: CENTER by selectCell and the targeted edit, MIN_SCROLL by
	 * moveActiveCell.
	 */
	public static enum ScrollAlign {
		CENTER,
		UPPER_LEFT,
		MIN_SCROLL;
	}

	/** A select listener that is told as well when a resize drag begins and ends. */
	public static interface SelectionListener extends SelectListener {
		public void onResizeBegin();

		public void onResizeEnd();
	}

	/**
	 * Called by notifyRefresh after a range change, an undo or redo, and refreshAll.
	 */
	public static interface RefreshListener {
		public void onRefresh();
	}

	/**
	 * Called after each normal draw with a sheet set, once the editor rects are published.
	 */
	public static interface DrawListener {
		public void onPostDraw();
	}

	/**
	 * Endpoints in unzoomed units, from updateGuides.
	 */
	private static final class GuideLine {
		public int startX = 0;
		public int startY = 0;
		public int endX = 0;
		public int endY = 0;

		public GuideLine(int startX, int startY, int endX, int endY) {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
		}
	}

	private final class ScaleListener implements ScaleDetector.Listener {
		final private GridView owner = GridView.this;

		@Override
		public void onScaleEnd() {
			owner.multiTouching = false;
		}

		@Override
		public boolean onScaleBegin() {
			owner.cancelScroll = true;
			owner.multiTouching = true;
			return true;
		}

		@Override
		public boolean onScale(ScaleDetector detector) {
			// New zoom = factor × current rounded to hundredths, capped to one step of 1.25× up or
			// 0.8× down: current 1.0 with factor 1.5 gives 1.5, capped to 1.25. Steps under
			// zoomEpsilon are dropped, but the event is still reported as handled.
			float current = owner.layoutInfo.getScale();
			float target = (float) (Math.round(detector.getScaleFactor()
					* current * 100.0F) / 100.0D);
			if (Math.abs(target - current) >= GridView.zoomEpsilon) {
				if (target > current) {
					target = Math.min(target, 1.25F * current);
				} else {
					target = Math.max(target, 0.8F * current);
				}

				owner.setNewZoomScale(target);
				return true;
			} else {
				return true;
			}
		}
	}

	private final class Pane {
		private final GridView owner = GridView.this;
		/**
		 * Starts at cell 0,0 and is then kept in place by copyFrom, so editors holding this object
		 * see later changes.
		 */
		public final CellRange range = new CellRange(0, 0, 0, 0);
		public SelectionTracker tracker;
		private CellRange lastRange;

		public Pane() {
			tracker = new SelectionTracker(owner, owner.paneCallbackOrCreate());
		}

		/**
		 * Compares by reference: for a new object the current range is saved in lastRange, made on
		 * first use, then the new range copied in. The pane's own range is returned either way.
		 */
		public final CellRange updateRange(CellRange newRange) {
			if (this.lastRange != newRange) {
				if (this.lastRange == null) {
					this.lastRange = new CellRange();
				}

				this.lastRange.copyFrom(this.range);
				this.range.copyFrom(newRange);
			}

			return this.range;
		}
	}

	private final class ResizeHandler {
		private final GridView owner = GridView.this;
		private int anchorIndex = 0;
		private int anchorOffset = 0;
		/**
		 * Least row size in unzoomed units: twice the density rounded up, so density 2.625 gives
		 * 6.
		 */
		private final int minDragSize = (int) Math.ceil(this.owner.headerRenderer.getDensity()) * 2;
		private final int minSize = 2;

		/**
		 * Reports max(position, anchorOffset), so the preview edge never goes before the column's
		 * start.
		 */
		public final void onColumnDrag(int position) {
			if (owner.selectListener != null)
				owner.selectListener.onColumnResizeMove(Math.max(position, anchorOffset));
		}

		public final void onRowDrag(int position) {
			if (owner.selectListener != null)
				owner.selectListener.onRowResizeMove(Math.max(position, anchorOffset));
		}

		public final void finishColumnResize(int position) {
			if (this.owner.selectListener != null)
				this.owner.selectListener.onColumnResizeEnd();

			// Size is the drag distance over zoom, at least 2; anchor 100 and lift at 190 at zoom
			// 1.5 give 60, which toColumnWidth converts before it is stored.
			int size = (int) ((position - this.anchorOffset) / this.owner.getZoomScale());
			if (size < this.minSize) {
				size = this.minSize;
			}

			int width = this.owner.layoutInfo.toColumnWidth(size);
			SheetFormatter.getInstance().setColumnWidth(this.anchorIndex, width);//设置列宽
		}

		public final void finishRowResize(int position) {
			if (owner.selectListener != null) {
				owner.selectListener.onRowResizeEnd();
			}
			// Same distance over zoom as columns, but with minDragSize as the floor and the header
			// renderer doing the conversion.
			int size = (int) ((position - this.anchorOffset) / this.owner.getZoomScale());
			if (size < this.minDragSize)
			{
				size = this.minDragSize;
			}
			int height = this.owner.headerRenderer.toRowHeight(size);
			SheetFormatter.getInstance().setRowHeight(this.anchorIndex, height);//设置行高
		}

		/**
		 * Stores the index and its start offset that the drag and finish steps measure from, then
		 * tells the listener where the drag began.
		 */
		public final void beginColumnResize(final int col, final int offset, final int position) {
			this.anchorIndex = col;
			this.anchorOffset = offset;
			if (owner.selectListener != null)
			{
				owner.selectListener.onColumnResizeStart(position);
			}
		}

		public final void beginRowResize(final int row, final int offset, final int position) {
			this.anchorIndex = row;
			this.anchorOffset = offset;
			if (owner.selectListener != null)
			{
				owner.selectListener.onRowResizeStart(position);
			}
		}

		public ResizeHandler() {
		}
	}


	/**
	 * Told of zoom changes, redraws and each stage of a header resize drag.
	 */
	public static interface SelectListener
	{
		public abstract void onZoomChanged(float scale);

		public abstract void onEditorRectsUpdated(Rect r);

		public abstract void onEditorRectChanged(int index, Rect r);

		public abstract void onEditorRectDrawn(Rect r);

		public abstract void onScrolled(int first, int second);

		public abstract void onRefreshed();

		public abstract void onRowResizeStart(int positionY);

		public abstract void onRowResizeMove(int positionY);

		public abstract void onColumnResizeStart(int positionX);

		public abstract void onColumnResizeMove(int positionX);

		public abstract void onColumnResizeEnd();

		public abstract void onRowResizeEnd();
	}
}
