package unnamed;

/** A defined name found by its text while a formula is parsed. */
public interface ColumnMatch {
	/** An address at the given row, in the column that the name's index gives. */
	CellAddress newCellRef(int row);
}
