package unnamed;

/**
 * Tells the record list whether the cloud can be used and history is on, and hears when old
 * records were trimmed to keep the record count within its limit.
 */
public interface HistoryListener {

    boolean isCloudUsable();

    boolean isHistoryEnabled();

    void onSyncRequested(boolean b);

}
