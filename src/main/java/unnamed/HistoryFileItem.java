/*
 * Defines the shared contract for file history entries, told apart by getSource. The static
 * factory only builds local entries.
 */
package unnamed;

import java.util.Date;

public abstract class HistoryFileItem {
    public static HistoryFileItem create(String path, String tag) {
        return new LocalFileItem(path, tag);
    }

    public static enum Source {
        LOCAL,
        CLOUD,
    }

    public abstract String getPath();

    public abstract String getKey();

    public abstract String getUrl();

    public abstract FileType getFileType();

    public abstract String getParentPath();

    public abstract Source getSource();

    public abstract String getTag();

    public abstract HistoryFileItem copy();

    public abstract Date getModifiedDate();

    /**
     * Delegates to copy, so Object.clone is never reached and no Cloneable check applies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /** Return the file name. */
    public abstract String getFileName();
}
