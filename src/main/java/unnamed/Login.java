package unnamed;

/**
 * The cloud login state that the history record list asks before it offers cloud actions.
 */
public interface Login {
    boolean isLoggedIn();

    /** Starts a sync of the history records, so a signed-in row's sync status gets fresh. */
    static void refreshSyncStatus() {
        RecordList records = HistoryManager.getRecordList();
        if (records != null) {
            records.syncRecords();
        }
    }
}
