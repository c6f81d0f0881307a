package unnamed;

/**
 * A master's text style atom (0x0FA3). The instance is the text type it styles (0 title, 1 body,
 * 2 notes, 4 other, 5 to 8 centred body, centred title, half body, quarter body). The body is a
 * count of levels, then per level (after its level number, from type 5 on) the paragraph
 * properties and the character properties, each a mask of the fields present and those fields in
 * a fixed order. A field that is absent is -1.
 */
public class TextStyleElement extends ActionRecord {

	/** The properties of one indent level. */
	public static final class Level extends ConverterBase.ParagraphStyle {
	}

	private Level[] levels = new Level[0];
	protected int offset;

	@Override
	protected void parse() {
		final byte[] data = getData();
		final int count = Math.min(readUShort(data, 0), 10);
		offset = 2;
		levels = new Level[count];
		for (int i = 0; i < count && offset < data.length; i++) {
			if (getTextType() >= 5) {
				offset += 2;
			}
			final Level level = new Level();
			readParagraph(data, level);
			readCharacter(data, level);
			levels[i] = level;
		}
	}

	private int field(final byte[] data, final int mask, final int bits, final int size) {
		if ((mask & bits) == 0) {
			return -1;
		}
		final int value = size == 4 ? readInt(data, offset) : (short) readUShort(data, offset);
		offset += size;
		return value;
	}

	protected final void readParagraph(final byte[] data, final Level level) {
		final int mask = readInt(data, offset);
		offset += 4;
		level.bulletFlags = field(data, mask, 0x000F, 2);
		level.bulletChar = field(data, mask, 0x0080, 2);
		field(data, mask, 0x0010, 2); // bullet font
		level.bulletSize = field(data, mask, 0x0040, 2);
		level.bulletColor = field(data, mask, 0x0020, 4);
		level.alignment = field(data, mask, 0x0800, 2);
		level.lineSpacing = field(data, mask, 0x1000, 2);
		level.spaceBefore = field(data, mask, 0x2000, 2);
		level.spaceAfter = field(data, mask, 0x4000, 2);
		level.leftMargin = field(data, mask, 0x0100, 2);
		level.indent = field(data, mask, 0x0400, 2);
		field(data, mask, 0x8000, 2); // default tab size
		if ((mask & 0x100000) != 0) {
			offset += 2 + 4 * readUShort(data, offset); // tab stops
		}
		field(data, mask, 0x10000, 2); // font alignment
		field(data, mask, 0xE0000, 2); // wrap flags
		field(data, mask, 0x200000, 2); // text direction
	}

	protected final void readCharacter(final byte[] data, final Level level) {
		final int mask = readInt(data, offset);
		offset += 4;
		level.fontStyleMask = mask & 0xFFFF;
		level.fontStyle = field(data, mask, 0x3EB7, 2);
		level.fontRef = field(data, mask, 0x10000, 2);
		level.eastAsianFontRef = field(data, mask, 0x200000, 2); // old east asian font
		field(data, mask, 0x400000, 2); // ansi font
		field(data, mask, 0x800000, 2); // symbol font
		level.fontSize = field(data, mask, 0x20000, 2);
		level.color = field(data, mask, 0x40000, 4);
		field(data, mask, 0x80000, 2); // position
	}

	public final int getTextType() {
		return getInstance();
	}

	public final Level[] getLevels() {
		return levels;
	}
}
