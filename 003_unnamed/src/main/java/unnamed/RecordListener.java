package unnamed;

/**
 * Callbacks for one sync run: start, then success with ids and an origin flag, or failure with a
 * SyncStatus.
 */
public interface RecordListener {

    void onStart();

    void onSuccess(String[] ids, boolean fromServer);

    void onFailure(SyncStatus status);

    void setSyncing(boolean b);

}
