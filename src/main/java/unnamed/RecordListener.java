/*
 * Sync progress callbacks: start, ids of newly synced records with whether they came from the
 * server, failure with a SyncStatus, and the refresh state.
 */
package unnamed;

public interface RecordListener {

    void onSyncStarted();

    void onNewRecordsSynced(String[] ids, boolean fromServer);

    void onSyncFailed(SyncStatus status);

    void onRefreshState(boolean b);

}
