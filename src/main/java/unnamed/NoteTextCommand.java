package unnamed;

/**
 * Asks to set the note text of slide getFirst() to getSecond(): TableActionHandler turns it into
 * a NoteEditCommand.
 */
public final class NoteTextCommand extends ListLevelAction {
	private final int slideIndex;
	private final String text;

	public NoteTextCommand(final int slideIndex, final String text) {
		this.slideIndex = slideIndex;
		this.text = text;
	}

	public final int getFirst() {
		return this.slideIndex;
	}

	public final String getSecond() {
		return this.text;
	}
}
