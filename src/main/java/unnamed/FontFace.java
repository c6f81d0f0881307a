/*
 * A font face that measures glyph bounds, metrics and text widths at a requested size, and exposes
 * its platform typeface and its style flags.
 */
package unnamed;

public interface FontFace {

	Bounds getGlyphBounds(float size, char c);

	void getMetrics(float size, FontMetricsValues out);

	void getTextWidths(float size, char[] chars, int start, int end, float[] widths);

	void getTextWidths(float size, char[] chars, int start, float[] widths, int offset, int count);

	Object getNativeTypeface();

	boolean isBold();

	boolean isItalic();
}
