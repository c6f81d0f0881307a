package unnamed;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens compound files for reading and writing.
 */
public final class OleFileSystem {
    /** Access modes, as in the storage API: read, write, read and write. */
    public static final int READ = 0;
    public static final int WRITE = 1;
    public static final int READ_WRITE = 2;

    private OleFileSystem() {
    }

    /**
     * Opens the compound file at path; a missing or empty file starts a new one. With a mode
     * other than READ, closing the OleFile writes it to path.
     */
    public static OleFile open(String path, int mode) throws IOException {
        File file = new File(path);
        POIFSFileSystem fileSystem;
        if (file.isFile() && file.length() > 0) {
            InputStream in = new FileInputStream(file);
            try {
                fileSystem = new POIFSFileSystem(in);
            } finally {
                in.close();
            }
        } else {
            fileSystem = new POIFSFileSystem();
        }
        return new OleFile(fileSystem, path, mode != READ);
    }
}
