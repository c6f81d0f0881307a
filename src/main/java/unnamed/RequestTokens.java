/*
 * Generates a fresh random hex request id from 16 SecureRandom bytes, used as each URL's _req
 * parameter.
 */
package unnamed;

import java.security.SecureRandom;

public final class RequestTokens {
    private static final SecureRandom random = new SecureRandom();

    public static String generateRequestId() {
        byte[] bArr = new byte[16];
        random.nextBytes(bArr);
        return SdkUtils.toHex(bArr);
    }
}
