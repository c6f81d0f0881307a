package unnamed;

/**
 * A search of the sheet's cells: the text to find ("?" stands for any one character), the cell
 * the search starts after (row eZI, column eZJ), what it looks in, forward (dgH) or backward, and
 * by rows (eZD) or by columns. CellFinder runs it.
 */
public final class djh {
	/** What a search looks in. */
	public enum a {
		VALUES
	}

	public String eZK;
	public int eZI;
	public int eZJ;
	public boolean dgH;
	public a eZH = a.VALUES;
	public boolean eZD;
}
