/*
 * Per-face cache of character widths. ASCII widths go in a direct table where -1 means unmeasured.
 * Other characters go in 512 hashed buckets of char-width pairs, grown through a pool, with a
 * round-robin slot counter for full buckets.
 */
package unnamed;

import java.util.Arrays;

final class GlyphWidthCache {
    final char[][] buckets;
    final CharArrayPool pool;
    final float[] asciiWidths;
    int nextSlot;

    public GlyphWidthCache() {
        this.buckets = new char[512][];
        this.pool = new CharArrayPool();
        this.asciiWidths = new float[128];
        Arrays.fill(this.asciiWidths, -1.0f);
        this.nextSlot = 0;
    }
}
