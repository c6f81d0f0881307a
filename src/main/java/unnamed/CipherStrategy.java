package unnamed;

/**
 * A symmetric cipher that is keyed once per block of a document stream, then encrypts or
 * decrypts that block.
 */
public interface CipherStrategy {
    CryptResult init(CipherAlgorithm algorithm, byte[] key);

    CryptResult encrypt(byte[] input, int offset, int length, byte[] output);

    CryptResult decrypt(byte[] input, int offset, int length, byte[] output);
}
