/*
 * Computes a file's SHA-1 digest as a lowercase hex string, reading the file in chunks and
 * returning null when reading or hashing fails.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Utils {
    private static final String TAG = Sha1Utils.class.getSimpleName();

    private static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buffer) {
            // Each byte becomes exactly two lowercase hex digits, with negative bytes shown as
            // unsigned, so -1 gives "ff" and the 20-byte digest yields 40 characters.
            sb.append(String.format("%1$02x", new Object[]{Byte.valueOf(b)}));
        }
        return sb.toString();
    }

    public static String getFileSha1(String fileName) {
        String str = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(fileName);
            byte[] buffer = new byte[4096];
            MessageDigest messageDigest = MessageDigest.getInstance("sha-1");
            while (true) {
                int length = fileInputStream.read(buffer);
                // read returns -1 at end of file, which ends the loop; the stream is closed in
                // finally on every path.
                if (length <= 0) {
                    break;
                }
                messageDigest.update(buffer, 0, length);
            }
            str = toHex(messageDigest.digest());
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } catch (NoSuchAlgorithmException e2) {
            Log.e(TAG, "NoSuchAlgorithmException", e2);
        } finally {
            StreamUtils.closeQuietly(fileInputStream);
        }
        return str;
    }
}
