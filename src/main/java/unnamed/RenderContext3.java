package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;

import java.util.List;
import java.util.Stack;

/**
 * Runs drawing commands against the renderer. While the state holds a path (isClipping), shapes
 * are added to that path instead of being painted.
 */
public class RenderContext3 {
	protected List<Chunk> objects;
	protected CanvasPainter renderer;
	protected CommandTable commandTable;
	protected DrawState currentState;
	protected Stack<DrawState> savedStates;
	protected ViewTransformer viewTransformer;
	protected Validatable host;
	protected VectorPath currentPath;
	protected PathPool pathPool;

	private static int specialMode = 0xff0062;

	public RenderContext3(final Validatable host, final List<Chunk> bufferedObjects) {
		this.savedStates = new Stack<DrawState>();
		this.currentState = new DrawState();
		this.commandTable = new CommandTable();
		this.currentPath = new VectorPath();
		this.pathPool = new PathPool();
		this.host = host;
		this.objects = bufferedObjects;
	}

	// finish the active path from path commands.
	private void finishPath(boolean needClose) {
		// The path is recycled only after being appended. currentPath becomes null, so the next
		// moveTo takes a fresh one.
		if (currentPath != null) {
			if (needClose) {
				currentPath.closePath();
			}
			currentState.fillPath(currentPath);
			pathPool.recycle(currentPath);
			currentPath = null;
		}
	}

	// stroke and fill the given path.
	private void drawPath(final VectorPath path, final boolean needFill) {
		// While a state path exists, the shape is collected and nothing is painted, even when
		// needFill is set.
		if (isClipping()) {
			currentState.fillPath(path);
		} else {
			if (needFill) {
				renderer.fillPath(path);
			}
			renderer.strokePath(path);
		}
	}

	/**
	 * draw a solid rectangle
	 */
	private void fillRect(BoundsRect rect) {
		VectorPath path = pathPool.obtain(currentState.getFillType());
		path.addRect(rect);
		fillPathNow(path);
		// Recycled only after filling, because the pool may hand the same object out again.
		pathPool.recycle(path);
	}

	/**
	 * Move the current path to the given point.
	 */
	public final void moveTo(final int x, final int y) {
		if (currentPath == null) {
			currentPath = pathPool.obtain(currentState.getFillType());
		}
		currentPath.moveTo(x, y);
	}

	/**
	 * Add a line to the given point to the current path.
	 */
	public final void lineTo(final int x, final int y) {
		if (currentPath == null) {
			currentPath = pathPool.obtain(currentState.getFillType());
		}
		currentPath.lineTo(x, y);
		// Outside clip mode each segment is stroked at once and the path restarts at its end
		// point. Later calls then continue from there without stroking earlier segments again.
		if (!isClipping()) {
			strokePath(currentPath);
			currentPath.reset();
			currentPath.moveTo(x, y); // only continue a single line path
		}
	}

	/**
	 * Draw a bitmap into the given bounds.
	 * 
	 * @param left
	 *            horizontal left edge coordinate.
	 * @param top
	 *            vertical top edge coordinate.
	 * @param width
	 *            the size of horizontal edge
	 * @param height
	 *            the size of vertical edge
	 * @param arg
	 *            raster operation code
	 * @param bitmap
	 *            the bitmap source
	 * @param matrix
	 *            optional transform matrix
	 */
	public final void drawBitmap(final int left, final int top, int width, int height, int arg,
			final PaintTarget bitmap, final Matrix matrix) {
		final BoundsRect rect = new BoundsRect(left, top, width, height);
		// These three codes fill the rect instead of drawing the bitmap. The first two also leave
		// the fill paint set to black or white afterwards.
		if (arg == 66) {
			SolidColorFill paint = SolidColorFill.BLACK;
			currentState.setFillPaint(paint);
			fillRect(rect);
		} else if (arg == specialMode) {
			SolidColorFill paint = SolidColorFill.WHITE;
			currentState.setFillPaint(paint);
			fillRect(rect);
		} else if (arg == 15728673) {
			fillRect(rect);
		} else if (matrix == null) {
			renderer.drawBitmap(bitmap, left, top, width, height);
		} else {
			final CanvasPainter bufferedPanel = renderer;
			if (bitmap != null) {
				// Uses a shared static buffer and reads only translation and scale, so rotation
				// and skew are ignored. For example, left 10, MTRANS_X 5, width -20 and MSCALE_X 2
				// draw at x 15 with width 40.
				final float[] values = ShapeUtils.matrixValues;
				matrix.getValues(values);
				final int offsetX = (int) values[Matrix.MTRANS_X];
				final int offsetY = (int) values[Matrix.MTRANS_Y];
				final int deltaX = left + offsetX;
				final int deltaY = top + offsetY;
				final int absWidth = (int) (Math.abs(width) * values[Matrix.MSCALE_X]);
				final int absHeight = (int) (Math.abs(height) * values[Matrix.MSCALE_Y]);
				bufferedPanel.drawBitmap(bitmap, deltaX, deltaY, absWidth, absHeight);
			}
		}
	}

