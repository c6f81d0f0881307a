package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One undoable change: for each atom it touched, the state the atom had before. Rolling it back
 * swaps those states in, newest first; rolling it forward again swaps them back, oldest first.
 * start, commit and rollback run the shared transaction manager, which collects the changes of
 * the transaction that is open. A book's own front of the shared manager is a BookTransaction.
 */
public class Transaction {

    /** An atom and the state it is to get when the transaction is rolled back or forward. */
    public final class Entry {
        public TransactionAtom<? extends AtomState> atom;
        public AtomState state;
    }

    public final List<Entry> entries = new ArrayList<Entry>();
    private boolean rolledBack;

    public void setRolledBack(final boolean rolledBack) {
        if (this.rolledBack == rolledBack) {
            return;
        }
        this.rolledBack = rolledBack;
        if (rolledBack) {
            for (int i = this.entries.size() - 1; i >= 0; i--) {
                final Entry entry = this.entries.get(i);
                entry.state = entry.atom.swapState(entry.state);
                entry.atom.onUndo(false);
            }
        } else {
            for (final Entry entry : this.entries) {
                entry.state = entry.atom.swapState(entry.state);
                entry.atom.onRedo(false);
            }
        }
    }

    public boolean isRolledBack() {
        return this.rolledBack;
    }

    public void start() {
        TransactionManagerBase.getInstance().start();
    }

    public boolean commit() {
        return TransactionManagerBase.getInstance().commit();
    }

    public void rollback() {
        TransactionManagerBase.getInstance().rollback();
    }

    /** Drops the open transaction and the whole shared history, as after a change that can't be undone. */
    public void reset() {
        TransactionManagerBase.getInstance().reset();
    }
}
