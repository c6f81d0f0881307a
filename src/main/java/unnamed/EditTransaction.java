package unnamed;

/**
 * One undoable step on a workbook: start, change cells, then commit it to the undo history or
 * roll every change since start back.
 */
public interface EditTransaction {
    void start();

    void commit();

    void rollback();

    /** Drops the open step and the undo history. */
    void reset();

    boolean canUndo();

    boolean canRedo();

    /** Takes the last committed step back. */
    void undo();

    void redo();
}
