package unnamed;

/**
 * A cell of a sheet as formula evaluation reads it, from the record it had when it was read. A
 * formula cell gives its computed result, and getBooleanValue tells whether that result waits to
 * be computed again.
 */
public final class SheetCell implements CellValue {
	private final int row;
	private final int col;
	private final int valueId;
	private final boolean dirty;
	private final ValueTypePool pool;

	public SheetCell(Sheet sheet, CellRecord record, int row, int col) {
		this.row = row;
		this.col = col;
		this.pool = sheet.getValuePool();
		int id = record.id;
		boolean waiting = false;
		if (ValueTypePool.isErrorType(id)) {
			ValueRecord entry = new ValueRecord();
			pool.readBytes(id, entry);
			id = entry.getValueId();
			waiting = CellRef.flagMask.isSet(entry.getFlags());
		}
		this.valueId = id;
		this.dirty = waiting;
	}

	@Override
	public int getRowIndex() {
		return row;
	}

	@Override
	public int getColumn() {
		return col;
	}

	@Override
	public int getType() {
		int type = ValueTypePool.typeOf(valueId);
		// Value ids of formula results are never byte entries; anything else reads as blank.
		return type == 2 ? 3 : type;
	}

	@Override
	public double getNumber() {
		return pool.getDouble(valueId);
	}

	@Override
	public String getText() {
		return pool.getString(valueId);
	}

	@Override
	public boolean getBoolean() {
		return ValueTypePool.isBoolTrue(valueId);
	}

	@Override
	public byte getByte() {
		return pool.getByte(valueId);
	}

	@Override
	public boolean getBooleanValue() {
		return dirty;
	}
}
