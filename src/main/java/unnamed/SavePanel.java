package unnamed;

/**
 * Contract for a save panel's file view: listing, resolving, naming and tab kind.
 */
public interface SavePanel {
    FileEntry2[] listFiles(String dir, String filter);

    void updateFileName(String name);

    FileEntry2 resolveFile(FileEntry2 file) throws Exception;

    FileEntry2 getRootFile();

    String getFolderPath();

    FileEntry2 getTabView();

    boolean isCloudTab();

    boolean isFileExists(String path);

    boolean isLocalTab();

    String getSaveName();

    /** Hears the panel's path events (enter, back, refresh) after the panel itself has. */
    void setListener(PathEventListener listener);

    /** Opens the folder of a level picked in the path bar. */
    void setTabHandler(PathItem item);
}
