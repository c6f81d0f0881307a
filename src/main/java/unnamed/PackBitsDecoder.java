package unnamed;

/**
 * Packbits is one of the standard TIFF decoders. 
 */
final public class PackBitsDecoder {
    
    /**
     * Default constructor.
     */
    public PackBitsDecoder() {
    }

    /**
     * Decode a PackBits-compressed byte array and store result in a byte array.<br>
     * 
     * @param src src to be decompressed
     * @param offset of the src
     * @param maxSize max size to be processed
     * @param dst target array, can be null
     * @return processed byte array
     */
    public static byte[] decode(final byte[] src, int offset, final int maxSize, byte[] dst) {
        if (dst == null) dst = new byte[maxSize];
        int x = 0; // x counts the output bytes
        int b, n;

        try {
            while (x < maxSize) {
                // Next byte is either a flag indicator (n) or the start of data
                n = (int) src[offset++];
                // Depending if the flag is negative, 0, or positive, do the following
                if (n >= 0 && n <= 127) {
                    // Non-negative n is flag for number of copy bytes. Copy next n + 1 bytes
                    // unaltered to output.
                    int end = n + 1;
                    for (int i = 0; i < end; i++) {
                        dst[x++] = src[offset++];
                    }
                } else if (n < 0 && n >= -127) {
                    // Negative n is a flag for number of bytes to copy duplicates of.
                    // Write -n + 1 copies of next b in src to output.
                    b = src[offset++];
                    int end = -n + 1;
                    for (int i = 0; i < end; i++) {
                        dst[x++] = (byte) b;
                    }
                } else {
                    // n == -128, skip one more byte.
                    offset += 1;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new RuntimeException("PackBitDecoder_IndexOutOfBounds");
        }

        return dst;
    }

}
