package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Mutable drawing state: paints, fill rule, pending state path, clip rect and matrices. transform
 * is baseMatrix with userMatrix pre-concatenated, plus any view translate and scale.
 */
public  final class DrawState implements Cloneable {

	protected StrokeStyle fillStyle;
	protected PaintFill fillPaint, strokePaint;

	protected Path.FillType fillType = Path.FillType.WINDING;
	protected VectorPath path;

	protected Rect clipRect;
	protected Matrix baseMatrix = new Matrix(), transform = new Matrix(),
			userMatrix = new Matrix();
	protected LogFont clipState;
	protected int miterLimit = 10;
	protected float scaleFactorX = 1f, scaleFactorY = 1f;

	/**
	 * The argument is ignored, and the current path is always dropped.
	 */
	public final void clearPath(VectorPath path) {
		this.path = null;
	}

	/**
	 * Set the fill style of the state.
	 * 
	 * @param fillStyle
	 *            the new fill style.
	 */
	public final void setFillStyle(StrokeStyle fillStyle) {
		this.fillStyle = fillStyle;
	}

	/**
	 * Set the Fill paint to use.
	 * 
	 * @param fillPaint
	 *            the new Fill paint.
	 */
	public final void setFillPaint(PaintFill fillPaint) {
		this.fillPaint = fillPaint;
	}

	/**
	 * Set the transform that the user wishes to use before drawing objects.
	 * 
	 * @param userMatrix
	 *            new user transformation matrix.
	 */
	public final void setUserMatrix(Matrix userMatrix) {
		this.userMatrix = userMatrix;
	}

	/**
	 * Start a path with the given fill type, or set the fill type of the
	 * current path.
	 */
	public final void startPath(Path.FillType pathFlag) {
		if (path == null) {
			path = new VectorPath(pathFlag);
		} else {
			path.setFillRule(pathFlag);
		}
	}

	/**
	 * Set the clip area for the state.
	 * 
	 * @param clipRect
	 *            the new clip area. This may be null.
	 */
	public final void setClipRect(Rect clipRect) {
		this.clipRect = clipRect;
	}

	/**
	 * Set the clip state to the given parameter.
	 */
	public final void setClipState(LogFont clipState) {
		this.clipState = clipState;
	}

	/**
	 * Make this state a copy of another DrawState. Note that the path and
	 * transform are both shallowCopy.
	 */
	public final void copyFrom(DrawState state) {
		// userMatrix is shared by reference too. baseMatrix keeps this state's own matrix, so
		// later edits to shared matrices or the path show in both states.
		this.strokePaint = state.strokePaint;
		this.fillStyle = state.fillStyle;
		this.fillPaint = state.fillPaint;
		this.transform = state.transform;
		this.clipRect = state.clipRect;
		this.fillType = state.fillType;
		this.miterLimit = state.miterLimit;
		this.userMatrix = state.userMatrix;
		this.path = state.path;
		this.scaleFactorX = state.scaleFactorX;
		this.scaleFactorY = state.scaleFactorY;
		this.clipState = state.clipState;
	}

	/**
	 * Append the given path to the current path. Does nothing if no path is
	 * currently set.
	 */
	public final void fillPath(VectorPath path) {
		if (this.path != null) {
			// When userMatrix is null, the commands are appended without a transform.
			if (userMatrix != null) {
				this.path.appendPath(path, userMatrix);
			} else {
				this.path.appendCommands(path);
			}
		}
	}

	/**
	 * Set the Stroke paint of the state.
	 * 
	 * @param strokePaint
	 *            the new Stroke paint.
	 */
	public final void setStrokePaint(PaintFill strokePaint) {
		this.strokePaint = strokePaint;
	}

	/**
	 * Apply a post-transform to the user's transformation matrix.
	 */
	public final void postTransform(Matrix transform) {
		// Throws if userMatrix is null, as it is after destroy().
		userMatrix.postConcat(transform);
	}

	/**
	 * Set the miter limit. Defaults to 10 in reset().
	 * 
	 * @param miterLimit
	 *            the new miter limit value.
	 */
	public final void setMiterLimit(int miterLimit) {
		this.miterLimit = miterLimit;
	}

	/**
	 * Apply a pre-transform to the user's transformation matrix.
	 */
	public final void preTransform(Matrix transform) {
		userMatrix.preConcat(transform);
	}

