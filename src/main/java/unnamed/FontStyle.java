/*
 * Value holder for a font's size, optional colour and text. equals compares text, colour (allowing
 * null) and exact size; the argument's text must be non-null or equals throws.
 */
package unnamed;

public final class FontStyle {
	public float size;
	public Integer color;
	public String text;
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof FontStyle) {
			FontStyle f = (FontStyle) o;
			if (!f.text.equals(text)) return false;
			if (f.color == null ? color != null : !f.color.equals(color)) return false;
			if (f.size != size) return false;
			return true;
		}
		return false;
	}
}
