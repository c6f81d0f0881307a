package unnamed;

/**
 * Tells the record list whether the cloud can be used and history is on, and hears when a sync
 * is wanted.
 */
public interface HistoryListener {

    boolean isCloudUsable();

    boolean isHistoryEnabled();

    void onSyncRequested(boolean b);

}
