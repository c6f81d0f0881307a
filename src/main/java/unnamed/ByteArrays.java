package unnamed;

/**
 * Writes the 4-byte little-endian entries of a storage block's table, addressed by entry index.
 */
public final class ByteArrays {
    private ByteArrays() {
    }

    public static void setEntry(byte[] content, int entry, int value) {
        ByteEncoder.putInt(content, entry << 2, value);
    }

    /** Sets the entry that links a chain on to its next slot. */
    public static void setNext(byte[] content, int entry, int nextSlot) {
        setEntry(content, entry, nextSlot);
    }

    /** Sets the entries from first up to, not including, end. */
    public static void fillRange(byte[] content, int first, int end, int value) {
        for (int entry = first; entry < end; entry++) {
            setEntry(content, entry, value);
        }
    }
}
