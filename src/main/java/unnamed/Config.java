/*
 * Settings for one history store. The constructor joins root and label, lays out the folder tree
 * through ResourcePaths.initialize, and opens a JSON key-value store at the work-revision path.
 * The last revision and the record count are saved in that store as strings. The plain public
 * fields hold limits and sync settings in memory only. With the no-argument constructor store
 * stays null.
 */
package unnamed;

import java.io.File;

public final class Config {

    private volatile String directory;
    public volatile String label;
    public int maxRecords = 1000;
    public int maxFiles = 1000;
    /** Milliseconds between periodic syncs; no caller sets another value. */
    public int syncInterval = 60000;
    /** Folder on the cloud service that history records sync to. */
    public String syncDir = defaultSyncDir;
    /**
     * syncDir copies this value when an instance is created, so setDefaultSyncDir must run before
     * construction to take effect.
     */
    private static String defaultSyncDir;
    private int recordCount = -1;
    private JsonKeyValueStore store;

    public Config() {}

    public static void setDefaultSyncDir(String folder) {
        defaultSyncDir = folder;
    }

    public Config(String root, String label)
    {
        // No separator is inserted, so root "/data/" with label "a" gives "/data/a".
        root += label;
        ResourcePaths.initialize(root);
        setDirectory(root);
        store = new JsonKeyValueStore(ResourcePaths.getWorkRevisionPath());
    }

    public final void setLastRevision(int workRevision)
    {
        store.set("KEY_WORK_REVISION", String.valueOf(workRevision));
    }

    public static void ensureDirectory(String folder) {
        File file = new File(folder);
        if (!file.exists())
            file.mkdirs();
    }

    public final void setRecordCount(int value)
    {

        // Math.max sets a floor of 50, so 20 is stored as 50 and 200 as 200.
        recordCount = Math.max(value, 50);
        store.set("KEY_RECORD_COUNT", String.valueOf(recordCount));
    }
    public final int getLastRevision()
    {
        String workRevision = store.get("KEY_WORK_REVISION");
        // Returns -1 when no revision has been stored yet; a stored string that is not a number
        // throws NumberFormatException.
        if (workRevision != null)
            return Integer.valueOf(workRevision);
        else return -1;
    }

    public final void resetRecordCount() {
        recordCount = 50;
        store.set("KEY_RECORD_COUNT", String.valueOf(recordCount));
    }

    public final void setDirectory(String value) {
        ensureDirectory(value);
        directory = value;
    }

}
