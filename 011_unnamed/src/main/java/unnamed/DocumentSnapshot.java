package unnamed;

/**
 * The text of each story of a DocumentEditor at one moment, for a reader (a preview,
 * a background save) that must not see later edits.
 */
public final class DocumentSnapshot {
    private final String[] stories = new String[7];

    public DocumentSnapshot(DocumentEditor document) {
        for (int i = 0; i < stories.length; i++) {
            Element3 story = document.getSection(i);
            stories[i] = story == null ? "" : story.getText();
        }
    }

    /** The text story slot had, "" for a slot that had none. */
    public final String getText(int slot) {
        return stories[slot];
    }
}
