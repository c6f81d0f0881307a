package unnamed;

/**
 * Entry in the recent list: path, id, source, progress, date and name.
 */
public interface RecentItem {
    String getFilePath();

    String getFileId();

    String getFileSource();

    double getProgress();

    void setProgress(double p0);

    long getDate();

    String getName();

    /** The size in bytes of the file at the item's path; 0 when it is not there. */
    long getSize();

    void setFilePath(String p0);

    void setFileId(String p0);

    void setFileSource(String p0);

    void setDate(long p0);

    void setName(String p0);
}
