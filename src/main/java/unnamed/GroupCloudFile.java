package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A file or folder of the group cloud storage as the browser keeps it: the listing's item, the
 * path of the folder it was listed in, and when its own listing was last fetched.
 */
public final class GroupCloudFile {
    /** How the server writes times, and how Date.toString writes them. */
    private static final String[] TIME_PATTERNS = {"E, dd MMM yyyy HH:mm:ss zzz", "EEE MMM dd HH:mm:ss zzz yyyy"};

    private String id;
    private String name;
    private String path = "";
    private String folderPath = "";
    private long size;
    private Date modifiedDate = new Date(0);
    private boolean directory;
    private Date updateTime = new Date(0);

    public GroupCloudFile() {
    }

    public GroupCloudFile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public GroupCloudFile(CloudItem item, String folderPath) {
        this(item.getId(), item.getName());
        this.path = item.getPath();
        this.folderPath = folderPath;
        this.size = item.getSize();
        this.directory = item.isDirectory();
        this.modifiedDate = parseTime(item.getModifyTime());
    }

    private static Date parseTime(String text) {
        if (text != null) {
            for (String pattern : TIME_PATTERNS) {
                try {
                    return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
                } catch (ParseException e) {
                    // the next pattern
                }
            }
        }
        return new Date(0);
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    /** The item's path on the server; a folder is listed by it. */
    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getFilePath() {
        return path;
    }

    /** The path of the folder the item was listed in. */
    public final String getFolderPath() {
        return folderPath;
    }

    public final void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public final long getFileSize() {
        return size;
    }

    public final boolean isFolder() {
        return directory;
    }

    public final void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public final Date getModifiedDate() {
        return modifiedDate;
    }

    /** When the folder's listing was fetched last. */
    public final Date getUpdateTime() {
        return updateTime;
    }

    public final void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public final String toString() {
        return name;
    }
}
