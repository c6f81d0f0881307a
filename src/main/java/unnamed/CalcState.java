package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The book's table of cell formats: a cell's style index names its format here. A new book has
 * the sixteen built-in formats, the default cell format at index 15. Changed formats are added
 * once; a format equal to one already listed takes that one's index.
 */
public final class CalcState {
	/** The named cell styles of hyperlinks and followed hyperlinks, as getPresetFormat gives them. */
	static final int HYPERLINK = 8, FOLLOWED_HYPERLINK = 9;

	/** Codes from this index on are a file's own; an xls file numbers them from 164. */
	private static final int FIRST_CUSTOM_INDEX = 50, FIRST_CUSTOM_ID = 164;

	private final List<CellFormat> formats = new ArrayList<CellFormat>();
	/** The fonts that a styles part brings, by the index its cell formats name them. */
	private final List<FontRecordWriter> fonts = new ArrayList<FontRecordWriter>();
	/** Number format codes by index: the built-in ones at their ids (General where none is fixed), then a file's. */
	private final List<String> numberFormats = new ArrayList<String>(Arrays.asList("General", "0", "0.00", "#,##0",
			"#,##0.00", "$#,##0_);($#,##0)", "$#,##0_);[Red]($#,##0)", "$#,##0.00_);($#,##0.00)",
			"$#,##0.00_);[Red]($#,##0.00)", "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??", "m/d/yyyy", "d-mmm-yy",
			"d-mmm", "mmm-yy", "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss", "m/d/yyyy h:mm", "General", "General",
			"General", "General", "General", "General", "General", "General", "General", "General", "General",
			"General", "General", "General", "#,##0 ;(#,##0)", "#,##0 ;[Red](#,##0)", "#,##0.00;(#,##0.00)",
			"#,##0.00;[Red](#,##0.00)", "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)",
			"_($* #,##0_);_($* (#,##0);_($* \"-\"_);_(@_)", "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)",
			"_($* #,##0.00_);_($* (#,##0.00);_($* \"-\"??_);_(@_)", "mm:ss", "[h]:mm:ss", "mmss.0", "##0.0E+0", "@"));

	public CalcState() {
		for (int i = 0; i < 16; i++) {
			CellFormat format = CellFormat.create();
			format.setXfType((short) (i < 15 ? 1 : 0));
			formats.add(format);
		}
	}

	/** The format at the index, null for an index the table doesn't hold. */
	public CellFormat getFormat(int index) {
		return index >= 0 && index < formats.size() ? formats.get(index) : null;
	}

	/** The format at the index; the default cell format for an index the table doesn't hold. */
	public CellFormat getFormatOf(int index) {
		CellFormat format = getFormat(index);
		return format != null ? format : formats.get(15);
	}

	public int getFormatCount() {
		return formats.size();
	}

	/**
	 * A format that carries one named cell style: 8 hyperlink (blue, underlined), 9 followed
	 * hyperlink (purple, underlined); others only name their style.
	 */
	public CellFormat getPresetFormat(int preset) {
		CellFormat format = CellFormat.create();
		format.getStyleRef().setStyleId(preset);
		if (preset == HYPERLINK || preset == FOLLOWED_HYPERLINK) {
			format.getFont().setUnderline((byte) 1);
			format.getFont().setColor((short) (preset == HYPERLINK ? 12 : 20));
		}
		return format;
	}

	/**
	 * The index of base with the parts of changes that options names, adding the format when the
	 * table has no equal one.
	 */
	public int addFormat(CellFormat base, CellFormat changes, ApplyOptions options) {
		return indexOf(merge(base, changes, options, true, true, true, true));
	}

	public int internFormat(CellFormat base, CellFormat changes, ApplyOptions options) {
		return addFormat(base, changes, options);
	}

	/** Adds a font of a styles part, giving its index. */
	public int addFont(FontRecordWriter font) {
		fonts.add(font);
		return fonts.size() - 1;
	}

