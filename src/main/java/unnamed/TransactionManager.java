/*
 * Acts as the singleton undo manager: it keeps a nesting depth counter, at most one open
 * transaction, and a history of committed ones. start opens a transaction and raises the depth.
 * commit pushes a non-empty transaction into history, while rollback discards it and lowers the
 * depth. recordAtom saves an atom's earlier state into the open transaction and hands back a copy
 * to modify. A snapshot captures the depth, and matchesSnapshot compares it with the current
 * depth.
 */
package unnamed;

class TransactionManager extends TransactionManagerBase
{
    private TransactionHistory history;
    private Transaction currentTransaction;
    private int depth;

    public TransactionManager()
    {
        history = new TransactionHistory();
        currentTransaction = null;
        depth = 0;
    }

    public static TransactionManager getManager()
    {
        return (TransactionManager)getInstance();
    }

    /**
     * For example, at depth 2 a state created at depth 1 is stored in a new entry of the open
     * transaction and the caller gets a duplicate; a state created at depth 2, or any state when
     * no transaction is open, is returned unchanged.
     */
    public final AtomState recordAtom(TransactionAtom<? extends AtomState> atom, AtomState state)
    {
        //A state created below the current depth is kept in the open
        //transaction and replaced by a copy
        if (state.creationDepth < depth && currentTransaction != null)
        {
            Transaction transaction = currentTransaction;
            Transaction.Entry entry = transaction.new Entry();
            entry.atom = atom;
            entry.state = state;
            transaction.entries.add(entry);
            state = state.duplicate();
        }

        return state;
    }

    @Override
    public final boolean matchesSnapshot(Memento snapshot)
    {
        return snapshot != null && ((Snapshot)snapshot).depth == depth;
    }

    @Override
    public final boolean commit()
    {
        // The assert runs only when assertions are enabled.
        assert currentTransaction != null;
        boolean result;

        // An empty transaction returns false and stays open.
        if (currentTransaction.entries.isEmpty())
            result = false;
        else
        {
            if (canRedo())
                history.compact();

            history.push(currentTransaction);
            currentTransaction = null;
            result = true;
        }

        return result;
    }


    public final int getDepth()
    {
        return depth;
    }

    @Override
    public final boolean canUndo()
    {
        return !history.isEmpty();
    }

    @Override
    public final void undo()
    {
        if (canUndo())
        {
            // Marks the newest committed transaction as rolled back, removes it from history and
            // lowers the depth.
            Transaction transaction = history.peekLast();
            transaction.setRolledBack(true);
            history.removeLast();
            depth--;
        }
    }

    @Override
    public final void rollback()
    {
        currentTransaction.setRolledBack(true);
        currentTransaction = null;
        depth--;
    }


    @Override
    public final boolean canRedo()
    {
        return history.size() > 0;
    }

    @Override
    public final void redo()
    {
        // Raises the depth, moves the history forward and clears the rolled-back mark on its last
        // transaction.
        if (canRedo())
        {
            depth++;
            history.advance();
            Transaction previous = history.peekLast();
            previous.setRolledBack(false);
        }
    }

    @Override
    public final boolean isActive()
    {
        return currentTransaction != null;
    }

    @Override
    public final Memento createSnapshot()
    {
        return new Snapshot(depth);
    }

    @Override
    public final void reset()
    {
        // Clears the open transaction and the history but leaves the depth as it is.
        currentTransaction = null;
        history.reset();
    }

    @Override
    public final void start()
    {
        // Replaces any transaction already open.
        currentTransaction = new Transaction();
        depth++;
    }
}
