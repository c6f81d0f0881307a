package unnamed;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A compound file (.xls) built in memory and written out at once; POI lays out its sectors.
 */
public final class CompoundFileWriter {
    private final POIFSFileSystem fileSystem = new POIFSFileSystem();

    /** Adds a stream named name to the root, read whole from stream now. */
    public final void addStream(InputStream stream, String name) throws IOException {
        fileSystem.createDocument(stream, name);
    }

    public final CompoundDirectory createDirectory(String name) throws IOException {
        return new CompoundDirectory(fileSystem.getRoot().createDirectory(name));
    }

    public final void writeTo(OutputStream out) throws IOException {
        fileSystem.writeFilesystem(out);
    }
}
