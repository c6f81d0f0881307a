package unnamed;

/**
 * The optional fields of a paragraph style (TABLE_A) and a character style (TABLE_B), in the
 * order they are stored: for each, the mask bits that make it present and its size in bytes.
 * A size of -1 marks the tab stop list: a count of 2 bytes, then 4 bytes a stop.
 */
public final class CodeTables {

	public static final int[][] TABLE_A = {
			{ 0x0000000F, 2 },	// bullet flags
			{ 0x00000080, 2 },	// bullet character
			{ 0x00000010, 2 },	// bullet font
			{ 0x00000040, 2 },	// bullet size
			{ 0x00000020, 4 },	// bullet colour
			{ 0x00000800, 2 },	// alignment
			{ 0x00001000, 2 },	// line spacing
			{ 0x00002000, 2 },	// space before
			{ 0x00004000, 2 },	// space after
			{ 0x00000100, 2 },	// left margin
			{ 0x00000400, 2 },	// indent
			{ 0x00008000, 2 },	// default tab size
			{ 0x00100000, -1 },	// tab stops
			{ 0x00010000, 2 },	// font alignment
			{ 0x000E0000, 2 },	// wrap flags
			{ 0x00200000, 2 },	// text direction
	};

	public static final int[][] TABLE_B = {
			{ 0x0000FFFF, 2 },	// font style bits
			{ 0x00010000, 2 },	// font
			{ 0x00200000, 2 },	// old East Asian font
			{ 0x00400000, 2 },	// ANSI font
			{ 0x00800000, 2 },	// symbol font
			{ 0x00020000, 2 },	// size
			{ 0x00040000, 4 },	// colour
			{ 0x00080000, 2 },	// position
	};

	private CodeTables() {
	}
}
