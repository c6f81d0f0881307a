package unnamed;

// Singleton of the transaction manager. It keeps track of
// transactions, undo's and redo's and matches snapshots.
public abstract class TransactionManagerBase
{
    public static TransactionManagerBase instance;
    
    public static TransactionManagerBase getInstance() {
        if (instance == null) instance = new TransactionManager();
        return instance;
    }

    public abstract boolean matchesSnapshot(Memento snapshot);

    public abstract boolean commit();
    public abstract boolean canUndo();
    public abstract void undo();
    public abstract void rollback();
    public abstract boolean canRedo();
    public abstract void redo();
    public abstract boolean isActive();
    public abstract Memento createSnapshot();
    public abstract void reset();
    public abstract void start();
}