	/**
	 * Extends the path to clip subsequent drawing commands.
	 * 
	 * @param path
	 *            the path which should be clipped.
	 * @param opIndex
	 *            behavior we want
	 */
	public final void clipPath(final VectorPath path, int opIndex) {
		if (path != null) {
			final Region.Op op = ShapeUtils.regionOpFromIndex(opIndex);
			renderer.clipPath(path, op);
			// Clipping drops any pending state path, which ends clip mode.
			currentState.clearPath(null);
		}
	}

	/**
	 * Clip a region by the rect.
	 * 
	 * @param rect
	 *            the rectangle bounds which should be clipped.
	 * @param opIndex
	 *            behavior we want
	 */
	public final void clipRect(final BoundsRect rect, int opIndex) {
		if (rect != null) {
			final Region.Op op = ShapeUtils.regionOpFromIndex(opIndex);
			renderer.clipRect(rect, op);
			currentState.clearPath(null);
		}
	}

	/**
	 * Stroke the polyline through the given points.
	 * 
	 * @param pointData
	 *            interleaved x and y coordinates forming the path's points.
	 * @param pointLength
	 *            number of coordinate pairs (so array length is pointLength * 2)
	 */
	public final void fillPoints(final int[] pointData, final int pointLength) {
		if (pointData == null || pointData.length == 0) {
			return;
		}
		VectorPath path = pathPool.obtain(currentState.getFillType());
		// pointLength counts pairs and is capped at the array length. For example, 5 pairs with 6
		// values uses 6 values.
		ShapeUtils.addPoints(path, pointData, Math.min(pointLength << 1, pointData.length));
		drawPath(path, false);
		pathPool.recycle(path);
	}

	/**
	 * Draw several polygons, each taking its points from the packed data in
	 * turn.
	 * 
	 * @param drawData
	 *            the packed data for the points.
	 * @param pointCountInfo
	 *            an array of counters defining how many points are in each
	 *            object.
	 * @param needFill
	 *            true to close and fill each polygon
	 */
	public final void fillPolyPoints(int[] drawData, int[] pointCountInfo, final boolean needFill) {
		if ((drawData == null) || (drawData.length == 0) || (pointCountInfo == null)
				|| (pointCountInfo.length == 0)) {
			return;
		}
		VectorPath path = pathPool.obtain(currentState.getFillType());
		int startingIndex = 0;
		for (int i = 0; i < pointCountInfo.length; i++) {
			final int pointLength = pointCountInfo[i] << 1;
			// A count that is negative after doubling, or that runs past the data, stops the loop.
			// Polygons read before it are still drawn.
			if (pointLength < 0 || pointLength > drawData.length - startingIndex) {
				break;
			}
			ShapeUtils.addPolyline(path, drawData, startingIndex, pointLength);
			startingIndex += pointLength;
			if (needFill) {
				path.closePath();
			}
		}
		drawPath(path, needFill);
		pathPool.recycle(path);
	}

