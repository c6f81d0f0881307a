/*
 * Receives sync errors, changed files, general changes and syncing-state updates.
 */
package unnamed;

public interface ResourceChangeListener {
    void onError(SyncStatus syncStatus);

    void onFilesChanged(String[] files, boolean remote);

    void onChanged();

    void setSyncing(boolean syncing);
}
