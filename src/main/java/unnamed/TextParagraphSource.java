package unnamed;

import java.nio.charset.Charset;

/** The text of a shape in one byte a character (0x0FA8), each the low byte of its UTF-16 code; paragraphs end in a carriage return. */
public final class TextParagraphSource extends ActionRecord {
	public final String getText() {
		return new String(getData(), Charset.forName("ISO-8859-1"));
	}
}
