package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Tells a zip archive by its signature: a local file header ("PK\3\4") or, for an empty
 * archive, the end of central directory record ("PK\5\6").
 */
public final class ZipChecker {

    private ZipChecker() {
    }

    /** Reads the first four bytes from the start of the file; a shorter file is no zip. */
    public static boolean isZip(RandomAccessFile file) throws IOException {
        byte[] signature = new byte[4];
        file.seek(0);
        if (file.read(signature) < 4 || signature[0] != 'P' || signature[1] != 'K') {
            return false;
        }
        return (signature[2] == 3 && signature[3] == 4) || (signature[2] == 5 && signature[3] == 6);
    }
}
