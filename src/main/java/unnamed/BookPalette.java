package unnamed;

/**
 * The book's colour table: indexes 0 to 7 are the eight basic colours, 8 to 63 the palette (the
 * standard xls palette until a file brings its own); other indexes, as 65 for "no colour" and
 * 0x7FFF for the automatic colour, name none. Colours come out as opaque ARGB.
 */
public final class BookPalette {
	static final int FIRST_INDEX = 8;
	private static final int[] BASIC_COLORS = {
			0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF};
	static final int[] STANDARD_PALETTE = {
			0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
			0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
			0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
			0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
			0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
			0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
			0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333};

	/** RGB of indexes 8 to 63. */
	final int[] colors = STANDARD_PALETTE.clone();

	/** True when the index names a colour of the table. */
	public boolean hasColor(int index) {
		return index >= 0 && index < FIRST_INDEX + colors.length;
	}

	/** The colour of an index; 0 (transparent) for an index that names none. */
	public int getColor(short index) {
		if (!hasColor(index)) {
			return 0;
		}
		return 0xFF000000 | (index < FIRST_INDEX ? BASIC_COLORS[index] : colors[index - FIRST_INDEX]);
	}

	/** The palette's colours, indexes 8 to 63 in order: what the colour pickers offer. */
	public int[] getTabColors() {
		int[] list = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			list[i] = 0xFF000000 | colors[i];
		}
		return list;
	}

	/** The first palette index (8 to 63) of the colour, its alpha ignored; -1 when it has none. */
	public int indexOfColor(int color) {
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] == (color & 0xFFFFFF)) {
				return FIRST_INDEX + i;
			}
		}
		return -1;
	}
}
