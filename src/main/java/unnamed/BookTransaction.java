package unnamed;

import java.util.ArrayList;

/**
 * A book's front of the shared transaction manager. Besides starting, committing and rolling back
 * the shared transaction, it keeps for each step of the shared history the sheet the step was
 * made on, so that undo and redo can show that sheet first.
 */
public final class BookTransaction extends Transaction {
    private final SheetBook book;
    /** Sheet index of each committed step and of each undone step, newest last. */
    private final ArrayList<Integer> undoCursors = new ArrayList<Integer>();
    private final ArrayList<Integer> redoCursors = new ArrayList<Integer>();
    private int startCursor;

    public BookTransaction(final SheetBook book) {
        this.book = book;
    }

    @Override
    public void start() {
        this.startCursor = this.book.getCursorPosition();
        super.start();
    }

    /**
     * A commit that adds a step to the shared history starts a new branch: nothing is redone. The
     * book's listeners hear the change, so the undo and redo buttons follow it.
     */
    @Override
    public boolean commit() {
        final boolean committed = super.commit();
        if (committed) {
            this.undoCursors.add(this.startCursor);
            this.redoCursors.clear();
            this.book.getChangeListeners().onChanged();
        }
        return committed;
    }

    public boolean hasPending() {
        return TransactionManagerBase.getInstance().isActive();
    }

    /**
     * The sheet of the step that undo takes back next; called once per undo, it moves that step
     * to the redo side. With no step recorded it is the sheet shown now.
     */
    public int getUndoCursor() {
        return move(this.undoCursors, this.redoCursors);
    }

    /** As getUndoCursor, for the step that redo puts back next. */
    public int getRedoCursor() {
        return move(this.redoCursors, this.undoCursors);
    }

    private int move(final ArrayList<Integer> from, final ArrayList<Integer> to) {
        if (from.isEmpty()) {
            return this.book.getCursorPosition();
        }
        final Integer cursor = from.remove(from.size() - 1);
        to.add(cursor);
        return cursor;
    }

    @Override
    public void reset() {
        super.reset();
        this.undoCursors.clear();
        this.redoCursors.clear();
    }
}
