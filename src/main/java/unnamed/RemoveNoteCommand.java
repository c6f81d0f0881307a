package unnamed;

/**
 * Asks to remove the note of slide getFirst(): GroupActionHandler turns it into a
 * NoteDeleteCommand.
 */
public final class RemoveNoteCommand extends ListLevelAction {
	private final int slideIndex;

	public RemoveNoteCommand(final int slideIndex) {
		this.slideIndex = slideIndex;
	}

	public final int getFirst() {
		return this.slideIndex;
	}
}
