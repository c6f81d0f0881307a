package unnamed;

/**
 * Serves one BorderStrokeElement both as a single stroke, through BorderWrapper, and as a set of
 * per-side strokes.
 */
public final class BorderSetWrapper extends BorderWrapper implements ShapeGroup {

	public BorderSetWrapper(BorderStrokeElement source, DocumentContext resolver) {
		super(source);
		source5 = source;
		this.resolver = resolver;
	}

	@Override
	public final CellSpacing getCaption() {
		LinkedPart result = null;
		BorderStrokeElement strokeElement = source5;
		RelIdValue relIdVal = strokeElement.getId();
		String value = (relIdVal == null) ? null : relIdVal.value();

		// An absent or empty relationship id gives null without consulting the resolver.
		if (value != null && value.length() != 0)
		{
			// If the resolved object is not a LinkedPart, the cast throws ClassCastException.
			result = (LinkedPart) this.resolver.resolveRelation(value);
		}
		return result;
	}

	@Override
	public final ShapeStyle3 getLeftPart() {
		final BorderStrokeElement element = source5;
		StrokeElement node = element.getLeft();

		if (node != null) {
			return new BorderWrapper(node);
		}
		else {
			return null;
		}
	}

	@Override
	public final ShapeStyle3 getRightPart() {
		final BorderStrokeElement element = source5;
		StrokeElement node = element.getTop();

		if (node != null) {
			return new BorderWrapper(node);
		}
		else {
			return null;
		}
	}

	@Override
	public final ShapeStyle3 getTopPart() {
		final BorderStrokeElement element = source5;
		StrokeElement node = element.getRight();

		if (node != null) {
			return new BorderWrapper(node);
		}
		else {
			return null;
		}
	}

	@Override
	public final ShapeStyle3 getBottomPart() {
		BorderStrokeElement element = source5;
		StrokeElement node = element.getBottom();

		if (node != null) {
			return new BorderWrapper(node);
		}
		else {
			return null;
		}
	}


	private BorderStrokeElement source5;

	protected DocumentContext resolver;
}
