package unnamed;

/**
 * A cell reference in formula text: the block it names, the sheet it is on and whether the text
 * names that sheet. Each reference takes the next of the ReferenceColors.
 */
public final class CellReferenceSpan extends SelectableSpan {
	public final CellRange range;
	public final int sheetIndex;
	public final boolean crossSheet;
	/** The whole reference text, with a sheet name when it has one. */
	public final String text;
	/** The text of the cells alone, without the sheet name. */
	public final String referenceText;
	private final int color;

	public CellReferenceSpan(CellRange range, int sheetIndex, boolean crossSheet, String text, String referenceText) {
		this.range = new CellRange(range);
		this.sheetIndex = sheetIndex;
		this.crossSheet = crossSheet;
		this.text = text;
		this.referenceText = referenceText;
		this.color = ReferenceColors.next();
	}

	public CellReferenceSpan(CellRange range, int sheetIndex, boolean crossSheet, String text) {
		this(range, sheetIndex, crossSheet, text, text);
	}

	@Override
	protected int getColor() {
		return color;
	}

	/**
	 * A1 text for the block ("B2", or "B2:C5" for more than one cell). With withSheet the name of
	 * the sheet at sheetIndex of the open book comes first, quoted when it holds more than
	 * letters, digits and underscores: 'Data 1'!B2.
	 */
	public static String formatReference(CellRange range, int sheetIndex, boolean withSheet) {
		StringBuilder out = new StringBuilder();
		if (withSheet) {
			String name = DocumentRegistry.getInstance().getBooks().getBook(0).getSheet(sheetIndex).name();
			if (name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				out.append(name);
			} else {
				out.append('\'').append(name.replace("'", "''")).append('\'');
			}
			out.append('!');
		}
		appendCell(out, range.getFirstRow(), range.getFirstColumn());
		if (range.getLastRow() != range.getFirstRow() || range.getLastColumn() != range.getFirstColumn()) {
			out.append(':');
			appendCell(out, range.getLastRow(), range.getLastColumn());
		}
		return out.toString();
	}

	private static void appendCell(StringBuilder out, int row, int col) {
		StringBuilder letters = new StringBuilder();
		for (int c = col + 1; c > 0; c = (c - 1) / 26) {
			letters.insert(0, (char) ('A' + (c - 1) % 26));
		}
		out.append(letters).append(row + 1);
	}
}
