/*
 * The block is held as four edges, each with a relative flag. The edge setters leave the flags
 * alone, and setRelative changes all four flags together. writeData puts the two rows into the
 * first two words and packs each column with its row and column flags into the last two.
 */
package unnamed;

/**
 * A reference to a block of cells of the formula's own sheet (0x25), each of its four edges
 * relative or absolute.
 */
public class AreaPtg extends Ptg {
	private int firstRow;
	private int lastRow;
	private int firstCol;
	private int lastCol;
	private boolean relFirstRow;
	private boolean relLastRow;
	private boolean relFirstCol;
	private boolean relLastCol;

	public AreaPtg() {
	}

	public AreaPtg(int firstRow, int lastRow, int firstCol, int lastCol, boolean relFirstRow,
			boolean relLastRow, boolean relFirstCol, boolean relLastCol) {
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
		setRelative(relFirstRow, relLastRow, relFirstCol, relLastCol);
	}

	@Override
	public int getType() {
		return 0x25;
	}

	@Override
	public int getSize() {
		// One more than the eight bytes that writeData fills.
		return 9;
	}

	@Override
	protected void writeData(byte[] data, int offset) {
		writeShort(data, offset, firstRow);
		writeShort(data, offset + 2, lastRow);
		// The column keeps its low 14 bits, bit 14 (0x4000) marks the column relative and bit 15
		// (0x8000) the row. For example, column 3 with both flags set gives 0xC003. A column of
		// 0x4000 or more loses its high bits, while rows are written whole.
		writeShort(data, offset + 4, firstCol & 0x3FFF | (relFirstCol ? 0x4000 : 0) | (relFirstRow ? 0x8000 : 0));
		writeShort(data, offset + 6, lastCol & 0x3FFF | (relLastCol ? 0x4000 : 0) | (relLastRow ? 0x8000 : 0));
	}

	public final void setRelative(boolean relFirstRow, boolean relLastRow, boolean relFirstCol,
			boolean relLastCol) {
		this.relFirstRow = relFirstRow;
		this.relLastRow = relLastRow;
		this.relFirstCol = relFirstCol;
		this.relLastCol = relLastCol;
	}

	public final int getFirstRow() {
		return firstRow;
	}

	public final void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	public final int getLastRow() {
		return lastRow;
	}

	public final void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	public final int getFirstCol() {
		return firstCol;
	}

	public final void setFirstCol(int firstCol) {
		this.firstCol = firstCol;
	}

	public final int getLastCol() {
		return lastCol;
	}

	public final void setLastCol(int lastCol) {
		this.lastCol = lastCol;
	}

	public final boolean isRelFirstRow() {
		return relFirstRow;
	}

	public final boolean isRelLastRow() {
		return relLastRow;
	}

	public final boolean isRelFirstCol() {
		return relFirstCol;
	}

	public final boolean isRelLastCol() {
		return relLastCol;
	}
}