	/**
	 * Add lines through the interleaved points to the current path.
	 */
	public final void polylineTo(final int[] pointData, final int pointLength) {
		if ((pointData == null) || (pointData.length == 0)) {
			return;
		}
		// Odd trailing values are dropped and at least one pair is required. For example,
		// pointLength 4 with 7 values uses 6 values.
		final int length = Math.min(pointLength << 1, pointData.length & ~1);
		if (length < 2) {
			return;
		}
		if (currentPath == null) {
			currentPath = pathPool.obtain(currentState.getFillType());
		}
		for (int i = 0; i < length; i = i + 2) {
			currentPath.lineTo(pointData[i], pointData[i+1]);
		}
		if (!isClipping()) {
			strokePath(currentPath);
			currentPath.reset();
			// Restarts at the last point so the next call continues the line.
			currentPath.moveTo(pointData[length - 2], pointData[length - 1]); // only continue a single line
		}
	}
	/**
	 * Draw a predefined command.
	 * 
	 * @param commandType
	 *            the index of the drawCommand to be drawn.
	 */
	public final void drawCommand(final int commandType) {
		DrawOp command = commandTable.getCommand(commandType);
		if (command != null) {
			command.draw(this);
		}
	}

	/**
	 * Set the fill Type of the drawCommand context.
	 * 
	 * @param fillRule
	 *            fillRule rule passed in drawCommand
	 */
	public final void setPathFillRule(int fillRule) {
		Path.FillType rule = Path.FillType.WINDING;
		// Only 1 selects even-odd. 2 and any other value mean winding.
		if (fillRule == 2) {
			rule = Path.FillType.WINDING;
		} else if (fillRule == 1) {
			rule = Path.FillType.EVEN_ODD;
		}
		currentState.setFillType(rule);
	}

	/**
	 * Simply stroke(outline) the path.
	 * 
	 * @param path
	 *            a Path object defining the geometry of the bounds being drawn.
	 */
	public final void strokePath(final VectorPath path) {
		if (path != null) {
			renderer.strokePath(path);
		}
	}

	/**
	 * Fill the closed path with the context's fill color.
	 * 
	 * @param pointData
	 *            interleaved x and y coordinates forming the path's points.
	 * @param pointLength
	 *            number of coordinate pairs (so array length is pointLength * 2)
	 */
	public final void fillClosedPoints(final int[] pointData, final int pointLength) {
		if (pointData == null || pointData.length == 0) {
			return;
		}
		VectorPath path = pathPool.obtain(currentState.getFillType());
		ShapeUtils.addPoints(path, pointData, Math.min(pointLength * 2, pointData.length));
		path.closePath();
		drawPath(path, true);
		pathPool.recycle(path);
	}

	/**
	 * Fill the given path with the context's fill color.
	 * 
	 * @param path
	 *            a Path object defining the geometry of the shape being filled.
	 */
	public final void fillPathNow(final VectorPath path) {
		if (path != null) {
			renderer.fillPath(path);
		}
	}

	/**
	 * Draw a path starting at the first point and followed by cubic bezier
	 * segments of a start control point, an end control point and an end point.
	 */
	public final void curveTo(final int[] points, final int num) {
		// The first pair is the start point, and each following six values add one cubic. Trailing
		// values short of a segment are skipped, so num 6 adds one cubic from indices 2 to 7.
		if (points != null && points.length > 1 && points.length >= num << 1) {
			VectorPath path = pathPool.obtain(currentState.getFillType());
			path.moveTo(points[0], points[1]);
			for (int i = 2; i + 5 < num << 1; i = i + 6) {
				path.cubicTo(points[i], points[i + 1], points[i + 2], points[i + 3], points[i + 4],
						points[i + 5]);
			}
			drawPath(path, true);
			pathPool.recycle(path);
		}
	}

	/**
	 * fill the path manually.
	 */
	public final void paintPath(final VectorPath path) {
		drawPath(path, true);
	}

