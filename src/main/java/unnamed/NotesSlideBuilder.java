package unnamed;

/**
 * Readies a presentation for its first notes page: the notes master that every notes page hangs
 * off, built and related from the presentation part when the presentation has none.
 */
public final class NotesSlideBuilder {
	/** The notes master the notes pages relate to. */
	public final SlidePartHolder build(final BaseDocument document) {
		return document.getNotesMasterPart(NotesMasterBuilder.NOTES_MASTER_PATH);
	}
}
