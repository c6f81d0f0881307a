/*
 * An overlay on a GridView that draws the cell selection, the row and column header highlights,
 * and the guide lines shown while a row or column is resized. It also lets the user drag the
 * selection handles to change the range. The grid pushes rectangles through the SelectionListener
 * callbacks, and each onDraw merges them, draws them and clears the "new report" flags. A resize
 * start switches drawing to a line with two arrow bitmaps, which a background thread slides apart
 * by raising padding. Touches near a handle start a drag that maps the finger to a cell,
 * auto-scrolls the grid and reselects the range. setGridView must be called before the view draws
 * or receives touches.
 */
package jp.velberia.officekdrive.spreadsheet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.spreadsheet.StatEvent;

import unnamed.CellPosition;
import unnamed.CellSelection;
import unnamed.SelectionRange;

public class SelectionView extends View implements GridView.SelectionListener {
	/**
	 * Edge rects are reported per side and merged into selectionRect in onDraw. They are in
	 * unscaled grid coordinates and are multiplied by scale only when drawn.
	 */
	private Rect leftRect, rightRect, bottomRect, topRect, selectionRect;
	/**
	 * Between draws, the first row or column report goes to the A slot and any later ones
	 * overwrite B. rowRect and colRect keep their last merged value until onRefreshed clears them.
	 */
	private Rect rowRect, colRect, rowRectA, rowRectB, colRectA, colRectB,
			highlightRect;
	/**
	 * Set only when new rects arrive. If no new report comes before a draw, the previous
	 * selectionRect, rowRect and colRect are drawn again.
	 */
	private boolean hasRangeRects = false, hasRowRects = false,
			hasColRects = false;
	private Paint paint = new Paint();
	private float scale = 1.0f;
	private boolean drawLines = false, columnMode = false, dragging = false;
	private SelectionPainter paintHelper;
	/**
	 * The anchor comes from onScrolled and is used as the clip origin, the auto-scroll threshold
	 * and the arrow centre. Line positions are in view pixels and are drawn without scaling.
	 */
	private int anchorX = 0, anchorY = 0, rowLinePos, columnLinePos;
	private CellSelection layoutInfo;
	private GridView gridView = null;
	private CellRange dragRange = null;
	/**
	 * Chosen in onDraw: rightEdge means a full-height column selection, bottomEdge a full-width
	 * row selection. Dragging and the header style read both flags.
	 */
	private boolean rightEdge, bottomEdge, frozen = false;
	private Bitmap expandPoint = null;
	private Rect startArrowRect = new Rect(), endArrowRect = new Rect();

	/**
	 * Static, so every constructor reloads these bitmaps for all instances.
	 */
	private static Bitmap pointLeft, pointRight, pointUp, pointDown;

	/**
	 * The values are computed from OfficeApp.density once, at class initialisation. At density 2,
	 * touchRadiusSquared is 40 * 40 = 1600.
	 */
	private final static int touchRadiusSquared = dp(20) * dp(20);
	private final static int handleRadius = dp(9);
	private final static int maxPadding = dp(48);
	private final static int handleWidth = dp(52);
	private final static int handleHeight = dp(10);
	/**
	 * Volatile because the animator thread writes it while onDraw reads it on the UI thread.
	 */
	private volatile int padding = 0;
	/**
	 * The current animator thread is identified by this reference; a thread that no longer matches
	 * it exits.
	 */
	private Thread paddingAnimator;
	/**
	 * Handle centres are in unscaled coordinates, set during onDraw and compared with touches
	 * divided by scale.
	 */
	private int handleX1;
	private int handleY1;
	private int handleX2;
	private int handleY2;

	/**
	 * x and y are already scaled; the bitmap is stretched into a square of side 2 * handleRadius
	 * centred on them.
	 */
	private void drawExpandPoint(Canvas canvas, int x, int y) {
		int radius = handleRadius;

		paint.reset();
		paint.setAntiAlias(true);
		canvas.drawBitmap(expandPoint, null, new Rect(x - radius, y - radius, x
				+ radius, y + radius), paint);
	}

