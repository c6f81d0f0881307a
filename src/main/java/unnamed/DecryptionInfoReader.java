package unnamed;

import java.io.IOException;

/**
 * The start of the FIB, the header of a Word binary document's WordDocument stream: its version
 * (nFib) and whether and how the document is protected by a password.
 */
public final class DecryptionInfoReader {
    /** fEncrypted: the document is encrypted or obfuscated. */
    private static final int FLAG_ENCRYPTED = 0x0100;
    /** fObfuscated: XOR obfuscation, whose key verifier stands in lKey. */
    private static final int FLAG_OBFUSCATED = 0x8000;

    private final int version;
    private final int flags;
    private final int key;

    /** header holds at least the first 18 bytes of the WordDocument stream. */
    public DecryptionInfoReader(byte[] header) {
        version = ByteEncoder.readUShortAt(header, 2);
        flags = ByteEncoder.readUShortAt(header, 10);
        key = ByteEncoder.readIntAt(header, 14);
    }

    public DecryptionInfoReader(DocumentStream wordDocument) throws IOException {
        this(readHeader(wordDocument));
    }

    private static byte[] readHeader(DocumentStream wordDocument) throws IOException {
        byte[] header = new byte[32];
        wordDocument.seek(0);
        wordDocument.read(header);
        return header;
    }

    public final int getVersion() {
        return version;
    }

    public final boolean isEncrypted() {
        return (flags & FLAG_ENCRYPTED) != 0;
    }

    public final boolean hasKeyAlgorithm() {
        return (flags & FLAG_OBFUSCATED) != 0;
    }

    public final int getKeyAlgorithm() {
        return key;
    }
}
