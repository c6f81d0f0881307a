package unnamed;

/**
 * The text of each story of a DocumentEditor at one moment, and its sections, for a reader (a
 * preview, a background save, the header and footer commands) that must not see later edits.
 */
public final class DocumentSnapshot extends SectionList {
    private final String[] stories = new String[7];

    public DocumentSnapshot(DocumentEditor document) {
        super(document);
        for (int i = 0; i < stories.length; i++) {
            Story story = document.getSection(i);
            stories[i] = story == null ? "" : story.getText();
        }
    }

    /** The text story slot had, "" for a slot that had none. */
    public final String getText(int slot) {
        return stories[slot];
    }
}
