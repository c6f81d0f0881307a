package unnamed;

/**
 * Replaces the selected text with the given text.
 */
public final class ReplaceTextAction extends ListLevelAction {
	private final String text;

	public ReplaceTextAction(final String text) {
		this.text = text;
	}

	public final String getText() {
		return this.text;
	}
}
