package unnamed;

/**
 * A cell's address, or a block of cells given by its first (bounds) and last (end) cell, with
 * the conversions between column numbers and column letters (0 is "A", 26 is "AA").
 */
public class CellAddress {
	/** A row and column of the address. */
	public static final class Corner {
		public int row;
		public int column;

		Corner(int row, int column) {
			this.row = row;
			this.column = column;
		}
	}

	public final Corner bounds;
	public final Corner end;

	public CellAddress() {
		this(0, 0);
	}

	public CellAddress(int row, int column) {
		bounds = new Corner(row, column);
		end = new Corner(row, column);
	}

	public CellAddress(CellAddress other) {
		this(other.bounds.row, other.bounds.column);
		set(other);
	}

	/** The address of a sheet's cell position. */
	public CellAddress(CellPosition position) {
		this(position.getRow(), position.getColumn());
	}

	/** Reads "B7", "$B$7" or a block such as "B7:D9". */
	public CellAddress(String reference) {
		this(0, 0);
		String text = reference.replace("$", "");
		int colon = text.indexOf(':');
		String first = colon < 0 ? text : text.substring(0, colon);
		String last = colon < 0 ? text : text.substring(colon + 1);
		bounds.row = rowOf(first);
		bounds.column = columnOf(first);
		end.row = rowOf(last);
		end.column = columnOf(last);
	}

	private static int lettersEnd(String cell) {
		int i = 0;
		while (i < cell.length() && Character.isLetter(cell.charAt(i))) {
			i++;
		}
		return i;
	}

	private static int rowOf(String cell) {
		return Integer.parseInt(cell.substring(lettersEnd(cell))) - 1;
	}

	private static int columnOf(String cell) {
		return columnNameToIndex(cell.substring(0, lettersEnd(cell)));
	}

	public static String columnName(int column) {
		StringBuilder name = new StringBuilder();
		for (int value = column + 1; value > 0; value = (value - 1) / 26) {
			name.insert(0, (char) ('A' + (value - 1) % 26));
		}
		return name.toString();
	}

	public static int columnNameToIndex(String name) {
		int value = 0;
		for (int i = 0; i < name.length(); i++) {
			char letter = Character.toUpperCase(name.charAt(i));
			if (letter >= 'A' && letter <= 'Z') {
				value = value * 26 + (letter - 'A' + 1);
			}
		}
		return value - 1;
	}

	public final int getRow() {
		return bounds.row;
	}

	public final int getColumn() {
		return bounds.column;
	}

	public final void set(CellAddress other) {
		bounds.row = other.bounds.row;
		bounds.column = other.bounds.column;
		end.row = other.end.row;
		end.column = other.end.column;
	}

	/** Grows the block to the smallest one that holds other as well. */
	public final void extend(CellAddress other) {
		bounds.row = Math.min(bounds.row, other.bounds.row);
		bounds.column = Math.min(bounds.column, other.bounds.column);
		end.row = Math.max(end.row, other.end.row);
		end.column = Math.max(end.column, other.end.column);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CellAddress)) {
			return false;
		}
		CellAddress address = (CellAddress) other;
		return address.bounds.row == bounds.row && address.bounds.column == bounds.column
				&& address.end.row == end.row && address.end.column == end.column;
	}

	@Override
	public int hashCode() {
		return ((bounds.row * 31 + bounds.column) * 31 + end.row) * 31 + end.column;
	}

	@Override
	public String toString() {
		String first = columnName(bounds.column) + (bounds.row + 1);
		if (end.row == bounds.row && end.column == bounds.column) {
			return first;
		}
		return first + ":" + columnName(end.column) + (end.row + 1);
	}
}
