package unnamed;

/**
 * Hears a DocumentEditor's transactions: each edit before and after it runs, each undo, redo or
 * rollback, and each range a loader reports.
 */
public interface DocumentObserver {
    void onEdit(CompositeCommand transaction, String stage);

    void onHistory(CompositeCommand transaction, String stage);

    void onHostFeatures(SectionRange range);
}
