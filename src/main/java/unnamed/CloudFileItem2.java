/*
 * Holds a cloud history entry whose key, path, tag and URL are fixed at construction and returned
 * as given. File type, parent path, name and modified date are derived from the path, and the
 * source is always CLOUD.
 */
package unnamed;

import java.io.File;
import java.util.Date;

public final class CloudFileItem2 extends HistoryFileItem {
    String path;
    String url;
    String key;
    String tag;

    public CloudFileItem2(String key, String path, String tag, String url) {
        this.key = key;
        this.path = path;
        this.tag = tag;
        this.url = url;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final String getKey() {
        return this.key;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final FileType getFileType() {
        return FileTypeUtils.getFileType(this.path);
    }

    @Override
    public final String getParentPath() {
        return StringUtils.getParentPath(getPath());
    }

    @Override
    public final Source getSource() {
        return Source.CLOUD;
    }

    @Override
    public final String getTag() {
        return this.tag;
    }

    @Override
    public final HistoryFileItem copy() {
        // Builds a new item from the same four fields, which clone() below returns without calling
        // Object.clone.
        return new CloudFileItem2(this.key, this.path, this.tag, this.url);
    }

    @Override
    public final Date getModifiedDate() {
        // File.lastModified returns 0 when nothing exists at the path, which yields a Date at the
        // epoch.
        return new Date(new File(this.path).lastModified());
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final String getFileName() {
        return StringUtils.getFileName(this.path);
    }
}
