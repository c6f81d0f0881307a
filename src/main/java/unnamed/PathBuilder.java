package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Collects the path and the stroke state that a page's PathOps give it, and measures the area a
 * shape or a character covers.
 */
public final class PathBuilder {
	public static final Paint.Cap  DEFAULT_CAP        = Paint.Cap.BUTT;
	public static final Paint.Join DEFAULT_JOIN       = Paint.Join.MITER;
	public static final float[]    DEFAULT_DASH_ARRAY = new float[0];

	/** A stroke value of -1000 leaves the current one as it is. */
	private static final float UNSET = -1000;

	private final Path  path        = new Path();
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF scratchRect = new RectF();

	public PathBuilder() {
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(1);
		strokePaint.setStrokeCap(DEFAULT_CAP);
		strokePaint.setStrokeJoin(DEFAULT_JOIN);
		strokePaint.setStrokeMiter(10);
	}

	public final Path getPath() {
		return path;
	}

	public final Paint getStrokePaint() {
		return strokePaint;
	}

	public final void setStrokeStyle(
		float width, Paint.Cap cap, Paint.Join join, float miterLimit, float[] dashArray, float dashPhase
	) {
		if(width != UNSET) strokePaint.setStrokeWidth(width);
		if(cap != null) strokePaint.setStrokeCap(cap);
		if(join != null) strokePaint.setStrokeJoin(join);
		if(miterLimit != UNSET) strokePaint.setStrokeMiter(miterLimit);
		if(dashArray != null) {
			// An empty array (the default) is a solid line; Android wants an even count of lengths.
			float[] intervals = dashArray;
			if(intervals.length % 2 == 1) {
				intervals = new float[dashArray.length * 2];
				System.arraycopy(dashArray, 0, intervals, 0, dashArray.length);
				System.arraycopy(dashArray, 0, intervals, dashArray.length, dashArray.length);
			}
			strokePaint.setPathEffect(intervals.length == 0 ? null
				: new DashPathEffect(intervals, dashPhase == UNSET ? 0 : dashPhase));
		}
	}

	/**
	 * Replays one recorded segment onto the path, as VectorPath does.
	 */
	public final void addSegment(
		PathSegment segment
	) {
		final float[] p = segment.points;
		switch(segment.opType) {
			case 0: path.moveTo(p[0], p[1]); break;
			case 1: path.lineTo(p[0], p[1]); break;
			case 4: path.cubicTo(p[0], p[1], p[2], p[3], p[4], p[5]); break;
			case 5: path.close(); break;
			case 2:
				scratchRect.set(segment.bounds.toRect());
				path.arcTo(scratchRect, p[0], p[1]);
				break;
			case 3:
				scratchRect.set(segment.bounds.toRect());
				path.addOval(scratchRect, Path.Direction.CW);
				break;
			case 6:
				scratchRect.set(segment.bounds.toRect());
				path.addRect(scratchRect, Path.Direction.CW);
				break;
			case 7:
				scratchRect.set(segment.bounds.toRect());
				path.addRoundRect(scratchRect, p[0], p[1], Path.Direction.CW);
				break;
			default: break;
		}
	}

	public final RectF boundsOf(
		GlyphPath shape
	) {
		final RectF r = new RectF();
		shape.getPath().computeBounds(r, true);
		return r;
	}

	/**
	 * The area a character covers. bounds holds the origin of the character (left, top) and its
	 * em box; the box's width is scaled by the measured advance, its height runs from the font's
	 * ascent to its descent, and it is turned by rotation degrees about the origin.
	 */
	public final RectF charBounds(
		char character, RectF bounds, float size, int style, float scaleX, float scaleY, float rotation, boolean bold
	) {
		textPaint.setTypeface(Typeface.defaultFromStyle(style));
		textPaint.setFakeBoldText(bold);
		textPaint.setTextSize(size > 0 ? size : 1);
		final float em = textPaint.getTextSize();
		final Paint.FontMetrics fm = textPaint.getFontMetrics();
		final float advance = textPaint.measureText(String.valueOf(character)) / em;
		final float box = bounds.width();
		final float sy = scaleY < 0 ? -1 : 1;
		final float x = bounds.left, y = bounds.top;
		final RectF r = new RectF(x, y + sy * box * fm.ascent / em, x + advance * box * Math.signum(scaleX == 0 ? 1 : scaleX), y + sy * box * fm.descent / em);
		r.sort();
		if(rotation != 0f) {
			final Matrix m = new Matrix();
			m.setRotate(rotation, x, y);
			m.mapRect(r);
		}
		return r;
	}
}
