package unnamed;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.Entry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

/**
 * A storage of a compound file opened for writing (OleFile): its streams and sub-storages are
 * opened, created and listed here. What is written lands in the file when the OleFile closes.
 */
public final class OleDirectory {
    private final DirectoryNode directory;

    OleDirectory(DirectoryNode directory) {
        this.directory = directory;
    }

    /** Opens the stream named name, or creates an empty one when there is none. */
    public final OleStream openStream(String name) throws IOException {
        if (!directory.hasEntry(name)) {
            return createStream(name);
        }
        Entry entry = directory.getEntry(name);
        if (!(entry instanceof DocumentEntry)) {
            throw new FileNotFoundException(name + " is not a stream");
        }
        DocumentInputStream in = new DocumentInputStream((DocumentEntry) entry);
        try {
            return new OleStream(directory, name, StreamReader.readAll(in), false);
        } finally {
            in.close();
        }
    }

    /** A new empty stream named name; an old one of that name is replaced when it closes. */
    public final OleStream createStream(String name) {
        return new OleStream(directory, name, new byte[0], true);
    }

    public final OleDirectory openDirectory(String name) throws IOException {
        Entry entry = directory.getEntry(name);
        if (!(entry instanceof DirectoryNode)) {
            throw new FileNotFoundException(name + " is not a storage");
        }
        return new OleDirectory((DirectoryNode) entry);
    }

    public final OleDirectory createDirectory(String name) throws IOException {
        return new OleDirectory((DirectoryNode) directory.createDirectory(name));
    }

    public final int getEntryCount() {
        return directory.getEntryCount();
    }

    /** Describes the entries from index start on into entries, one each, in the storage's order. */
    public final void readEntries(int start, ByteArrayStream[] entries) {
        Iterator<Entry> iterator = directory.getEntries();
        for (int index = 0; iterator.hasNext(); index++) {
            Entry entry = iterator.next();
            int slot = index - start;
            if (slot >= entries.length) {
                break;
            }
            if (slot >= 0) {
                entries[slot].describe(entry.getName(), entry.isDirectoryEntry() ? 1 : 2);
            }
        }
    }

    /** Sets the storage's class id from 16 bytes. */
    public final void setClassId(byte[] classId) {
        directory.setStorageClsid(new ClassID(classId, 0));
    }

    /** Nothing is held open by a storage: its streams close themselves, the file writes it. */
    public final void close() {
    }
}
