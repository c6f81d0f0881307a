package unnamed;

/**
 * Pastes the given plain text at the caret. A table cell takes the clipboard reduced to its text
 * this way.
 */
public final class PasteTextAction extends ListLevelAction {
	private final String text;

	public PasteTextAction(final String text) {
		this.text = text;
	}

	public final String getText() {
		return this.text;
	}
}
