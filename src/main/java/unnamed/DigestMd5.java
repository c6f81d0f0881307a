/*
 * Buffers incoming bytes in block and compresses each full block into the four state words. finish
 * emits those words and resets, so one instance can hash several inputs in turn.
 */
package unnamed;

/**
 * The MD5 compression over 64-byte blocks, without MD5's own padding: the binary RC4 key
 * derivation of Word documents pads its blocks itself (0x80 and the bit count at byte 56) and
 * takes the state as the hash. Bytes short of a whole block at finish are left out.
 */
public final class DigestMd5 implements Digest {
    private static final int[] SHIFT = {
        7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
        5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
        4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
        6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21 };
    /**
     * These are the standard MD5 additive constants, the integer part of |sin(i + 1)| times 2^32.
     * Going through long keeps values above 2^31 as their bit pattern instead of saturating at
     * Integer.MAX_VALUE.
     */
    private static final int[] CONSTANT = new int[64];

    static {
        for (int i = 0; i < 64; i++) {
            CONSTANT[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
        }
    }

    private final int[] state = new int[4];
    private final byte[] block = new byte[64];
    private int filled;

    public DigestMd5() {
        reset();
    }

    private void reset() {
        // These are the standard MD5 initial chaining values.
        state[0] = 0x67452301;
        state[1] = 0xEFCDAB89;
        state[2] = 0x98BADCFE;
        state[3] = 0x10325476;
        filled = 0;
    }

    public final void update(byte[] data, int offset, int length) {
        for (int i = 0; i < length; i++) {
            // Feeding 100 bytes into a fresh digest runs one transform and leaves filled at 36.
            block[filled++] = data[offset + i];
            if (filled == 64) {
                transform();
                filled = 0;
            }
        }
    }

    public final void finish(byte[] out) {
        for (int i = 0; i < 16; i++) {
            // Each state word goes out low byte first, so out[5] holds bits 8 to 15 of state[1].
            out[i] = (byte) (state[i >> 2] >>> ((i & 3) << 3));
        }
        reset();
    }

    public final int getLength() {
        return 16;
    }

    private void transform() {
        int[] words = new int[16];
        for (int i = 0; i < 16; i++) {
            words[i] = ByteEncoder.getInt(block, i << 2);
        }
        int a = state[0], b = state[1], c = state[2], d = state[3];
        for (int i = 0; i < 64; i++) {
            int f;
            int g;
            if (i < 16) {
                f = (b & c) | (~b & d);
                g = i;
            } else if (i < 32) {
                f = (d & b) | (~d & c);
                // Each round uses its own order of message words: at i = 17 this picks word (85 +
                // 1) & 15 = 6.
                g = (5 * i + 1) & 15;
            } else if (i < 48) {
                f = b ^ c ^ d;
                g = (3 * i + 5) & 15;
            } else {
                f = c ^ (b | ~d);
                g = (7 * i) & 15;
            }
            // Shifts the working words one place, so the new value lands in b and the old d
            // becomes a.
            int next = d;
            d = c;
            c = b;
            b = b + Integer.rotateLeft(a + f + CONSTANT[i] + words[g], SHIFT[i]);
            a = next;
        }
        // Adding into the state chains this block onto the earlier ones.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }
}
