package unnamed;

import java.nio.charset.Charset;

/** The text of a shape in UTF-16 characters (0x0FA0); paragraphs end in a carriage return. */
public final class TextRunSource extends ActionRecord {
	public final String getText() {
		return new String(getData(), Charset.forName("UTF-16LE"));
	}
}
