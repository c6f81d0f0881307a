package unnamed;

/**
 * Asks for a note on a slide that has none: FrameActionHandler turns it into a NoteInsertCommand
 * for slide getFirst() with the text getSecond().
 */
public final class AddNoteCommand extends ListLevelAction {
	private final int slideIndex;
	private final String text;

	public AddNoteCommand(final int slideIndex, final String text) {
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
