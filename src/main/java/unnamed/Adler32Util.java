/*
 * Computes an Adler-32 checksum, continuing from a previous checksum value over len bytes of buff
 * starting at off. The standard update keeps a low sum of bytes and a high sum of those running
 * sums, both reduced modulo 65521.
 */
package unnamed;

final class Adler32Util {
    /**
     * Callers must keep off through off+len-1 inside buff, since indices are not checked here;
     * pass 1 as adler to start a fresh checksum.
     */
    static long adler32(long adler, byte[] buff, int off, int len) {
        // A null buffer yields 1, the Adler-32 starting value, whatever adler was passed.
        if (buff == null) {
            return 1L;
        }
        // The low 16 bits hold the byte sum and the high 16 bits the sum of sums.
        long s1 = adler & 65535L;
        long s2 = (adler >> 16) & 65535L;
        while (len > 0) {
            // 5552 is the largest block that cannot overflow before the modulo
            int k = len < 5552 ? len : 5552;
            len -= k;
            // Handles sixteen bytes per pass, with off and the temporaries i and off2 leapfrogging
            // so each byte is read exactly once in order.
            while (k >= 16) {
                int i = off + 1;
                s1 += (long) (buff[off] & 255);
                s2 += s1;

                off = i + 1;
                s1 += (long) (buff[i] & 255);
                s2 += s1;

                int off2 = off + 1;
                s1 += (long) (buff[off] & 255);
                s2 += s1;

                off = off2 + 1;
                s1 += (long) (buff[off2] & 255);
                s2 += s1;

                off2 = off + 1;
                s1 += (long) (buff[off] & 255);
                s2 += s1;

                off = off2 + 1;
                s1 += (long) (buff[off2] & 255);
                s2 += s1;

                off2 = off + 1;
                s1 += (long) (buff[off] & 255);
                s2 += s1;

                off = off2 + 1;
                s1 += (long) (buff[off2] & 255);
                s2 += s1;
                i = off + 1;
                s1 += (long) (buff[off] & 255);
                s2 += s1;

                off = i + 1;
                s1 += (long) (buff[i] & 255);
                s2 += s1;

                off2 = off + 1;
                s1 += (long) (buff[off] & 255);
                s2 += s1;

                off = off2 + 1;
                s1 += (long) (buff[off2] & 255);
                s2 += s1;

                off2 = off + 1;
                s1 += (long) (buff[off] & 255);
                s2 += s1;

                off = off2 + 1;
                s1 += (long) (buff[off2] & 255);
                s2 += s1;

                off2 = off + 1;
                s1 += (long) (buff[off] & 255);
                s2 += s1;

                off = off2 + 1;
                s1 += (long) (buff[off2] & 255);
                s2 += s1;

                k -= 16;
            }
            // Adds the 0 to 15 bytes left in the current block one at a time.
            if (k != 0) {
                do {
                    int i2 = off + 1;
                    s1 += (long) (buff[off] & 255);
                    s2 += s1;
                    k--;
                    off = i2;
                } while (k != 0);
            }
            // Reducing once per block, rather than per byte, is what the 5552 block limit makes
            // possible.
            s1 %= 65521;
            s2 %= 65521;
        }
        // Example: adler 1 over the single byte 'a' (97) gives s1 = 98 and s2 = 98, so the result
        // is 0x00620062.
        return (s2 << 16) | s1;
    }
}
