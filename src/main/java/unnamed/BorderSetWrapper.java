/*
 * Keeps its own reference to the stroke beside the one given to BorderWrapper, so the side getters
 * and getCaption can reach the stroke's sub-elements and id. Each side getter builds a fresh
 * BorderWrapper around one sub-element, or returns null when that sub-element is absent.
 */
package unnamed;

/**
 * Serves one VmlStroke both as a single stroke, through BorderWrapper, and as a set of
 * per-side strokes.
 */
public final class BorderSetWrapper extends BorderWrapper implements ShapeGroup {

	public BorderSetWrapper(VmlStroke source, DocumentContext resolver) {
		super(source);
		source5 = source;
		this.resolver = resolver;
	}

	@Override
	public final CellSpacing getCaption() {
		PictureData result = null;
		VmlStroke strokeElement = source5;
		MathValue relIdVal = strokeElement.getId();
		String value = (relIdVal == null) ? null : relIdVal.value();

		// A null or empty id skips the lookup and returns null.
		if (value != null && value.length() != 0)
		{
			// If the resolved object is not a PictureData, the cast throws ClassCastException.
			result = (PictureData) this.resolver.getRelatedPart(value);
		}
		return result;
	}

	@Override
	public final LineFormat getLeftPart() {
		final VmlStroke element = source5;
		StrokeElement node = element.getLeft();

		if (node != null) {
			return new BorderWrapper(node);
		}
		else {
			return null;
		}
	}

	@Override
	public final LineFormat getRightPart() {
		final VmlStroke element = source5;
		StrokeElement node = element.getTop();

		if (node != null) {
			return new BorderWrapper(node);
		}
		else {
			return null;
		}
	}

	@Override
	public final LineFormat getTopPart() {
		final VmlStroke element = source5;
		StrokeElement node = element.getRight();

		if (node != null) {
			return new BorderWrapper(node);
		}
		else {
			return null;
		}
	}

	@Override
	public final LineFormat getBottomPart() {
		VmlStroke element = source5;
		StrokeElement node = element.getBottom();

		if (node != null) {
			return new BorderWrapper(node);
		}
		else {
			return null;
		}
	}


	/**
	 * Same object as the one passed to the superclass.
	 */
	private VmlStroke source5;

	protected DocumentContext resolver;
}