	/**
	 * A null rect is skipped; each edge is multiplied by the current zoom.
	 */
	private void drawRangeRect(Canvas canvas, Rect rect, Paint paint) {
		if (rect != null)
			canvas.drawRect(rect.left * scale, rect.top * scale, rect.right
					* scale, rect.bottom * scale, paint);
	}

	/**
	 * While dragging, the grid is told to cancel scrolling and lock input so it does not pan under
	 * the finger; gridView must already be set.
	 */
	private void setDragging(boolean isDraggingNow) {
		dragging = isDraggingNow;
		gridView.setCancelScroll(isDraggingNow);
		gridView.setInputLocked(isDraggingNow);
	}

	/**
	 * The start corner stays fixed and the end corner follows the finger. The min and max methods
	 * normalise the range, so a start of (5, 3) and an end of (2, 7) give rows 2..5 and columns
	 * 3..7.
	 */
	private final class CellRange {
		public CellRange(int row, int col) {
			this.startRow = row;
			this.startCol = col;
		}

		public int startRow;
		public int startCol;
		public int endRow = 0;
		public int endCol = 0;

		public final int maxCol() {
			return Math.max(this.startCol, this.endCol);
		}

		public final int minCol() {
			return Math.min(this.startCol, this.endCol);
		}

		public final int minRow() {
			return Math.min(this.startRow, this.endRow);
		}

		public final int maxRow() {
			return Math.max(this.startRow, this.endRow);
		}

