package unnamed;

/**
 * A motion path: a flat list of coordinates (x at even, y at odd places) and the segments drawn
 * through them. A segment starts at the point just before its point index, which names the x of
 * its next point. Kind 0 moves to that point, 1 draws a line to it, 2 a cubic curve (that point
 * and the next are the control points, the one after the end) and 3 closes the path back to the
 * first point. Each segment weighs its length, used to share out the
 * effect's frames.
 */
public final class PathSpec {
	/** Steps over which a curve's length is measured. */
	private static final int CURVE_STEPS = 16;

	public static final class Segment {
		private final int kind;
		private final int pointIndex;

		public Segment(final int kind, final int pointIndex) {
			this.kind = kind;
			this.pointIndex = pointIndex;
		}

		public final int getKind() {
			return kind;
		}

		public final int getPointIndex() {
			return pointIndex;
		}
	}

	private final Number[] points;
	private final Segment[] segments;
	private final double[] weights;
	private double length;

	public PathSpec(final Number[] points, final Segment[] segments) {
		this.points = points;
		this.segments = segments;
		this.weights = new double[segments.length];
		for (int i = 0; i < segments.length; i++) {
			weights[i] = measure(segments[i]);
			length += weights[i];
		}
	}

	public final Number[] getPoints() {
		return points;
	}

	public final Segment[] getSegments() {
		return segments;
	}

	/** The length of each segment; a move weighs nothing. */
	public final double[] getWeights() {
		return weights;
	}

	public final double getLength() {
		return length;
	}

	private double measure(final Segment segment) {
		final int n = segment.getPointIndex();
		switch (segment.getKind()) {
		case 1:
			return distance(n - 2, n);
		case 3:
			return distance(n - 2, 0);
		case 2: {
			double total = 0;
			double x = value(n - 2);
			double y = value(n - 1);
			for (int step = 1; step <= CURVE_STEPS; step++) {
				final double t = (double) step / CURVE_STEPS;
				final double nextX = BezierMath.cubicCoordinate(t, value(n - 2), value(n), value(n + 2), value(n + 4));
				final double nextY = BezierMath.cubicCoordinate(t, value(n - 1), value(n + 1), value(n + 3), value(n + 5));
				total += Math.hypot(nextX - x, nextY - y);
				x = nextX;
				y = nextY;
			}
			return total;
		}
		default:
			return 0;
		}
	}

	private double distance(final int from, final int to) {
		return Math.hypot(value(to) - value(from), value(to + 1) - value(from + 1));
	}

	private double value(final int index) {
		return points[index].doubleValue();
	}
}
