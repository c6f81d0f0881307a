package unnamed;

/**
 * Reads 4-byte little-endian ints out of a storage block by byte offset.
 */
public final class IntBytes {
    private IntBytes() {
    }

    public static int readInt(byte[] content, int offset) {
        return ByteEncoder.getInt(content, offset);
    }
}
