package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The style of a shape's text (0x0FA1): its paragraph runs, each a count of characters, an indent
 * level and paragraph properties, then its character runs, each a count of characters and
 * character properties, both in the layout of a master's text style levels. The runs cover the
 * text and one character more, so they are read for a given text length.
 */
public final class StyleTextPropRecord extends TextStyleElement {

	/** A run of paragraphs or characters: its length, indent level (paragraphs) and properties. */
	public static final class Run {
		public final int start, length, indentLevel;
		public final Level level;

		Run(final int start, final int length, final int indentLevel, final Level level) {
			this.start = start;
			this.length = length;
			this.indentLevel = indentLevel;
			this.level = level;
		}
	}

	private final List<Run> paragraphs = new ArrayList<Run>();
	private final List<Run> characters = new ArrayList<Run>();

	@Override
	protected void parse() {
	}

	/** Reads the runs of a text of the given length. */
	public final void read(final int textLength) {
		final byte[] data = getData();
		paragraphs.clear();
		characters.clear();
		offset = 0;
		for (int start = 0; start <= textLength && offset + 6 <= data.length;) {
			final int count = readInt(data, offset);
			final int indent = readUShort(data, offset + 4);
			offset += 6;
			final Level level = new Level();
			readParagraph(data, level);
			paragraphs.add(new Run(start, count, indent, level));
			start += Math.max(count, 1);
		}
		for (int start = 0; start <= textLength && offset + 8 <= data.length;) {
			final int count = readInt(data, offset);
			offset += 4;
			final Level level = new Level();
			readCharacter(data, level);
			characters.add(new Run(start, count, 0, level));
			start += Math.max(count, 1);
		}
	}

	public final List<Run> getParagraphRuns() {
		return paragraphs;
	}

	public final List<Run> getCharacterRuns() {
		return characters;
	}
}