	/** The font of a styles part at the index; the first one for an index the table doesn't hold, a default font when it has none. */
	public FontRecordWriter getFont(int index) {
		if (index >= 0 && index < fonts.size()) return fonts.get(index);
		return fonts.isEmpty() ? new FontRecordWriter() : fonts.get(0);
	}

	/**
	 * The count of FONT records of an xls save. Each format's font is first given its index in the
	 * table, the font being appended when the table has none equal. Readers skip font index 4, so
	 * the table's font 4 is no format's font and is left out of the count.
	 */
	public int getFontCount() {
		for (CellFormat format : formats) {
			format.fontRecordIndex = -1;
			for (int i = 0; i < fonts.size() && format.fontRecordIndex < 0; i++) {
				if (i != 4 && sameFont(fonts.get(i), format.font) && fonts.get(i).getName().equals(fontName(format.font))) {
					format.fontRecordIndex = i;
				}
			}
			if (format.fontRecordIndex < 0) {
				if (fonts.size() == 4) fonts.add(fonts.get(0));
				FontRecordWriter font = new FontRecordWriter();
				font.setName(fontName(format.font));
				font.setHeight(format.font.height);
				font.setWeight(format.font.weight);
				font.setItalic(format.font.italic);
				font.setUnderline(format.font.underline);
				font.setColor(format.font.color);
				format.fontRecordIndex = addFont(font);
			}
		}
		return fonts.size() > 4 ? fonts.size() - 1 : fonts.size();
	}

	/** The font's name: the listed font of its family code, else the book's first font. */
	private String fontName(CellFormat.Font font) {
		String listed = StyleTable.getFontName(font.family);
		return listed != null ? listed : fonts.isEmpty() ? new FontRecordWriter().getName() : fonts.get(0).getName();
	}

	private static boolean sameFont(FontRecordWriter font, CellFormat.Font other) {
		return font.getHeight() == other.height && font.getWeight() == other.weight && font.isItalic() == other.italic
				&& font.getUnderline() == other.underline && font.getColor() == other.color;
	}

	/**
	 * The number formats of an xls save that have no built-in index, each given an index from 164
	 * up. Each format is first given the index of its number format.
	 */
	public List<StyleRecord> getXfRecords() {
		List<StyleRecord> records = new ArrayList<StyleRecord>();
		List<Integer> written = new ArrayList<Integer>();
		for (CellFormat format : formats) {
			int index = indexOfFormat(format.getNumberFormat());
			if (index < FIRST_CUSTOM_INDEX) {
				format.formatRecordIndex = index;
				continue;
			}
			format.formatRecordIndex = FIRST_CUSTOM_ID + index - FIRST_CUSTOM_INDEX;
			if (!written.contains(index)) {
				written.add(index);
				records.add(new StyleRecord(format.formatRecordIndex, format.getNumberFormat()));
			}
		}
		return records;
	}

	/**
	 * The named cell styles an xls save writes. The book keeps none of its own, so the writer
	 * writes the built-in set.
	 */
	public List<ColumnInfo> getColumnInfos() {
		return Collections.emptyList();
	}

	/** The index of a number format code, adding the code when the table has none equal. */
	public int indexOfFormat(String code) {
		int index = numberFormats.indexOf(code);
		if (index < 0) {
			numberFormats.add(code);
			index = numberFormats.size() - 1;
		}
		return index;
	}

	/**
	 * The index of a styles part's cell format, its font and number format taken from the tables
	 * by their indexes, adding the format when the table has no equal one.
	 */
	public int addFormat(NumberFormatRecord record) {
		CellFormat format = record.copy();
		if (record.fontIndex >= 0 && record.fontIndex < fonts.size()) {
			FontRecordWriter from = fonts.get(record.fontIndex);
			format.font.height = from.getHeight();
			format.font.weight = from.getWeight();
			format.font.italic = from.isItalic();
			format.font.underline = from.getUnderline();
			format.font.color = (short) from.getColor();
			format.font.family = StyleTable.getFamily(from.getName());
		}
		if (record.numberFormatIndex > 0 && record.numberFormatIndex < numberFormats.size()) {
			format.setNumberFormat(numberFormats.get(record.numberFormatIndex));
		}
		return indexOf(format);
	}

