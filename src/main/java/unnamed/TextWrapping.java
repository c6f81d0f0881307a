package unnamed;

/** How the text of a body wraps (bodyPr's wrap): at the shape's edges, or not at all. */
public enum TextWrapping {
	SQUARE("square"),
	NONE("none");

	private final String value;

	TextWrapping(final String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return value;
	}
}
