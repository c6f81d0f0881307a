package unnamed;

/**
 * Opens the selected shape's text for editing; the text is the shape's present text, which the
 * edit starts from.
 */
public final class TextEditAction extends ListLevelAction {
	private final String text;

	public TextEditAction(final String text) {
		this.text = text;
	}

	public final String getText() {
		return this.text;
	}
}
