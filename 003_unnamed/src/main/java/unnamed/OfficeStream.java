package unnamed;

/**
 * A stream read from a storage of a compound document (PackageArchive.openStream), such as the
 * WordDocument, table and Data streams of a Word file.
 */
public final class OfficeStream extends OleStreamSource {

    public OfficeStream(byte[] data) {
        super(data);
    }
}
