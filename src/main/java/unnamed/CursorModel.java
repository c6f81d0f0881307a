package unnamed;

/**
 * A book's sheet cursor: the index of the active sheet, and whether the sheet selection is held
 * to that one sheet.
 */
final class CursorModel {
    private int index;
    private boolean locked;

    final int getIndex() {
        return index;
    }

    final void setIndex(int index) {
        this.index = index;
    }

    /** True while the selection is locked to the active sheet alone. */
    final boolean isSingle() {
        return locked;
    }

    final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Puts the active sheet into the book's WINDOW1 record. */
    final void applyTo(FontRecord record) {
        record.setActiveSheet(index);
    }
}
