/*
 * Defines an unchecked-or-checked RenderException subtype that only carries a message, handed
 * straight to the superclass constructor.
 */
package unnamed;

public final class GlyphException extends RenderException {
	private static final long serialVersionUID = -2046541654762878995L;

	public GlyphException(String string) {
		super(string);
	}

}
