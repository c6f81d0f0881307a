package unnamed;

import org.apache.poi.poifs.filesystem.Entry;

/**
 * An entry of a compound document: a storage (PackageArchive) or a stream.
 */
public class OfficeEntry {
    protected final Entry entry;

    OfficeEntry(Entry entry) {
        this.entry = entry;
    }

    public final String getName() {
        return entry.getName();
    }

    public final boolean isDirectory() {
        return entry.isDirectoryEntry();
    }
}
