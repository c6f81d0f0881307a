package unnamed;

/**
 * Process-wide singleton, created lazily as a HistoryImpl. After resetInstance, the next
 * getInstance builds a fresh history.
 */
public abstract class History {

    private static History instance;

    public static History getInstance() {
        if (instance == null) {
            instance = new HistoryImpl();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * start transaction
     */
    public abstract void start();

    /**
     * commit transaction
     */
    public abstract boolean commit();

    /**
     * whether a committed transaction can be undone.
     */
    public abstract boolean canUndo();

    /**
     * whether an undone transaction can be redone.
     */
    public abstract boolean canRedo();

    /**
     * whether a transaction is in progress.
     */
    public abstract boolean inTransaction();

    /**
     * undo the last committed transaction.
     */
    public abstract void undo();

    /**
     * redo the last undone transaction.
     */
    public abstract void redo();

    /**
     * reject all change and terminate commit.
     */
    public abstract void abortTransaction();

    /**
     * Drops the pending transaction and all groups. The level counter is left unchanged.
     */
    public abstract void reset();
}
