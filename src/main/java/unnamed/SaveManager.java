package unnamed;

/**
 * Knows whether a book holds edits that its saved file does not; the editing code marks each
 * change, and a save clears the mark.
 */
public final class SaveManager {
    private final SheetBook book;
    private boolean pending;

    SaveManager(SheetBook book) {
        this.book = book;
    }

    /** A cell edit: the book now differs from its file. */
    public final void markChanged() {
        pending = true;
        book.setPendingChanges(true);
    }

    /** A change of the sheet's layout, such as a filter or sort. */
    public final void markModified() {
        markChanged();
    }

    public final boolean hasPendingSave() {
        return pending;
    }

    public final void clearPending() {
        pending = false;
        book.setPendingChanges(false);
    }
}
