package unnamed;

/**
 * A glyph of a font as KeyedStore keeps it: its outline and its advance width.
 */
public final class Glyph {
	public final GlyphPath outline;
	public final float advance;

	public Glyph(GlyphPath outline, float advance) {
		this.outline = outline;
		this.advance = advance;
	}
}
