package unnamed;

/**
 * Puts an Evernote note's text into the document at the caret of the layout that shows it. It
 * may run off the main thread; the layout reads the body again once the caller tells it of the
 * change.
 */
public final class NoteInserter {
    private final EvernoteNote note;
    private final TextLayout layout;

    public NoteInserter(EvernoteNote note, TextLayout layout) {
        this.note = note;
        this.layout = layout;
    }

    /** Returns the number of characters inserted; 0 with no document or an empty note. */
    public int insert() {
        TextDocument document = layout.getDocument();
        Story body = document == null ? null : document.getBody();
        String text = note.getPlainText();
        if (body == null || text.length() == 0) {
            return 0;
        }
        int at = Math.min(layout.getCursorPosition(), body.getLength());
        body.insert(at, text);
        return text.length();
    }
}