	/**
	 * Get a copy of this state.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Delegates to copy(), so the matrices and path are duplicated rather than shared as in
		// copyFrom().
		return copy();
	}

	/**
	 * Clean up this state. After calling this method, this state should not be
	 * used.
	 */
	public final void destroy() {
		fillPaint = null;
		fillStyle = null;
		strokePaint = null;
		transform = null;
		clipRect = null;
		fillType = null;
		userMatrix = null;
		path = null;
		clipState = null;
	}

	/**
	 * Get the current fill type.
	 * 
	 * @return the current fill type.
	 */
	public final Path.FillType getFillType() {
		return fillType;
	}

	/**
	 * Get the current X scale of the draw state.
	 */
	public final float getScaleX() {
		return ShapeUtils.scaleX(transform);
	}

	/**
	 * Get the current Y scale of the draw state.
	 */
	public final float getScaleY() {
		return ShapeUtils.scaleY(transform);
	}

	/**
	 * Recompute the full transform matrix.
	 */
	public final void recomputeTransform() {
		// transform is null after destroy(), so a new matrix is made in that case. The user matrix
		// is pre-concatenated, so points pass through it before the base matrix.
		if (transform == null) {
			transform = new Matrix(baseMatrix);
		} else {
			transform.set(baseMatrix);
		}
		if (userMatrix != null) {
			transform.preConcat(userMatrix);
		}
	}

	/**
	 * Get the current clip rect.
	 * 
	 * @return the current clip rect.
	 */
	public final Rect getClipRect() {
		return clipRect;
	}

	/**
	 * Get the current miter limit. By default, this is 10.
	 * 
	 * @return the current miter limit.
	 */
	public final int getMiterLimit() {
		return miterLimit;
	}

	/**
	 * Reset the user transform to a new, empty matrix.
	 */
	public final void resetUserMatrix() {
		if (userMatrix == null) {
			userMatrix = new Matrix();
		} else {
			userMatrix.reset();
		}
	}

	/**
	 * Get the current path.
	 * 
	 * @return the current path.
	 */
	public final VectorPath getPath() {
		return path;
	}

	/**
	 * Do a deep copy of this drawstate including the path.
	 */
	public final DrawState copy() {
		// The copy gets a fresh identity baseMatrix. Paints, clipRect and clipState are shared
		// references.
		DrawState copy = new DrawState();
		copy.fillPaint = fillPaint;
		copy.fillStyle = fillStyle;
		copy.strokePaint = strokePaint;
		copy.transform = new Matrix(transform);
		copy.clipRect = clipRect;
		copy.fillType = fillType;
		copy.miterLimit = miterLimit;
		copy.userMatrix = new Matrix(userMatrix);
		copy.scaleFactorX = scaleFactorX;
		copy.scaleFactorY = scaleFactorY;
		copy.clipState = clipState;
		if (path != null) {
			copy.path = path.copy();
		}
		return copy;
	}

	/**
	 * Default settings at draw start
	 */
	public final void reset() {
		// scaleFactorX, scaleFactorY and clipState keep their values across a reset.
		this.fillStyle = new StrokeStyle();
		this.fillPaint = SolidColorFill.BLACK;
		this.strokePaint = SolidColorFill.WHITE;
		this.fillType = Path.FillType.WINDING;
		this.path = null;
		this.clipRect = null;
		this.transform = new Matrix(baseMatrix);
		this.userMatrix = new Matrix();
		this.miterLimit = 10;
	}

	/**
	 * Scale the current transform matrix.
	 */
	public final void scale(float sx, float sy) {
		// Pre-scaling acts in content coordinates, before the existing transform.
		transform.preScale(sx, sy);
	}

	/**
	 * Set the fill type for the drawstate.
	 * 
	 * @param pathFlag
	 *            the new fill type.
	 */
	public final void setFillType(Path.FillType pathFlag) {
		this.fillType = pathFlag;
	}

	/**
	 * Transform the drawing by pre-concatenating the transform matrix.
	 */
	public final void transform(Matrix transform) {
		this.transform.preConcat(transform);
	}

	/**
	 * Translate the current transform matrix.
	 */
	public final void translate(float dx, float dy) {
		// A zero offset skips the matrix call.
		if (dx != 0 || dy != 0) {
			transform.preTranslate(dx, dy);
		}
	}
}
