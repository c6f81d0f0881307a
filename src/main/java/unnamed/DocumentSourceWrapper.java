package unnamed;

import org.apache.poi.poifs.crypt.EncryptionInfo;

import java.io.IOException;

/**
 * The encryption description (the EncryptionInfo stream) of an encrypted compound document.
 */
public final class DocumentSourceWrapper {
    private final EncryptionInfo info;

    /** Throws IOException when the document has no readable EncryptionInfo stream. */
    public DocumentSourceWrapper(OfficeDocument document) throws IOException {
        this.info = new EncryptionInfo(document.getFileSystem());
    }

    final EncryptionInfo getInfo() {
        return info;
    }
}