		@Override
		public final String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("row:");
			builder.append(String.valueOf(minRow()));
			builder.append(",");
			builder.append(String.valueOf(maxRow()));
			builder.append("\n");
			builder.append("col");
			builder.append(String.valueOf(minCol()));
			builder.append(",");
			builder.append(String.valueOf(maxCol()));
			builder.append("\n");
			return builder.toString();
		}
	}

	/**
	 * When both are non-null, first is grown in place and returned. For example, (0, 0, 10, 10)
	 * with (5, 5, 20, 20) becomes (0, 0, 20, 20). If either is null the other is returned; if both
	 * are null, null is returned.
	 */
	private static Rect unionRect(Rect first, Rect second) {
		Rect result = null;
		if (first != null) {
			if (second != null)
				first.union(second);
			result = first;
		} else if (second != null) {
			result = second;
		}
		return result;
	}

	/**
	 * Rounds to the nearest pixel; at density 1.5, dp(9) = (int)(13.5 + 0.5) = 14.
	 */
	private static int dp(int value) {
		return (int) (value * OfficeApp.density + 0.5F);
	}

	private static int distanceSquared(int x1, int y1,
									   int x2, int y2) {
		int dx = x1 - x2;
		int dy = y1 - y2;
		return dx * dx + dy * dy;
	}

	/**
	 * The thread adds 10 to padding every 20 ms until it reaches maxPadding or the thread is
	 * replaced, posting a redraw after each step. With maxPadding 96, padding climbs 0, 10, ...,
	 * 100 and then stops, so it can overshoot by up to 9.
	 */
	private void startPaddingAnimation() {
		Thread animator = new Thread() {
			public final void run() {
				while (true) {
					synchronized (SelectionView.this) {
						if (SelectionView.this.paddingAnimator != this
								|| SelectionView.this.padding >= SelectionView.maxPadding)
							return;
						SelectionView.this.padding = (10 + SelectionView.this.padding);
					}
					try {
						Thread.sleep(20L);
						SelectionView.this.postInvalidate();

						continue;
					} catch (InterruptedException e) {
					}
					return;
				}
			}
		};
		// The old thread is swapped, padding reset and the new thread installed under the same
		// lock the animator checks. The thread starts only after the swap, so its first check
		// already finds itself current.
		synchronized (this) {
			if (paddingAnimator != null)
				paddingAnimator.interrupt();
			paddingAnimator = animator;
			padding = 0;
		}
		animator.start();
	}

	public SelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		expandPoint = BitmapFactory.decodeResource(getResources(),
				R.drawable.et_expand_point);
		paintHelper = new DefaultSelectionPainter();
		pointLeft = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.et_point_left);
		pointRight = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.et_point_right);
		pointUp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.et_point_up);
		pointDown = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.et_point_down);
	}

	@Override
	public final void onColumnResizeMove(int position) {
		columnLinePos = position;
		postInvalidate();

	}

	/**
	 * Switches onDraw into line mode, resets padding and starts the arrows sliding apart.
	 */
	@Override
	public final void onColumnResizeStart(int position) {
		drawLines = true;
		columnMode = true;
		columnLinePos = position;
		padding = 0;
		postInvalidate();
		startPaddingAnimation();
	}

	/**
	 * While frozen every touch is refused; otherwise the event goes straight to onTouchEvent,
	 * bypassing View's default dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (frozen) {
			return false;
		}
		return this.onTouchEvent(e);
	}

	/**
	 * Side 0 is top, 1 right, 2 bottom and 3 left. Any other side still sets the flag but stores
	 * nothing; a null rect is ignored.
	 */
	@Override
	public final void onEditorRectChanged(int side, Rect rect) {
		if (rect != null) {
			hasRangeRects = true;
			switch (side) {
				case 0:
					topRect = rect;
					break;
				case 1:
					rightRect = rect;
					break;
				case 2:
					bottomRect = rect;
					break;
				case 3:
					leftRect = rect;
					break;
			}
		}
	}

	/**
	 * A right edge of -1 means no column rect. A third report in one frame overwrites the second.
	 */
	@Override
	public final void onEditorRectDrawn(Rect rect) {
		if ((rect != null) && (rect.right != -1)) {
			if (colRectA == null)
				colRectA = rect;
			else
				colRectB = rect;
			hasColRects = true;
		}

	}

	/**
	 * Same as the column case, with a bottom edge of -1 meaning no row rect.
	 */
	@Override
	public final void onEditorRectsUpdated(Rect rect) {
		if ((rect != null) && (rect.bottom != -1)) {
			if (rowRectA == null)
				rowRectA = rect;
			else
				rowRectB = rect;
			hasRowRects = true;
		}
	}

	/**
	 * After this, nothing is drawn until new rects are reported.
	 */
	@Override
	public final void onRefreshed() {
		selectionRect = null;
		rowRect = null;
		colRect = null;
		postInvalidate();

	}

	@Override
	public final void onResizeBegin() {
		drawLines = false;
		postInvalidate();
	}

	@Override
	public final void onResizeEnd() {
		drawLines = false;
		postInvalidate();

	}

	/**
	 * Column and row resize both end the same way. The animator thread is left to stop on its own.
	 */
	@Override
	public final void onColumnResizeEnd() {
		onResizeEnd();
	}

	@Override
	public final void onRowResizeEnd() {
		onResizeEnd();
	}

	@Override
	public final void onRowResizeMove(int position) {
		rowLinePos = position;
		postInvalidate();

	}

	@Override
	public final void onRowResizeStart(int position) {
		columnMode = false;
		drawLines = true;
		rowLinePos = position;
		padding = 0;
		postInvalidate();
		startPaddingAnimation();
	}

	/**
	 * Only stores the scroll position; the next draw uses it.
	 */
	@Override
	public final void onScrolled(int x, int y) {
		anchorY = y;
		anchorX = x;
	}

	@Override
	public final void onZoomChanged(float zoom) {
		scale = zoom;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawLines) {
			paintHelper.applyResizeLineStyle(paint);
			if (columnMode) {
				canvas.drawLine(columnLinePos, 0.0F, columnLinePos,
						getHeight(), paint);
				// Example at density 2 (handleWidth 104, handleHeight 20) with columnLinePos 300,
				// padding 20, anchorY 40 and scale 1: the left arrow spans x 176..280 and the
				// right arrow x 320..424, both at y 10..30.
				startArrowRect.set(columnLinePos - padding - handleWidth,
						(int) ((anchorY * scale - handleHeight) / 2), columnLinePos - padding,
						(int) ((anchorY * scale + handleHeight) / 2));
				endArrowRect.set(columnLinePos + padding,
						(int) ((anchorY * scale - handleHeight) / 2), columnLinePos + padding + handleWidth,
						(int) ((anchorY * scale + handleHeight) / 2));
				canvas.drawBitmap(pointLeft, null, startArrowRect, paint);
				canvas.drawBitmap(pointRight, null, endArrowRect, paint);
			} else {
				canvas.drawLine(0.0F, rowLinePos, getWidth(), rowLinePos,
						paint);
				startArrowRect.set((int) ((anchorX * scale - handleHeight) / 2),
						rowLinePos - padding - handleWidth, (int) ((anchorX * scale + handleHeight) / 2),
						rowLinePos - padding);
				endArrowRect.set((int) ((anchorX * scale - handleHeight) / 2),
						rowLinePos + padding, (int) ((anchorX * scale + handleHeight) / 2),
						rowLinePos + padding + handleWidth);
				canvas.drawBitmap(pointUp, null, startArrowRect, paint);
				canvas.drawBitmap(pointDown, null, endArrowRect, paint);
			}
		} else
			try {

				// Refreshed on every draw; touch handling later reads this snapshot.
				layoutInfo = gridView.getCellSelection();
				// The four side rects are merged into leftRect, which grows the rect last reported
				// for the left side in place, and a copy is kept.
				if (hasRangeRects) {
					leftRect = unionRect(leftRect, bottomRect);
					leftRect = unionRect(leftRect, rightRect);
					leftRect = unionRect(leftRect, topRect);
					selectionRect = new Rect(leftRect);
				}
				// Side rects are cleared so that each draw needs fresh reports.
				leftRect = null;
				rightRect = null;
				bottomRect = null;
				topRect = null;
				if (hasColRects) {
					colRect = unionRect(colRectA, colRectB);
				}
				if (hasRowRects) {
					rowRect = unionRect(rowRectA, rowRectB);
				}
				colRectA = null;
				colRectB = null;
				rowRectA = null;
				rowRectB = null;
				Paint rangePaint = paint;
				if (selectionRect != null) {
					canvas.save();
					// The clip starts 2 px above and to the left of the scaled anchor, so nothing
					// above or left of it is painted.
					canvas.clipRect(new RectF(anchorX * scale - 2.0F,
							anchorY * scale - 2.0F, getWidth(), getHeight()));
					// The same paint is restyled between the fill and the border passes.
					paintHelper.applyFillStyle(rangePaint);
					drawRangeRect(canvas, selectionRect, rangePaint);
					paintHelper.applyBorderStyle(rangePaint);
					drawRangeRect(canvas, selectionRect, rangePaint);
					// For a selection spanning all rows, the handles sit on the left and right
					// edges, halfway between the selection top and the visible height. With top 0
					// and visible height 800, the handles sit at y 400.
					if ((layoutInfo != null)
							&& (layoutInfo.getLastRow() == -1 + layoutInfo.getRowCount() && layoutInfo
							.getFirstRow() == 0)) {
						handleX1 = selectionRect.left;
						handleY1 = (selectionRect.top + gridView.getVisibleHeight()) / 2;
						handleX2 = selectionRect.right;
						handleY2 = handleY1;
						rightEdge = true;
						bottomEdge = false;
					} else if ((layoutInfo != null)
							&& (layoutInfo.getLastColumn() == -1 + layoutInfo.getColumnCount()) && (layoutInfo.getFirstColumn() == 0)) {
						handleX1 = (selectionRect.left + gridView.getVisibleWidth()) / 2;
						handleY1 = selectionRect.top;
						handleX2 = handleX1;
						handleY2 = selectionRect.bottom;
						bottomEdge = true;
						rightEdge = false;
					} else {
						handleX1 = selectionRect.left;
						handleY1 = selectionRect.top;
						handleX2 = selectionRect.right;
						handleY2 = selectionRect.bottom;
						rightEdge = false;
						bottomEdge = false;
					}
					drawExpandPoint(canvas, (int) (handleX1 * scale),
							(int) (handleY1 * scale));
					drawExpandPoint(canvas, (int) (handleX2 * scale),
							(int) (handleY2 * scale));
					canvas.restore();
				}
				if (colRect != null) {
					paintHelper.applyHeaderStyle(paint, rightEdge);
					drawRangeRect(canvas, colRect, paint);
				}
				if (rowRect != null) {
					paintHelper.applyHeaderStyle(paint, bottomEdge);
					drawRangeRect(canvas, rowRect, paint);
				}
				if (highlightRect != null) {
					paintHelper.applyHighlightStyle(paint);
					canvas.drawRect(highlightRect, paint);
				}
			} catch (NullPointerException e) {
			}
		// These reset after either mode, including after a caught NullPointerException, so reports
		// are never reused by a later draw.
		this.hasRangeRects = false;
		this.hasRowRects = false;
		this.hasColRects = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isWithinTolerance = true;
		int action = event.getAction();
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		// Converted to unscaled coordinates to match the stored handle positions.
		int convertedX = (int) (touchX / scale);
		int convertedY = (int) (touchY / scale);
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					// Each move within 50 units of the grid's right or bottom edge, or of the
					// anchor, scrolls the grid 5 px in that direction.
					if (convertedX > (gridView.getWidth() - 50) / scale)
						gridView.scrollBy(5, 0);
					if (convertedY > (gridView.getHeight() - 50) / scale)
						gridView.scrollBy(0, 5);
					if (convertedY < anchorY + 50)
						gridView.scrollBy(0, -5);
					if (convertedX < anchorX + 50)
						gridView.scrollBy(-5, 0);
					// Cell lookup uses the raw view coordinates, not the converted ones.
					CellPosition cellData = this.gridView.getCellDataAt(touchX, touchY);
					if (cellData != null) {
						// A column-edge drag keeps all rows and changes only the end column; a
						// row-edge drag keeps all columns and changes only the end row.
						if (rightEdge) {
							dragRange.startRow = 0;
							dragRange.endRow = layoutInfo.getRowCount() - 1;
							dragRange.endCol = cellData.col;
						} else if (bottomEdge) {
							dragRange.startCol = 0;
							dragRange.endCol = layoutInfo.getColumnCount() - 1;
							dragRange.endRow = cellData.row;
						} else {
							dragRange.endRow = cellData.row;
							dragRange.endCol = cellData.col;
						}
						gridView.selectRangeOptions(
								new SelectionRange(dragRange.minRow(), dragRange.minCol(),
										dragRange.maxRow(), dragRange.maxCol()),
								bottomEdge, rightEdge);
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// The second handle is checked first, so it wins when both are in range. Grabbing
				// it fixes the first row and column; grabbing the first handle fixes the last
				// ones. The radius shrinks with zoom: at density 2 and scale 2 the limit is 1600 /
				// 2 = 800.
				isWithinTolerance = selectionRect != null
						&& distanceSquared(convertedX, convertedY, handleX2, handleY2) < touchRadiusSquared
						/ scale;
				if (isWithinTolerance) {
					setDragging(true);
					dragRange = new CellRange(this.layoutInfo.getFirstRow(),
							this.layoutInfo.getFirstColumn());
				} else {
					isWithinTolerance = selectionRect != null
							&& (distanceSquared(convertedX, convertedY,
							handleX1, handleY1) < touchRadiusSquared
							/ scale);
					if (isWithinTolerance) {
						setDragging(true);
						dragRange = new CellRange(this.layoutInfo.getLastRow(),
								this.layoutInfo.getLastColumn());
					}
				}
				break;
			// A cancelled drag ends without logging.
			case MotionEvent.ACTION_CANCEL:
				setDragging(false);
				dragRange = null;
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// The stat is logged before setDragging(false) clears the flag it depends on.
					OfficeApp.getInstance().logEvent(
							StatEvent.function_selection_bybutton
									.toString());
				}
				setDragging(false);
				dragRange = null;
				break;
		}
		// Returns true only while a drag is active. A down away from the handles, and every up,
		// returns false.
		if (dragging) {
			return true;
		}

		return false;
	}

	public void setFrozened(boolean bFrozen) {
		frozen = bFrozen;
	}

	/**
	 * Must be set before the first draw or touch; both use gridView unguarded.
	 */
	public void setGridView(GridView view) {
		this.gridView = view;
	}

}
