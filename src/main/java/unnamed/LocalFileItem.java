/*
 * Represents a history entry for a file on the device, identified only by its path, which also
 * serves as key and URL. Type, parent path, name and modified date come from the path, and the
 * source is always LOCAL.
 */
package unnamed;

import java.io.File;
import java.util.Date;

final class LocalFileItem extends HistoryFileItem {
    String path;
    String tag;

    LocalFileItem(String path, String tag) {
        this.path = path;
        this.tag = tag;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final String getKey() {
        return this.path;
    }

    @Override
    public final String getUrl() {
        return this.path;
    }

    @Override
    public final FileType getFileType() {
        return FileTypeUtils.getFileType(this.path);
    }

    @Override
    public final String getParentPath() {
        return StringUtils.getParentPath(this.path);
    }

    @Override
    public final Source getSource() {
        return Source.LOCAL;
    }

    @Override
    public final String getTag() {
        return this.tag;
    }

    @Override
    public final HistoryFileItem copy() {
        return new LocalFileItem(this.path, this.tag);
    }

    @Override
    public final Date getModifiedDate() {
        // File.lastModified returns 0 for a missing file, giving a Date at the epoch.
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
