package unnamed;

/** Reads a colour element of a worksheet part as a palette index. */
public final class ColorParser {
	/** What an element gives that names no palette colour: a theme colour, or an rgb outside the palette. */
	public static final int NONE = 64;

	private ColorParser() {
	}

	/** The indexed attribute as it stands, else the palette index of the rgb attribute ("FFFF0000"), else NONE. */
	public static int parseColor(XmlNode attributes) {
		XmlNode indexed = attributes.getAttribute(XmlTokenReader.INDEXED);
		if (indexed != null) {
			return indexed.toInt();
		}
		XmlNode rgb = attributes.getAttribute(XmlTokenReader.RGB);
		if (rgb != null) {
			try {
				int index = new BookPalette().indexOfColor((int) Long.parseLong(rgb.toString(), 16));
				return index < 0 ? NONE : index;
			} catch (NumberFormatException e) {
				return NONE;
			}
		}
		return NONE;
	}
}
