package unnamed;

/**
 * The stream cipher of the binary document encryption (RC4). Each init restarts the key stream;
 * encrypt, decrypt and update go on from where the last call stopped, so the output may be the
 * input array.
 */
public final class CipherAes implements CipherStrategy {
    private final int[] state = new int[256];
    private int i;
    private int j;
    private boolean keyed;

    /** RC4 has a single mode, so CryptConfig.defaultMode is the only one given. */
    public CipherAes(int mode) {
    }

    @Override
    public CryptResult init(CipherAlgorithm algorithm, byte[] key) {
        if (key == null || key.length == 0) {
            keyed = false;
            return CryptResult.FAILURE;
        }
        for (int n = 0; n < 256; n++) {
            state[n] = n;
        }
        for (int n = 0, k = 0; n < 256; n++) {
            k = (k + state[n] + (key[n % key.length] & 0xFF)) & 0xFF;
            int swap = state[n];
            state[n] = state[k];
            state[k] = swap;
        }
        i = 0;
        j = 0;
        keyed = true;
        return CryptResult.SUCCESS;
    }

    @Override
    public CryptResult encrypt(byte[] input, int offset, int length, byte[] output) {
        return update(input, offset, length, output);
    }

    @Override
    public CryptResult decrypt(byte[] input, int offset, int length, byte[] output) {
        return update(input, offset, length, output);
    }

    /** XORs length bytes from input[offset] with the key stream into output[0]. */
    public CryptResult update(byte[] input, int offset, int length, byte[] output) {
        if (!keyed || output.length < length) {
            return CryptResult.FAILURE;
        }
        for (int n = 0; n < length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + state[i]) & 0xFF;
            int swap = state[i];
            state[i] = state[j];
            state[j] = swap;
            output[n] = (byte) (input[offset + n] ^ state[(state[i] + state[j]) & 0xFF]);
        }
        return CryptResult.SUCCESS;
    }

    /** The rest of the input through the key stream, as a new array; null gives null. */
    public byte[] doFinal(byte[] input) {
        if (input == null) {
            return null;
        }
        byte[] output = new byte[input.length];
        update(input, 0, input.length, output);
        return output;
    }
}
