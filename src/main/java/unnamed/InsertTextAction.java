package unnamed;

/**
 * Inserts text that the input method is still composing; a later DeleteCharAction takes it out
 * again when the composition changes.
 */
public final class InsertTextAction extends ListLevelAction {
	private final String text;

	public InsertTextAction(final String text) {
		this.text = text;
	}

	public final String getText() {
		return this.text;
	}
}
