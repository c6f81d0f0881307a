package unnamed;

/**
 * Writes a font's properties as SpreadsheetML elements, in the schema's order, into an open
 * element: a font of the styles part or the rPr of a rich text run.
 */
public final class FontWriter {
	/** The automatic font colour, which needs no element. */
	private static final int AUTOMATIC_COLOR = 0x7FFF;

	private FontWriter() {
	}

	public static void writeFont(XmlSerializer out, FontRecordWriter font) {
		writeFont(out, font.getWeight(), font.isItalic(), font.getUnderline(), font.getHeight(), font.getColor());
	}

	/** height in twentieths of a point; a weight from 700 is bold; underline 1 single, 2 double. */
	static void writeFont(XmlSerializer out, short weight, boolean italic, byte underline, short height, int color) {
		if (weight >= 700) {
			out.startElement("b");
			out.endElement("b");
		}
		if (italic) {
			out.startElement("i");
			out.endElement("i");
		}
		if (underline != 0) {
			out.startElement("u");
			if (underline == 2)
				out.attribute("val", "double");
			out.endElement("u");
		}
		out.startElement("sz");
		out.floatAttribute("val", height / 20F);
		out.endElement("sz");
		if (color != AUTOMATIC_COLOR) {
			out.startElement("color");
			if (FontSizeUtil.isIndexedColor(color))
				out.intAttribute("indexed", color);
			else
				out.attribute("rgb", ArgbHexUtil.toArgbHex(color));
			out.endElement("color");
		}
	}
}
