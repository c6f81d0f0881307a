package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the blocks of a file for the cloud store, and decrypts them back: AES as a stream (CTR
 * mode, counter from zero), so each byte stays in place and encrypting and decrypting are one
 * transform. A cipher covers one block; a new block takes a new cipher.
 */
public final class AesCipher {
    private Cipher cipher;

    public final void setKey(byte[] key) throws InvalidKeyException {
        try {
            Cipher aes = Cipher.getInstance("AES/CTR/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            this.cipher = aes;
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Transforms length bytes of input from offset into output at outputOffset; may be in place. */
    public final void process(byte[] input, int offset, int length, byte[] output, int outputOffset) {
        try {
            cipher.update(input, offset, length, output, outputOffset);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void encrypt(byte[] input, int offset, int length, byte[] output, int outputOffset) {
        process(input, offset, length, output, outputOffset);
    }
}
