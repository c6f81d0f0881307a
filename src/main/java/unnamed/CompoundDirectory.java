package unnamed;

import org.apache.poi.poifs.filesystem.DirectoryEntry;

import java.io.IOException;
import java.io.InputStream;

/**
 * A storage of a CompoundFileWriter, filled with streams and sub-storages.
 */
public final class CompoundDirectory {
    private final DirectoryEntry directory;

    CompoundDirectory(DirectoryEntry directory) {
        this.directory = directory;
    }

    /** Adds a stream named name, read whole from stream now. */
    public final void addEntry(String name, InputStream stream) throws IOException {
        directory.createDocument(name, stream);
    }

    public final CompoundDirectory createDirectory(String name) throws IOException {
        return new CompoundDirectory(directory.createDirectory(name));
    }
}
