package unnamed;

/**
 * Matches the text blocks that start at or before a point: above its line, or on it and left of it.
 * As NodeUtils.findMatching keeps the last match in reading order, that is the block the point
 * falls in or follows.
 */
public final class Filter implements ShapeMatcher {
	private final FloatPoint point;

	public Filter(final FloatPoint point) {
		this.point = point;
	}

	@Override
	public final boolean matches(final Shape shape) {
		if (!(shape instanceof TextBlock))
			return false;
		final FloatRect bounds = new FloatRect();
		shape.fillBounds(bounds);
		if (bounds.getTop() + bounds.getHeight() <= point.getY())
			return true;
		return bounds.getTop() <= point.getY() && bounds.getLeft() <= point.getX();
	}
}