	/**
	 * Add cubic bezier segments of a start control point, an end control point
	 * and an end point to the current path.
	 */
	public final void cubicCurveTo(final int[] points, final int num) {
		// No start point is read here. The segments begin at index 0 from the current path's last
		// point.
		if (points != null && points.length > 0 && num > 0 && points.length >= num << 1) {
			if (currentPath == null) {
				currentPath = pathPool.obtain(currentState.getFillType());
			}
			final int length = num << 1;
			for (int i = 0; i + 5 < length; i += 6) {
				currentPath.cubicTo(points[i], points[i + 1], points[i + 2], points[i + 3],
						points[i + 4], points[i + 5]);
			}
			if (!isClipping()) {
				strokePath(currentPath);
				currentPath.reset();
				currentPath.moveTo(points[length - 2], points[length - 1]);
			}
		}
	}

	/**
	 * Release all resources of this context. It should not be used afterwards.
	 */
	public final void destroy() {
		host = null;
		objects.clear();
		objects = null;
		viewTransformer = null;
		renderer = null;
		currentState = null;
		commandTable.destroy();
		commandTable = null;
		savedStates.clear();
		savedStates = null;
		PathPool pool = pathPool;
		pool.count = 0;
		pool.pool = null;
		pathPool = null;
	}

	/**
	 * Get the current fill type.
	 * 
	 * @return the current fill type.
	 */
	public final Path.FillType getFillType() {
		return currentState.getFillType();
	}

	public final void saveState() {
		// Stores the canvas clip bounds so restoreState() can reinstate them with REPLACE.
		currentState.setClipRect(renderer.canvas.getClipBounds());
		DrawState copy = currentState.copy();
		savedStates.push(copy);
	}

	public final void restoreState() {
		if (!savedStates.empty()) {
			DrawState restored = savedStates.pop();
			// Fields are taken by reference from the popped copy. Its destroy() only nulls that
			// copy's fields, so the objects stay in use by currentState.
			currentState.copyFrom(restored);
			renderer.canvas.clipRect(restored.getClipRect(), Region.Op.REPLACE);
			restored.destroy();
		} else {
			DrawingHelper.setName("restoreDC_Stack is empty");
		}
	}

	public final void endPath() {
		finishPath(true);
	}

	public final void resetState() {
		// Starts a state path, which enters clip mode, and clears the user matrix.
		currentState.startPath(currentState.getFillType());
		currentState.resetUserMatrix();
	}

	public final void finishActivePath() {
		// Finishes without closing, and only when a state path exists.
		if (currentState.path != null) {
			finishPath(false);
		}
	}

	public final boolean isClipping() {
		return currentState.path != null;
	}

	public final boolean hasPath() {
		return currentPath != null;
	}

	public final VectorPath getCurrentPath() {
		return currentPath;
	}

	// recompute the transform of the drawCommand context.
	public final void updateTransform() {
		viewTransformer.updateTransform();
	}

	public final CanvasPainter getRenderer() {
		return renderer;
	}
	
	public final ViewTransformer getTransformer() {
		return viewTransformer;
	}
	
	public final DrawState getState() {
		return currentState;
	}
	
	public final CommandTable getCommands() {
		return commandTable;
	}
	final class PathPool {
		int count = 0;
		int size = 10;
		VectorPath[] pool = new VectorPath[size];

		/**
		 * Hands out the most recently recycled path with its fill rule reset. With nothing
		 * recycled, a new path is made and count stays 0.
		 */
		public final VectorPath obtain(final Path.FillType fillType) {
			if (count == 0) { // init
				pool[count] = new VectorPath(fillType);
				return pool[count];
			} else {
				pool[--count].setFillRule(fillType);
				return pool[count];
			}
		}

		public final void recycle(final VectorPath p) {
			// Grows by 10 slots when full, so recycled paths are never discarded.
			if (count == size) { // resize
				final VectorPath[] newPool = new VectorPath[size + 10];
				System.arraycopy(pool, 0, newPool, 0, size);
				pool = newPool;
				size = size + 10;
			}
			pool[count] = p;
			count++;
		}
	}

}
