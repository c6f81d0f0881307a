/*
 * Android-backed font face that measures through a TextPaint set to size 100 and scales each
 * result by size / 100. setTypeface must run first, because it stores the typeface and records its
 * metrics at size 100. Character widths go through charWidth, which caches ASCII widths directly
 * and other characters as char-encoded pairs in hashed buckets grown from a CharArrayPool.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

final class TypefaceFontFace extends BaseFontFace {
    Typeface typeface;
    TextPaint paint;
    char[] charBuffer;
    float[] widthBuffer;
    GlyphWidthCache widthCache;

    public TypefaceFontFace(FontFamily3 fontFamily, int index) {
        super(fontFamily, index);
        this.widthBuffer = new float[1];
        this.charBuffer = new char[1];
        this.widthCache = new GlyphWidthCache();
        this.paint = new TextPaint();
    }

	/**
	 * Callers must first set the paint to size 100 and this typeface, because a cache miss
	 * measures with the paint as it stands.
	 */
	private float charWidth(char c) {
        final GlyphWidthCache cache = this.widthCache;
        float width = -1.0f;
        if (c <= '\u007f') {
            width = cache.asciiWidths[c];
        } else {
            // Non-ASCII widths are stored as (char, width * 20) pairs per bucket
            final char[] bucket = cache.buckets[c & 0x1ff];
            if (bucket != null) {
                // Pairs are scanned from the end; no character appears twice in a bucket, because
                // entries are added only on a miss.
                for (int i = bucket.length - 2; i >= 0; i -= 2) {
                    if (bucket[i] == c) {
                        width = bucket[i + 1] / 20.0f;
                        break;
                    }
                }
            }
        }
        // The negated test also treats NaN as a miss.
        if (!(width >= 0.0f)) {
            this.charBuffer[0] = c;
            this.paint.getTextWidths(this.charBuffer, 0, 1, this.widthBuffer);
            final float measured = this.widthBuffer[0];
            if (c <= '\u007f') {
                cache.asciiWidths[c] = measured;
            } else {
                final char[] bucket = cache.buckets[c & 0x1ff];
                char[] target;
                int slot;
                if (bucket == null) {
                    // A pooled array may hold stale pairs, but both of its elements are
                    // overwritten below.
                    target = cache.pool.obtainArray(2);
                    cache.buckets[c & 0x1ff] = target;
                    slot = 0;
                } else if (bucket.length < 16) {
                    slot = bucket.length;
                    // The copy fills the first bucket.length elements and the new pair fills the
                    // last two, so nothing stale remains.
                    target = cache.pool.obtainArray(bucket.length + 2);
                    System.arraycopy(bucket, 0, target, 0, bucket.length);
                    // hand the outgrown array back to the pool
                    final CharArrayPool pool = cache.pool;
                    // Uses the same slot formula as obtainArray; if all four slots for that length
                    // are taken, the old array is dropped.
                    final int base = (bucket.length >> 1) - 1 << 2;
                    for (int i = 0; i < 4; ++i) {
                        if (pool.buckets[base + i] == null) {
                            pool.buckets[base + i] = bucket;
                            break;
                        }
                    }
                    cache.buckets[c & 0x1ff] = target;
                } else {
                    // bucket is full: overwrite entries round-robin
                    slot = cache.nextSlot << 1;
                    cache.nextSlot = cache.nextSlot + 1 & 0x7;
                    target = bucket;
                }
                target[slot] = c;
                // Widths are stored truncated in twentieths, so 55.37 becomes 1107 and reads back
                // as 55.35; this call still returns the exact measurement.
                target[slot + 1] = (char) (int) (measured * 20.0f);
            }
            width = this.widthBuffer[0];
        }
        return width;
	}

    @Override
    public final Bounds getGlyphBounds(final float size, final char c) {
        // The outline is taken at size 100 from the origin, then scaled; size 12 maps a left edge
        // of 5 to 0.6.
        this.paint.setTextSize(100.0f);
        this.paint.setTypeface(this.typeface);
        final Path path = new Path();
        final char[] chars = { c, };
        this.paint.getTextPath(chars, 0, 1, 0.0f, 0.0f, path);
        final RectF rectF = new RectF();
        path.computeBounds(rectF, false);
        return new Bounds(rectF.left * size / 100.0f, rectF.top * size / 100.0f, rectF.right * size / 100.0f, rectF.bottom * size / 100.0f);
    }

    @Override
    public final void getMetrics(final float size, final FontMetricsValues fontMetricsValues) {
        // Scales metrics recorded at size 100; an ascent of 90 at size 14 gives 12.6.
        fontMetricsValues.topPadding = this.metrics.topPadding * size / 100.0f;
        fontMetricsValues.ascent = this.metrics.ascent * size / 100.0f;
        fontMetricsValues.descent = this.metrics.descent* size / 100.0f;
        fontMetricsValues.mHeight = this.metrics.mHeight * size / 100.0f;
    }

    @Override
    public final void getTextWidths(final float size, final char[] chars, int start, final int end, final float[] widths) {
        this.paint.setTextSize(100.0f);
        this.paint.setTypeface(this.typeface);
        int i = 0;
        // Writes widths from index 0, one for each char in [start, end).
        for (; start < end; ++start) {
            widths[i] = this.charWidth(chars[start]) * size / 100.0f;
            ++i;
        }
    }

    @Override
    public final void getTextWidths(final float size, final char[] chars, int start, final float[] widths, int offset, final int count) {
        this.paint.setTextSize(100.0f);
        this.paint.setTypeface(this.typeface);
        // Writes count widths starting at widths[offset].
        final int end = start + count;
        for (; start < end; ++start) {
            widths[offset] = this.charWidth(chars[start]) * size / 100.0f;
            ++offset;
        }
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        final FontMetricsValues metrics = this.metrics;
        final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        this.paint.setTextSize(100.0f);
        this.paint.setTypeface(typeface);
        // Ascent is stored as a positive distance; topPadding adds leading to the distance from
        // the baseline up to top, and mHeight spans from top to bottom.
        this.paint.getFontMetrics(fontMetrics);
        metrics.descent = fontMetrics.descent * 100.0f / 100.0f;
        metrics.ascent = -fontMetrics.ascent * 100.0f / 100.0f;
        metrics.topPadding = (-fontMetrics.top + fontMetrics.leading)* 100.0f / 100.0f;
        metrics.mHeight = (fontMetrics.bottom - fontMetrics.top) * 100.0f / 100.0f;
    }

    @Override
    public final Object getNativeTypeface() {
        return this.typeface;
    }
}
