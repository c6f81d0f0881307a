/*
 * Hashes a local file with SHA-1 and returns the digest as lower-case hex. It reads the file in 8
 * KB blocks, so a large file is never held whole in memory, and the stream is closed in finally
 * once it has been opened.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The content hash the LiveSpace server gives a file (lower-case hex SHA-1), for a local file. */
public final class ChecksumUtil {
    private ChecksumUtil() {
    }

    /** "" when the file cannot be read. */
    public static String checksum(String path) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            // A short read passes only the bytes it filled to the digest, and -1 ends the loop at
            // end of file.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask stops negative bytes from sign-extending, so each byte gives exactly
                // two digits: byte -1 gives "ff", not "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException e) {
            return "";
        } catch (NoSuchAlgorithmException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    // A failed close is ignored, because the result has already been decided by
                    // then.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
