/*
 * Pool of small char arrays for the glyph width cache, with four slots for each even length from 2
 * to 16.
 */
package unnamed;

final class CharArrayPool {
    final char[][] buckets;

    public CharArrayPool() {
        this.buckets = new char[32][];
    }

    public final char[] obtainArray(final int size) {
        // Slots for a length start at ((size / 2) - 1) * 4, so 2 maps to 0, 4 to 4 and 16 to 28;
        // size must be even and in 2..16 to stay within the 32 slots.
        final int base = (size >> 1) - 1 << 2;
        for (int i = 0; i < 4; ++i) {
            if (this.buckets[base + i] != null) {
                final char[] array = this.buckets[base + i];
                this.buckets[base + i] = null;
                return array;
            }
        }
        return new char[size];
    }
}
