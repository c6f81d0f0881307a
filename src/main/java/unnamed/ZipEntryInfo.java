package unnamed;

import java.util.zip.ZipEntry;

/**
 * What a zip entry of a package holds, told by its name.
 */
public final class ZipEntryInfo {

    private final ZipEntry entry;

    public ZipEntryInfo(ZipEntry entry) {
        this.entry = entry;
    }

    public final String getName() {
        return entry.getName();
    }

    public final long getSize() {
        return entry.getSize();
    }

    public final FileType getFileType() {
        return FileTypeUtils.getFileType(entry.getName());
    }
}
