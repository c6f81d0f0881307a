/*
 * Holds one cached cell value of an external workbook with its row and column, and reports a
 * numeric type code taken from the value's Java class. Each typed getter casts the stored object,
 * so a caller must use only the getter that matches getType.
 */
package unnamed;

public final class CachedValue implements CellValue {

	private int row, column;
	private Object value;

	public CachedValue(int row, int column, Object value) {
		this.row = row;
		this.column = column;
		this.value = value;
	}

	@Override
	public final int getColumn() {
		return this.column;
	}

	@Override
	public final boolean getBooleanValue() {
		return false;
	}

	@Override
	public final int getType() {
		// Null is checked first, so an empty value yields 3. A class other than the four listed
		// throws.
		if (value == null) return 3;
		if (value instanceof Double) return 0;
		if (value instanceof Boolean) return 4;
		if (value instanceof Integer) return 5;
		if (value instanceof String) return 1;
		throw new IllegalStateException();
	}

	@Override
	public final double getNumber() {
		return ((Double) value).doubleValue();
	}

	@Override
	public final String getText() {
		return (String) value;
	}

	@Override
	public final boolean getBoolean() {
		return ((Boolean) value).booleanValue();
	}

	@Override
	public final byte getByte() {
		return (byte) ((Integer) value).intValue();
	}

	@Override
	public final int getRowIndex() {
		return this.row;
	}

}
