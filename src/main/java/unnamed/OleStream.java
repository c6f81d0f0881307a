package unnamed;

import org.apache.poi.poifs.filesystem.DirectoryNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A stream of a storage opened for writing (OleDirectory): it is read into memory when opened and
 * written back into the storage when closed, if it was written or did not exist.
 */
public final class OleStream extends InStream {
    private final DirectoryNode parent;
    private final String name;
    private boolean changed;

    OleStream(DirectoryNode parent, String name, byte[] data, boolean created) {
        super(data);
        this.parent = parent;
        this.name = name;
        this.changed = created;
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        super.write(buffer, offset, length);
        changed = true;
    }

    @Override
    public final void close() throws IOException {
        if (changed) {
            parent.createOrUpdateDocument(name, new ByteArrayInputStream(toByteArray()));
            changed = false;
        }
    }
}
