package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What StylesContext reads from a styles part, in document order: the book's index of each font,
 * the fills and borders, the number format ids the part defines, the cell style formats with
 * their book indexes, the book index of each cell format (a cell's style attribute names one) and
 * the differential formats' font, fill and border indexes.
 */
public final class StyleTarget {
	private final List<Integer> fontIndexes = new ArrayList<Integer>();
	private final List<FillRecord> fills = new ArrayList<FillRecord>();
	private final List<BorderRecord> borders = new ArrayList<BorderRecord>();
	private final HashMap<Short, Short> numberFormats = new HashMap<Short, Short>();
	private final List<NumberFormatRecord> baseFormats = new ArrayList<NumberFormatRecord>();
	private final List<Integer> baseXfIndexes = new ArrayList<Integer>();
	private final List<Integer> formatIndexes = new ArrayList<Integer>();
	private final List<FontRecordWriter> differentialFonts = new ArrayList<FontRecordWriter>();
	private final List<IndexTriple> differentialFormats = new ArrayList<IndexTriple>();

	public void addFontIndex(int fontIndex) {
		fontIndexes.add(fontIndex);
	}

	/** The book's index of the part's font; the first font for an id the part doesn't hold. */
	public int getFontIndex(int fontId) {
		return fontId >= 0 && fontId < fontIndexes.size() ? fontIndexes.get(fontId) : 0;
	}

	public void addFill(FillRecord fill) {
		fills.add(fill);
	}

	/** The fill of the id; null for a gradient fill or an id the part doesn't hold. */
	public FillRecord getFill(int fillId) {
		return fillId >= 0 && fillId < fills.size() ? fills.get(fillId) : null;
	}

	public void addBorder(BorderRecord border) {
		borders.add(border);
	}

	/** The border of the id; no border for an id the part doesn't hold. */
	public BorderRecord getBorder(int borderId) {
		return borderId >= 0 && borderId < borders.size() ? borders.get(borderId) : new BorderRecord();
	}

	/** Records the book's format index of a number format id that the part defines. */
	public void setFontMapping(short numberFormatId, short formatIndex) {
		numberFormats.put(numberFormatId, formatIndex);
	}

	/** The book's format index of a number format id; a built-in id is its own index. */
	public int getNumberFormatIndex(short numberFormatId) {
		Short index = numberFormats.get(numberFormatId);
		return index != null ? index : numberFormatId;
	}

	public void addCellFormat(NumberFormatRecord format) {
		baseFormats.add(format);
	}

	public void addNewFormatIndex(int index) {
		baseXfIndexes.add(index);
	}

	/** The cell style format that a cell format's xfId names; a fresh one for an id the part doesn't hold. */
	public NumberFormatRecord getBaseFormat(int xfId) {
		return xfId >= 0 && xfId < baseFormats.size() ? baseFormats.get(xfId) : new NumberFormatRecord();
	}

	public int getBaseXfIndex(int xfId) {
		return xfId >= 0 && xfId < baseXfIndexes.size() ? baseXfIndexes.get(xfId) : 0;
	}

	public void addFormatIndex(int index) {
		formatIndexes.add(index);
	}

	/** The book's format index of a cell's style attribute; 0 for an index the part doesn't hold. */
	public int getCellFormatIndex(int styleIndex) {
		return styleIndex >= 0 && styleIndex < formatIndexes.size() ? formatIndexes.get(styleIndex) : 0;
	}

	public void startFont(FontRecordWriter font) {
		differentialFonts.add(font);
	}

	public int getFirstCount() {
		return borders.size();
	}

	public int getSecondCount() {
		return fills.size();
	}

	public int getThirdCount() {
		return differentialFonts.size();
	}

	public void addIndexTriple(IndexTriple formats) {
		differentialFormats.add(formats);
	}
}