	/** The index of an equal format, adding the format when there is none. */
	public int indexOf(CellFormat format) {
		for (int i = 0; i < formats.size(); i++) {
			if (formats.get(i).same(format)) return i;
		}
		formats.add(format);
		return formats.size() - 1;
	}

	/**
	 * A copy of base with the flagged parts of changes. A border side is taken when its BORDER
	 * flag is set, or its EDGE flag on the range's outer side (the booleans tell which outer sides
	 * the cell lies on), or its LINE flag inside the range.
	 */
	static CellFormat merge(CellFormat base, CellFormat changes, ApplyOptions options, boolean left,
			boolean right, boolean top, boolean bottom) {
		CellFormat format = base == null ? CellFormat.create() : base.copy();
		CellFormat.Font font = format.getFont(), from = changes.getFont();
		if (options.isSet(ApplyOptions.BOLD)) font.weight = from.weight;
		if (options.isSet(ApplyOptions.ITALIC)) font.italic = from.italic;
		if (options.isSet(ApplyOptions.UNDERLINE)) font.underline = from.underline;
		if (options.isSet(ApplyOptions.SIZE)) font.height = from.height;
		if (options.isSet(ApplyOptions.FONT_FAMILY)) font.family = from.family;
		if (options.isSet(ApplyOptions.FONT_COLOR)) {
			font.color = from.color;
			format.styleRef.styleId = changes.styleRef.styleId;
		}
		if (options.isSet(ApplyOptions.ESCAPEMENT)) format.escapementCode = changes.escapementCode;
		if (options.isSet(ApplyOptions.ESCAPEMENT_FLAG)) format.escapementFlag = changes.escapementFlag;
		if (options.isSet(ApplyOptions.NUMBER_FORMAT)) format.numberFormat = changes.numberFormat;
		if (options.isSet(ApplyOptions.LOCKED)) format.locked = changes.locked;
		if (options.isSet(ApplyOptions.FILL)) {
			format.fillPattern = changes.fillPattern;
			format.fillForegroundColor = changes.fillForegroundColor;
			format.fillBackgroundColor = changes.fillBackgroundColor;
		}
		side(format, changes, CellFormat.LEFT, options, ApplyOptions.LEFT_BORDER, ApplyOptions.LEFT_EDGE, ApplyOptions.LEFT_LINE, left);
		side(format, changes, CellFormat.RIGHT, options, ApplyOptions.RIGHT_BORDER, ApplyOptions.RIGHT_EDGE, ApplyOptions.RIGHT_LINE, right);
		side(format, changes, CellFormat.TOP, options, ApplyOptions.TOP_BORDER, ApplyOptions.TOP_EDGE, ApplyOptions.TOP_LINE, top);
		side(format, changes, CellFormat.BOTTOM, options, ApplyOptions.BOTTOM_BORDER, ApplyOptions.BOTTOM_EDGE, ApplyOptions.BOTTOM_LINE, bottom);
		// Diagonals cross each cell of the range, whichever of their flags is set.
		if (options.isSet(ApplyOptions.DIAGONAL_BORDER) || options.isSet(ApplyOptions.DIAGONAL_UP)
				|| options.isSet(ApplyOptions.DIAGONAL_DOWN) || options.isSet(ApplyOptions.DIAGONAL_UP_LINE)
				|| options.isSet(ApplyOptions.DIAGONAL_DOWN_LINE)) {
			format.borders[CellFormat.DIAGONAL] = changes.borders[CellFormat.DIAGONAL];
			format.borderColors[CellFormat.DIAGONAL] = changes.borderColors[CellFormat.DIAGONAL];
			format.diagonalStyle = changes.diagonalStyle;
		}
		return format;
	}

	private static void side(CellFormat format, CellFormat changes, int side, ApplyOptions options, long border,
			long edge, long line, boolean outer) {
		if (options.isSet(border) || options.isSet(outer ? edge : line)) {
			format.borders[side] = changes.borders[side];
			format.borderColors[side] = changes.borderColors[side];
		}
	}
}
