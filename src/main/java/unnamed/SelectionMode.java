/*
 * Mode with id 4 that remembers the book's active index on enable and puts it back on disable,
 * then notifies and refreshes.
 */
package unnamed;

public final class SelectionMode extends BaseMode {
    public int cursorRow;
    private int rowIndex;
    public SelectedRange snapshot;

    public SelectionMode(Host host) {
        super(4, host);
        this.rowIndex = -1;
        this.snapshot = new SelectedRange();
        this.cursorRow = -1;
    }

    @Override
    public final void release() {
        this.snapshot = null;
        super.release();
    }

    @Override
    public final void disable() {
        BookHolder bookHolder = this.host.getSheetGrid().bookRef.get();
        SheetController book = bookHolder.getBook();
        // Restores the index saved by enable. rowIndex is -1 whenever the mode is not active.
        book.setActiveIndex(this.rowIndex);
        this.rowIndex = -1;
        super.disable();
        ScrollManager.getInstance().refresh();
    }

    @Override
    public final void enable(Object... args) {
        this.rowIndex = this.host.getSheetGrid().bookRef.get().getActiveIndex();
        this.cursorRow = -1;
        super.enable(args);
    }
}
