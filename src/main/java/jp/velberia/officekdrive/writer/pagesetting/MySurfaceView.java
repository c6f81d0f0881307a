/*
 * Shows a scaled page preview with its margin box on a SurfaceView and lets the user drag each
 * margin edge in half-centimetre steps. The host context, cast to PageSetting, sets scale,
 * margins, page size and units through the setters, which surfaceCreated reads when it lays out
 * the page and content rectangles and starts DrawThread. DrawThread repaints about every 50 ms
 * and, whenever the shared dirty flag is set, pushes a snapshot of the geometry onto the undo
 * stack and asks the page setting to refresh. Touch handling on the UI thread moves contentRect
 * and a margin field, sets dirty and clears the redo stack, while undo and redo restore saved
 * snapshots. Sizes and margins are kept in screen pixels and the getters convert them back to
 * points.
 */
package jp.velberia.officekdrive.writer.pagesetting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;

import jp.velberia.officekdrive.OfficeApp;

import unnamed.UnitConstants;

public class MySurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private DrawThread drawThread;

	private float pageWidth;
	private float pageHeight;
	private float realWidth;
	private float realHeight;
	/**
	 * Margins are held in screen pixels, already multiplied by scale, so they can be added
	 * straight to pageRect edges.
	 */
	private float marginLeft;
	private float marginRight;
	private float marginTop;
	private float marginBottom;

	private float scale;
	private RectF pageRect;
	/**
	 * Inner margin box in view coordinates; replaced by a new RectF on each drag step, never
	 * edited in place, because undo snapshots hold references to earlier RectF objects.
	 */
	private RectF contentRect;

	private enum Edge {
		left, top, right, bottom, none
	}

	/**
	 * Null until the first touch and none after a release or a miss; ACTION_MOVE only acts on the
	 * four real edges.
	 */
	private Edge dragEdge;
	/**
	 * Last point the dragged edge snapped to, not the raw finger point; movement is measured from
	 * here.
	 */
	private PointF dragPoint;
	private String dragLabel;
	private SurfaceHolder holder;
	private boolean surfaceReady;
	private PageSetting pageSetting;
	/**
	 * Written by the UI thread and read and cleared by DrawThread; true at construction so the
	 * first frame pushes the starting geometry as the base undo entry.
	 */
	boolean dirty;
	private String units;
	StateStack<HashMap<String, Object>> undoStack;
	StateStack<HashMap<String, Object>> redoStack;

	/**
	 * Sums the per-character advances from getTextWidths to get the full string width.
	 */
	private static float measureText(String text, Paint paint) {
		float[] widths = new float[text.length()];
		paint.getTextWidths(text, widths);
		float width = 0.0f;
		for (float value : widths)
			width += value;
		return width;
	}

	/**
	 * Unboxes each Float, so a snapshot missing any key fails with a NullPointerException; the two
	 * RectF values are reused by reference.
	 */
	private void restoreState(HashMap<String, Object> state) {		
			scale = (Float)state.get("scale");			
			pageHeight = (Float)state.get("pageHeight");
			pageWidth = (Float)state.get("pageWidth");
			realHeight = (Float)state.get("realHeight");
			realWidth = (Float)state.get("realWidth");
			marginLeft = (Float)state.get("marginLeft");
			marginRight = (Float)state.get("marginRight");
			marginTop = (Float)state.get("marginTop");
			marginBottom = (Float)state.get("marginBottom");
			pageRect = (RectF)state.get("pageRect");
			contentRect = (RectF)state.get("contentRect");
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The view must be inflated inside a PageSetting context, or this cast throws.
		pageSetting = (PageSetting) context;
		holder = getHolder();
		holder.addCallback(this);
		surfaceReady = false;
		dirty = true;
		undoStack = new StateStack<HashMap<String, Object>>();
		redoStack = new StateStack<HashMap<String, Object>>();
	}

	/**
	 * Uses the current scale, so setScale must be called first; for example 72 pt at scale 0.5
	 * becomes 36 times pointsToPixels.
	 */
	public void setMargin(float left, float top, float right, float bottom) {
		marginLeft = left * UnitConstants.pointsToPixels * scale;
		marginRight = right * UnitConstants.pointsToPixels *  scale;
		marginTop = top * UnitConstants.pointsToPixels *  scale;
		marginBottom = bottom * UnitConstants.pointsToPixels *  scale;
	}

	/**
	 * Reverses the pixel conversion: divide by scale, then multiply by pixelsToPoints.
	 */
	public final float[] getPageSize() {
		float[] pageSize = new float[2];
		pageSize[0] = pageWidth / scale * UnitConstants.pixelsToPoints;
		pageSize[1] = pageHeight / scale * UnitConstants.pixelsToPoints;
		return pageSize;
	}
	
	/**
	 * The four RectF fields carry the left, top, right and bottom margins in points, not a
	 * rectangle's corners.
	 */
	public final RectF getMarginRect(){		
		RectF marginRect = new RectF(marginLeft / scale * UnitConstants.pixelsToPoints, marginTop / scale * UnitConstants.pixelsToPoints, marginRight / scale * UnitConstants.pixelsToPoints, marginBottom / scale * UnitConstants.pixelsToPoints);
		return marginRect;
	}

	public void setPageWidthAndHeight(float pageWidth, float pageHeight) {
		this.pageHeight = pageHeight;
		this.pageWidth = pageWidth;
	}

	public void setRealWidthAndHeight(float realWidth, float realHeight) {
		this.realHeight = realHeight;
		this.realWidth = realWidth;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * Needs the view's size, so it only gives a centred page once the surface exists; the content
	 * box is the page inset by the pixel margins.
	 */
	public final void layoutPage() {
		pageRect = new RectF((getWidth() - pageWidth) / 2.0f,
				(getHeight() - pageHeight) / 2.0f,
				(getWidth() + pageWidth) / 2.0f,
				(getHeight() + pageHeight) / 2.0f);

		contentRect = new RectF(pageRect.left + marginLeft, pageRect.top
				+ marginTop, pageRect.right - marginRight, pageRect.bottom
				- marginBottom);
	}

	/**
	 * Fills the whole view with a light background, draws the white page, then labels width below
	 * it and height to its right.
	 */
	public final void drawPage(Canvas canvas) {

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);

		paint.setColor(Color.rgb(212, 220, 234));
		canvas.drawRect(new RectF(0.0f, 0.0f, getWidth(), getHeight()), paint);

		paint.setColor(Color.WHITE);
		canvas.drawRect(pageRect, paint);

		paint.setColor(Color.BLACK);
		paint.setTextSize(18f);

		// Rounds to one decimal: 21.04 becomes 210.4, rounds to 210, then divides back to 21.0.
		String width = (float) Math.round(realWidth * 10) / 10 + units;
		String height = (float) Math.round(realHeight * 10) / 10 + units;

		float realWidth = measureText(width, paint);

		canvas.drawText(width, (getWidth() - realWidth) / 2,
				pageRect.bottom + 30, paint);
		// After rotating by -90 degrees, a drawn point (x, y) lands at screen (y, -x), so the
		// height text starts at screen y (getHeight()+w)/2 and runs upward, centred vertically at
		// x = pageRect.right + 30; the rotate(90) afterwards restores the canvas for later
		// drawing.
		canvas.rotate(-90f);
		canvas.drawText(height, -(getHeight() + measureText(height, paint)) / 2,
				pageRect.right + 30, paint);
		canvas.rotate(90f);
	}

	/**
	 * Outlines contentRect and draws a pair of small filled triangles on each edge's midpoint, one
	 * pointing outward and one pointing inward.
	 */
	public final void drawContentHandles(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(contentRect, paint);
		RectF rect = contentRect;

		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		// Each triangle has its tip 10 px from the edge and its base 5 px from it, 10 px wide.
		Path path = new Path();
		path.moveTo(rect.left - 10, (rect.top + rect.bottom) / 2);
		path.lineTo(rect.left - 5, (rect.top + rect.bottom) / 2 + 5);
		path.lineTo(rect.left - 5, (rect.top + rect.bottom) / 2 - 5);
		path.close();
		canvas.drawPath(path, paint);

		path = new Path();
		path.moveTo(rect.left + 10, (rect.top + rect.bottom) / 2);
		path.lineTo(rect.left + 5, (rect.top + rect.bottom) / 2 + 5);
		path.lineTo(rect.left + 5, (rect.top + rect.bottom) / 2 - 5);
		path.close();
		canvas.drawPath(path, paint);

		path = new Path();
		path.moveTo(rect.right + 10, (rect.top + rect.bottom) / 2);
		path.lineTo(rect.right + 5, (rect.top + rect.bottom) / 2 + 5);
		path.lineTo(rect.right + 5, (rect.top + rect.bottom) / 2 - 5);
		path.close();
		canvas.drawPath(path, paint);

		path = new Path();
		path.moveTo(rect.right - 10, (rect.top + rect.bottom) / 2);
		path.lineTo(rect.right - 5, (rect.top + rect.bottom) / 2 + 5);
		path.lineTo(rect.right - 5, (rect.top + rect.bottom) / 2 - 5);
		path.close();
		canvas.drawPath(path, paint);

		path = new Path();
		path.moveTo((rect.left + rect.right) / 2, rect.top - 10);
		path.lineTo((rect.left + rect.right) / 2 + 5, rect.top - 5);
		path.lineTo((rect.left + rect.right) / 2 - 5, rect.top - 5);
		path.close();
		canvas.drawPath(path, paint);

		path = new Path();
		path.moveTo((rect.left + rect.right) / 2, rect.top + 10);
		path.lineTo((rect.left + rect.right) / 2 + 5, rect.top + 5);
		path.lineTo((rect.left + rect.right) / 2 - 5, rect.top + 5);
		path.close();
		canvas.drawPath(path, paint);

		path = new Path();
		path.moveTo((rect.left + rect.right) / 2, rect.bottom - 10);
		path.lineTo((rect.left + rect.right) / 2 + 5, rect.bottom - 5);
		path.lineTo((rect.left + rect.right) / 2 - 5, rect.bottom - 5);
		path.close();
		canvas.drawPath(path, paint);

		path = new Path();
		path.moveTo((rect.left + rect.right) / 2, rect.bottom + 10);
		path.lineTo((rect.left + rect.right) / 2 + 5, rect.bottom + 5);
		path.lineTo((rect.left + rect.right) / 2 - 5, rect.bottom + 5);
		path.close();
		canvas.drawPath(path, paint);
	}

	/**
	 * Setting dirty makes DrawThread push the restored geometry back onto the undo stack on its
	 * next frame.
	 */
	public final void redo() {
		if (!redoStack.empty()) {
			restoreState(redoStack.pop());
			dirty = true;
			pageSetting.refreshPage();
		}
	}

	/**
	 * The top of the undo stack is the geometry on screen, since DrawThread pushes after every
	 * change.
	 */
	public final void undo() {
		if (!undoStack.empty()) {
			
            HashMap<String, Object> state;

            // A single entry is the base state, so it is restored but kept; otherwise the current
            // state moves to redo and the one below it is restored.
            if (undoStack.size() == 1)
            {
                state = undoStack.peek();
            }
            else
            {
            	redoStack.push(undoStack.pop());
                state = undoStack.peek();
            }					            
            restoreState(state);
            pageSetting.refreshPage();
							
		}
	}

	/**
	 * Draws the current margin value in a rounded box placed above the finger so the hand does not
	 * cover it.
	 */
	public final void drawDragLabel(Canvas canvas) {
		// Read the field once, because the UI thread may clear it while this thread draws.
		PointF dragPoint = this.dragPoint;
		if (dragPoint != null) {
			Paint paint = new Paint();
			paint.setTextSize(16);
			paint.setColor(Color.DKGRAY);
			float height = paint.descent() - paint.ascent();
			RectF rect;
			float padding = 10 * OfficeApp.density;
			float textWidth = measureText(dragLabel, paint);
			
			float width = textWidth + padding;
			
			height = height + padding;

			// With dragPoint.y above four text heights the box spans y-4h to y-3h; nearer the top
			// it is pinned to the top, and when x is within half a box width of the left it is
			// pinned to the left edge.
			if (dragPoint != null && dragPoint.x > width / 2) {
				if (dragPoint != null && dragPoint.y > height * 4) {
					rect = new RectF(dragPoint.x - width / 2, dragPoint.y - 4
							* height, dragPoint.x + width / 2, dragPoint.y - 3
							* height);
				} else {
					rect = new RectF(dragPoint.x - width / 2, 0, dragPoint.x
							+ width / 2, height);
				}
			} else {
				if (dragPoint != null && dragPoint.y > height * 4) {
					rect = new RectF(0, dragPoint.y - 4 * height, width,
							dragPoint.y - 3 * height);
				} else {
					rect = new RectF(0, 0, width, height);
				}
			}

			canvas.drawRoundRect(rect, 5 * OfficeApp.density, 5 * OfficeApp.density,
					paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(dragLabel, rect.left + (width - textWidth) / 2, rect.top + 5 * OfficeApp.density
					- paint.ascent(), paint);
		}
	}

	/**
	 * Always returns true so the view keeps receiving the move and up events of a gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		RectF rect = contentRect;
		// one step is half a centimetre (14.175 pt); the content area keeps at least 2.5 cm (70.875 pt)
		float snapping = scale * (14.175f * UnitConstants.pointsToPixels);
		float closest = 70.875f * UnitConstants.pointsToPixels * scale;
		float x = event.getX();
		float y = event.getY();
		// Hit zone is 20 dp either side of an edge, scaled by screen density; edges are tried
		// left, right, top, bottom and the first match wins.
		float threshold = 20.0f * OfficeApp.density;
		// Other actions leave the drag state unchanged.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dragPoint = null;
			dragEdge = Edge.none;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (Math.abs(x - rect.left) < threshold && y > rect.top
					&& y < rect.bottom) {
				dragPoint = new PointF(x, y);
				// Converts the pixel margin back to points, divides by 28.35 pt per centimetre and
				// rounds to one decimal.
				dragLabel = Math.round(marginLeft / scale * UnitConstants.pixelsToPoints / 28.35f * 10.0f)
						/ 10.0f + units;
				dragEdge = Edge.left;
			} else if (Math.abs(x - rect.right) < threshold && y > rect.top
					&& y < rect.bottom) {
				dragPoint = new PointF(x, y);
				dragLabel = Math.round(marginRight / scale * UnitConstants.pixelsToPoints / 28.35f * 10.0f)
						/ 10.0f + units;
				dragEdge = Edge.right;
			} else if (Math.abs(y - rect.top) < threshold && x > rect.left
					&& x < rect.right) {
				dragPoint = new PointF(x, y);
				dragLabel = Math.round(marginTop / scale * UnitConstants.pixelsToPoints / 28.35f * 10.0f)
						/ 10.0f + units;
				dragEdge = Edge.top;
			} else if (Math.abs(y - rect.bottom) < threshold && x > rect.left
					&& x < rect.right) {
				dragPoint = new PointF(x, y);
				dragLabel = Math.round(marginBottom / scale * UnitConstants.pixelsToPoints / 28.35f * 10.0f)
						/ 10.0f + units;
				dragEdge = Edge.bottom;
			} else {
				dragPoint = null;
				dragEdge = Edge.none;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Each edge moves by exactly one snapping step per event, skipped when the finger is
			// less than a step away, when the margin would fall below one step, or when the
			// content box would shrink under closest.
			if (dragEdge == Edge.left) {
				if (Math.abs(dragPoint.x - x) < snapping) {
					// do nothing
				} else if (dragPoint.x > x && marginLeft < snapping) {
					// do nothing
				} else if (dragPoint.x < x
						&& (rect.right - rect.left - snapping) < closest) {
					// do nothing
				} else {
					// Copies the rectangle so the RectF held by the last undo snapshot keeps its
					// old value.
					rect = new RectF(rect);
					rect.left += dragPoint.x < x ? snapping : -snapping;
					marginLeft += dragPoint.x < x ? snapping : -snapping;
					// Resetting the anchor to the new edge means the finger must travel another
					// full step before the next move.
					dragPoint = new PointF(rect.left, y);
					contentRect = rect;
					dirty = true;
					redoStack.clear();
					dragLabel = Math.round(marginLeft / scale * UnitConstants.pixelsToPoints / 28.35f * 10.0f)
							/ 10.0f + units;
				}
			} else if (dragEdge == Edge.right) {
				if (Math.abs(dragPoint.x - x) < snapping) {
					// do nothing
				} else if (dragPoint.x < x && marginRight < snapping) {
					// do nothing
				} else if (dragPoint.x > x
						&& (rect.right - rect.left - snapping) < closest) {
					// do nothing
				} else {
					rect = new RectF(rect);
					rect.right += dragPoint.x < x ? snapping : -snapping;
					// Right and bottom margins shrink as their edge moves right or down, so the
					// sign is the reverse of rect's.
					marginRight += dragPoint.x < x ? -snapping : snapping;
					dragPoint = new PointF(rect.right, y);
					contentRect = rect;
					dirty = true;
					redoStack.clear();
					dragLabel = Math.round(marginRight / scale * UnitConstants.pixelsToPoints / 28.35f * 10.0f)
							/ 10.0f + units;
				}
			} else if (dragEdge == Edge.top) {
				if (Math.abs(dragPoint.y - y) < snapping) {

				} else if (dragPoint.y > y && marginTop < snapping) {

				} else if (dragPoint.y < y
						&& (rect.bottom - rect.top - snapping) < closest) {

				} else {
					rect = new RectF(rect);
					rect.top += dragPoint.y < y ? snapping : -snapping;
					marginTop += dragPoint.y < y ? snapping : -snapping;
					dragPoint = new PointF(x, rect.top);
					contentRect = rect;
					dirty = true;
					redoStack.clear();
					dragLabel = Math.round(marginTop / scale * UnitConstants.pixelsToPoints / 28.35f * 10.0f)
							/ 10.0f + units;
				}
			} else if (dragEdge == Edge.bottom) {
				if (Math.abs(dragPoint.y - y) < snapping) {
					// do nothing
				} else if (dragPoint.y < y && marginBottom < snapping) {
					// do nothing
				} else if (dragPoint.y > y
						&& (rect.bottom - rect.top - snapping) < closest) {
					// do nothing
				} else {
					rect = new RectF(rect);
					rect.bottom += dragPoint.y < y ? snapping : -snapping;
					marginBottom += dragPoint.y < y ? -snapping : snapping;
					dragPoint = new PointF(x, rect.bottom);
					contentRect = rect;
					dirty = true;
					redoStack.clear();
					dragLabel = Math.round(marginBottom / scale * UnitConstants.pixelsToPoints / 28.35f * 10.0f)
							/ 10.0f + units;
				}
			}
		}
		return true;
	}

	/**
	 * Runs the paint loop off the UI thread; stopRequested is volatile so halt's write is seen by
	 * the loop.
	 */
	final class DrawThread extends Thread {
		private volatile boolean stopRequested;
		private MySurfaceView view;

		DrawThread() {
			super();
			stopRequested = false;
			view = MySurfaceView.this;
		}

		/**
		 * Blocks the caller until the loop finishes its current pass, including up to one 50 ms
		 * sleep; an interrupt during the wait ends the wait early.
		 */
		public final void halt() {
			stopRequested = true;
			try {
				this.join();
			} catch (InterruptedException i) {
			}
		}

		@Override
		public final void run() {
			Canvas canvas = null;
			while (!stopRequested) {
				canvas = view.holder.lockCanvas(null);
				view.drawPage(canvas);
				view.drawContentHandles(canvas);
				view.drawDragLabel(canvas);
				view.holder.unlockCanvasAndPost(canvas);
				// Snapshots store boxed copies of the float fields but the same RectF objects as
				// the view.
				if (view.dirty) {
					view.dirty = false;
					HashMap<String, Object> state = new HashMap<String, Object>();
					state.put("scale", scale);			
					state.put("pageHeight", pageHeight);
					state.put("pageWidth", pageWidth);
					state.put("realHeight", realHeight);
					state.put("realWidth", realWidth);
					state.put("marginLeft", marginLeft);
					state.put("marginRight", marginRight);
					state.put("marginTop", marginTop);
					state.put("marginBottom", marginBottom);
					state.put("pageRect", pageRect);
					state.put("contentRect", contentRect);
					view.undoStack.push(state);	
					view.pageSetting.refreshPage();
				}

				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Dropping the reference lets surfaceCreated build a fresh thread, since a Thread cannot be
	 * started twice.
	 */
	public final void pause() {
		if (drawThread != null) {
			drawThread.halt();
			drawThread = null;
		}
	}

	/**
	 * Leaves dirty unchanged, so the undo stack stays empty until the next change marks the view
	 * dirty.
	 */
	public final void reset() {
		if (undoStack != null)
			undoStack.clear();
		if (redoStack != null)
			redoStack.clear();
		pageSetting.refreshPage();
	}

	/**
	 * Lays out before starting the thread so the first frame draws with valid rectangles.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("surfaceview", "surfaceCreated");
		layoutPage();
		surfaceReady = true;
		if (drawThread == null) {
			drawThread = new DrawThread();
			if (surfaceReady)
				drawThread.start();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {		
	}

	/**
	 * Stops and joins the draw thread before returning, so no canvas is locked after the surface
	 * is gone.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		pause();
	}
}
