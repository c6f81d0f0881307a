package unnamed;

/**
 * A class id read from its braced text form: setBytes takes its 16 bytes in the order of the
 * text, copyTo writes them in the order a compound file stores them, where the first three
 * groups are little-endian.
 */
public final class EncryptionState {
    private final byte[] bytes = new byte[16];

    public final void setBytes(byte[] textOrder) {
        System.arraycopy(textOrder, 0, bytes, 0, 16);
    }

    public final void copyTo(byte[] out, int offset) {
        int[] order = { 3, 2, 1, 0, 5, 4, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15 };
        for (int i = 0; i < 16; i++) {
            out[offset + i] = bytes[order[i]];
        }
    }
}
