package unnamed;

/**
 * Points on the segments of a motion path, for a parameter t from 0 (segment start) to 1 (end).
 */
public final class BezierMath {

	/** One coordinate of the cubic Bezier curve with start p0, control points p1 and p2, end p3. */
	public static double cubicCoordinate(final double t, final double p0, final double p1, final double p2, final double p3) {
		final double u = 1 - t;
		return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
	}

	/** The point at t on the straight segment from (x0, y0) to (x1, y1). */
	public static FloatPoint quadraticPoint(final float t, final Number x0, final Number y0, final Number x1, final Number y1) {
		return new FloatPoint(x0.floatValue() + (x1.floatValue() - x0.floatValue()) * t,
				y0.floatValue() + (y1.floatValue() - y0.floatValue()) * t);
	}
}
