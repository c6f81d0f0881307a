package unnamed;

/**
 * Types text at the caret in place of the selection, as a committed input does; a carriage return
 * breaks the paragraph.
 */
public final class TypeTextAction extends ListLevelAction {
	private final String text;

	public TypeTextAction(final String text) {
		this.text = text;
	}

	public final String getText() {
		return this.text;
	}
}
