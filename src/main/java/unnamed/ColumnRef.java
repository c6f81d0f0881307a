/*
 * Wraps one name record of the link table together with its index there. Emptiness, tokens, text
 * and the formula check are forwarded to the record. The index also serves as the column of the
 * addresses it creates and as its RefIndex.
 */
package unnamed;

public final class ColumnRef implements ColumnEntry, NameDefinition, ColumnMatch, NameScope {

	final NameRecord sheetData;
	final int index;

	public ColumnRef(NameRecord sheetData, int index) {
		this.sheetData = sheetData;
		this.index = index;
	}

	@Override
	public final CellAddress newCellRef(int row) {
		return new CellAddress(row, index);
	}

	@Override
	public final boolean isEmpty() {
		return sheetData.isEmpty();
	}

	@Override
	public final Ptg[] getTokens() {
		return sheetData.getTokens();
	}

	@Override
	public final int getLastIndex() {
		// The record stores sheet numbers one higher than the zero-based form compared in
		// findColumnByName, so a stored 0 gives -1.
		return sheetData.getSheetNumber() - 1;
	}

	@Override
	public final String getText() {
		return sheetData.getName();
	}

	@Override
	public final boolean hasFormula() {
		return sheetData.hasFormula();
	}

	@Override
	public final RefIndex getRefIndex() {
		return new RefIndex(index);
	}
}
