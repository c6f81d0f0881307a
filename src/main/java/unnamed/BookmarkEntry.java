package unnamed;

/**
 * One bookmark: the text shown for it and the place it returns to.
 */
public final class BookmarkEntry {
    public String description;
    public PageCursor position;

    public BookmarkEntry(String description, PageCursor position) {
        this.description = description;
        this.position = position;
    }
}
