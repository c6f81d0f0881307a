package unnamed;

/**
 * Takes the values that the styles part's readers find into the book's style table.
 */
final class ValueParser {
	private ValueParser() {
	}

	/** Names the style at the index, its position among the styles of its list. */
	static void setStyleName(StyleTable styles, int index, String name) {
		styles.setStyleName(index, name);
	}
}
