package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a byte range, as the CryptoAPI password verifier is checked.
 */
public final class DigestSha {
    private final MessageDigest digest;

    public DigestSha() {
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the 20-byte hash of data[offset, offset + length) into out. */
    public final void compute(byte[] data, int offset, int length, byte[] out) {
        digest.reset();
        digest.update(data, offset, length);
        System.arraycopy(digest.digest(), 0, out, 0, 20);
    }
}
