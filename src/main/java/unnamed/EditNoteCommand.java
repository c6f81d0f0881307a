package unnamed;

import java.util.List;

/**
 * Asks to replace the note of slide getFirst() by the paragraphs getSecond(); getThird() is the
 * text the note had before. PictureActionHandler turns it into a NoteTextSetCommand.
 */
public final class EditNoteCommand extends ListLevelAction {
	private final int slideIndex;
	private final List<String> paragraphs;
	private final String previousText;

	public EditNoteCommand(final int slideIndex, final List<String> paragraphs, final String previousText) {
		this.slideIndex = slideIndex;
		this.paragraphs = paragraphs;
		this.previousText = previousText;
	}

	public final int getFirst() {
		return this.slideIndex;
	}

	public final List<String> getSecond() {
		return this.paragraphs;
	}

	public final String getThird() {
		return this.previousText;
	}
}
