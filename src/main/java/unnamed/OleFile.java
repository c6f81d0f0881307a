package unnamed;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A compound file opened through OleFileSystem. It is held in memory; close writes it back to
 * its path unless it was opened read-only.
 */
public final class OleFile {
    private final POIFSFileSystem fileSystem;
    private final String path;
    private final boolean writable;
    private final OleDirectory root;

    OleFile(POIFSFileSystem fileSystem, String path, boolean writable) {
        this.fileSystem = fileSystem;
        this.path = path;
        this.writable = writable;
        this.root = new OleDirectory(fileSystem.getRoot());
    }

    public final OleDirectory getRoot() {
        return root;
    }

    public final OleDirectory getRootDirectory() {
        return root;
    }

    public final void close() throws IOException {
        if (writable) {
            OutputStream out = new FileOutputStream(path);
            try {
                fileSystem.writeFilesystem(out);
            } finally {
                out.close();
            }
        }
        fileSystem.close();
    }
}
