package unnamed;

import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * A compound document (.doc, .xls, .ppt and encrypted OOXML files) opened for reading; POI's
 * POIFSFileSystem does the reading of sectors and directories.
 */
public final class OfficeDocument {
    private final POIFSFileSystem fileSystem;
    private final PackageArchive root;

    /** Reads the whole stream into memory. */
    public OfficeDocument(InputStream stream) throws IOException {
        this(new POIFSFileSystem(stream));
    }

    /** Reads the bytes that remain in buffer; its position does not move. */
    public OfficeDocument(ByteBuffer buffer) throws IOException {
        this(bytesOf(buffer));
    }

    private OfficeDocument(byte[] bytes) throws IOException {
        this(new ByteArrayInputStream(bytes));
    }

    OfficeDocument(POIFSFileSystem fileSystem) {
        this.fileSystem = fileSystem;
        this.root = new PackageArchive(fileSystem.getRoot());
    }

    private static byte[] bytesOf(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }

    /**
     * Whether the file starts with the compound document signature. The file pointer is left
     * after the eight bytes read.
     */
    public static boolean hasOleHeader(RandomAccessFile file) throws IOException {
        byte[] header = new byte[8];
        file.seek(0);
        int count = file.read(header);
        return count == header.length && FileMagic.valueOf(header) == FileMagic.OLE2;
    }

    final POIFSFileSystem getFileSystem() {
        return fileSystem;
    }

    /** The root storage. */
    public final PackageArchive getArchive() {
        return root;
    }

    public final PackageArchive getRoot() {
        return root;
    }

    public final PackageArchive getRootDirectory() {
        return root;
    }
}
