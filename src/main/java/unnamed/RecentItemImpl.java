/*
 * Keeps one recent-list entry's path, id, source, progress, date and name behind the RecentItem
 * accessors. Each getter returns its field as last set; getSize alone goes past the fields and
 * asks the file system.
 */
package unnamed;

/**
 * Plain mutable holder with no validation. Every field stays null or zero until set.
 * loadRecentItems creates these with only the file path filled in.
 */
public final class RecentItemImpl implements RecentItem {
    private long date;
    private String fileId;
    private String fileSource;
    private String filePath;
    private double progress;
    /**
     * Not derived from filePath, so getName stays null after a path-only item is created until
     * setName runs.
     */
    private String name;

    @Override
    public final long getSize() {
        // Measured on every call, not cached; File.length() gives 0 for a missing file, and the
        // null check keeps the File constructor from throwing.
        return this.filePath == null ? 0 : new java.io.File(this.filePath).length();
    }

    @Override
    public final String getFilePath() {
        return this.filePath;
    }

    @Override
    public final String getFileId() {
        return this.fileId;
    }

    @Override
    public final String getFileSource() {
        return this.fileSource;
    }

    @Override
    public final double getProgress() {
        return this.progress;
    }

    @Override
    public final void setProgress(double progress) {
        this.progress = progress;
    }

    @Override
    public final long getDate() {
        return this.date;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public final void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public final void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    @Override
    public final void setDate(long date) {
        this.date = date;
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }
}
