/*
 * Pairs a stream reader and base offset with a soft-referenced byte cache, which the garbage
 * collector may clear when memory runs low.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class CacheEntry {
    public SoftReference<byte[]> cache;
    public StreamReader source;
    public int baseOffset;

    public CacheEntry(StreamReader source, int baseOffset) {
        this.source = source;
        this.baseOffset = baseOffset;
    }
}
