package unnamed;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

/**
 * A storage of a compound document, read through POI: its streams and sub-storages by name.
 */
public final class PackageArchive extends OfficeEntry {

    PackageArchive(DirectoryEntry directory) {
        super(directory);
    }

    final DirectoryEntry getDirectory() {
        return (DirectoryEntry) entry;
    }

    static OfficeEntry wrap(Entry child) {
        if (child instanceof DirectoryEntry) {
            return new PackageArchive((DirectoryEntry) child);
        }
        return new OfficeEntry(child);
    }

    public final boolean hasEntry(String name) {
        return getDirectory().hasEntry(name);
    }

    /** The child named name, a PackageArchive for a storage; FileNotFoundException if absent. */
    public final OfficeEntry getEntry(String name) throws FileNotFoundException {
        return wrap(getDirectory().getEntry(name));
    }

    public final Iterator<OfficeEntry> getEntries() {
        final Iterator<Entry> entries = getDirectory().getEntries();
        return new Iterator<OfficeEntry>() {
            public boolean hasNext() {
                return entries.hasNext();
            }

            public OfficeEntry next() {
                return wrap(entries.next());
            }
        };
    }

    /** Opens the stream named name for sequential reading. */
    public final EntryInputStream openEntry(String name) throws IOException {
        return new EntryInputStream(new DocumentInputStream(streamEntry(name)));
    }

    /** Reads the whole stream named name into memory for random access. */
    public final DocumentStream openStream(String name) throws IOException {
        DocumentInputStream in = new DocumentInputStream(streamEntry(name));
        try {
            return new DocumentStream(StreamReader.readAll(in));
        } finally {
            in.close();
        }
    }

    private DocumentEntry streamEntry(String name) throws FileNotFoundException {
        Entry child = getDirectory().getEntry(name);
        if (!(child instanceof DocumentEntry)) {
            throw new FileNotFoundException(name + " is not a stream");
        }
        return (DocumentEntry) child;
    }
}
