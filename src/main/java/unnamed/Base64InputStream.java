/*
 * Decodes Base64 text from a wrapped stream into bytes on demand. Each time the buffer is empty,
 * read() pulls four significant characters, skipping CR and LF. It turns them into up to three
 * bytes held in decodedBytes and hands them out one per call through bufferIndex. Any other
 * character raises IOException, as does a partial final group or any data after a padded group.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a Base64 character stream into bytes, one group of four characters at a time.
 */
public final class Base64InputStream extends InputStream {

    private InputStream source;

    /**
     * Set when the source is exhausted or a padded group is decoded; once the buffer drains,
     * read() then returns -1 without touching the source again.
     */
    private boolean eof = false;

    private int bufferIndex = 0;

    /**
     * Null before the first group and again after clean end of input, so later calls fall through
     * to the eof check.
     */
    private int[] decodedBytes;

    public Base64InputStream(InputStream input) {
        this.source = input;
    }

    @Override
    public final void close() throws IOException {
        source.close();
    }

    @Override
    public final int read() throws IOException {

        char[] cArray;
        char b;
        int i;
        int j;
        int offset = 3;
        int k = 0;

        if (decodedBytes == null || bufferIndex == decodedBytes.length) {

            if (eof) {
                return -1;
            }

            cArray = new char[4];
            i = 0;
            while (true) {

                if (-1 == (j = source.read())) {
                    if (i != 0) {
                        throw new IOException("Bad base64 stream");
                    }
                    decodedBytes = new int[0];
                    eof = true;
                    break;
                }
                b = (char)j;
                if (Base64Constants.alphabet.indexOf(b) != -1
                        || b == Base64Constants.padding) {
                    j = i;
                    i++;
                    cArray[j] = b;
                } else if (b == '\r' || b == '\n') {
                    continue;
                } else {
                    throw new IOException("Bad base64 stream");
                }

                if (i < 4) {
                    continue;
                }

                // padding may only appear at the end of a group
                j = 0;
                // Once a pad is seen j becomes 1, and any later non-pad character fails, so "AB=C"
                // is rejected while "AB==" passes.
                for (k = 0; k < 4; k++) {
                    if (cArray[k] != Base64Constants.padding) {
                        if (j != 0) {
                            throw new IOException("Bad base64 stream");
                        }
                    } else if (j == 0) {
                        j = 1;
                    }
                }
                // A padded group must be last: the next source read must be end of input, so even
                // a trailing newline after it fails. Two pads leave one output byte, one pad
                // leaves two.
                if (cArray[3] == Base64Constants.padding) {
                    k = source.read();
                    if (k != -1) {
                        throw new IOException("Bad base64 stream");
                    }
                    eof = true;
                    if (cArray[2] == Base64Constants.padding) {
                        offset = 1;
                    } else {
                        offset = 2;
                    }
                }
                j = 0;
                // Packs four 6-bit alphabet indices into 24 bits at shifts 18, 12, 6 and 0, with
                // pads adding zero. For example "TWFu" gives indices 19, 22, 5 and 46, which pack
                // to 5071214.
                for (k = 0; k < 4; k++) {
                    if (cArray[k] != Base64Constants.padding) {
                        j = j
                                | (Base64Constants.alphabet.indexOf(cArray[k]) << ((3 - k) * 6));
                    }
                }

                decodedBytes = new int[offset];
                for (k = 0; k < offset; k++) {
                    // Takes bytes from the top at shifts 16, 8 and 0, masked to 0..255, so 5071214
                    // yields 77, 97 and 110. With padding, offset stops early, so "TQ==" yields
                    // only 77.
                    decodedBytes[k] = (j >>> ((2 - k) * 8)) & 0xFF;
                }
                break;
            }

            // Only the clean end-of-input branch produces an empty buffer.
            if (decodedBytes.length == 0) {
                decodedBytes = null;
                return -1;
            }
            bufferIndex = 0;
        }
        return decodedBytes[bufferIndex++];
    }
}
