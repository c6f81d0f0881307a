package unnamed;

/**
 * The outcome of a search of the sheet: the cell found, or none.
 */
public final class dji {
	private final boolean found;
	private final int row;
	private final int col;

	public dji() {
		this.found = false;
		this.row = -1;
		this.col = -1;
	}

	public dji(int row, int col) {
		this.found = true;
		this.row = row;
		this.col = col;
	}

	/** True when the search found no cell. */
	public boolean aMM() {
		return !found;
	}

	public int aLU() {
		return row;
	}

	public int aLV() {
		return col;
	}
}
