package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps stored credentials (user names, passwords, tokens) unreadable in the preferences: AES
 * with a key made from the given text, written as Base64. decode gives back what encode took;
 * text that does not decode gives "".
 */
public final class CipherUtil {
    private CipherUtil() {
    }

    private static Cipher cipher(final int mode, final String key) throws GeneralSecurityException {
        final byte[] hash = MessageDigest.getInstance("SHA-256").digest((key != null ? key : "").getBytes(StandardCharsets.UTF_8));
        final byte[] aesKey = new byte[16];
        System.arraycopy(hash, 0, aesKey, 0, aesKey.length);
        final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
        return cipher;
    }

    public static String encode(final String text, final String key) {
        if (text == null) {
            return null;
        }
        try {
            final byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(final String text, final String key) {
        if (text == null) {
            return null;
        }
        try {
            final byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (final GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
