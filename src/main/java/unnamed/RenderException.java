package unnamed;

/**
 * An unchecked exception of the renderers; the PDF glyph errors (GlyphException) carry a message.
 */
public class RenderException extends RuntimeException
{
	public RenderException() {
	}

	public RenderException(String message) {
		super(message);
	}
}
