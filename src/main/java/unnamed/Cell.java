package unnamed;

/**
 * A formula cell as recalculation and formula editing handle it: its place, its formula (parsed,
 * or as the stored token bytes with the length of their extra data), its cached result, and its
 * dirty flag. getSheetIndex is the sheet's id in the workbook's names and dependencies,
 * getSheetCount the sheet's position among the workbook's sheets.
 */
public interface Cell {
	int getSheetIndex();

	int getSheetCount();

	int getRowIndex();

	int getColumn();

	/** The parsed formula, or null for a cell without one. */
	Ptg[] getTokens();

	/** The stored token bytes, or null once they were parsed or when they belong to a shared formula. */
	byte[] getRawBytes();

	/** The length of the extra data at the end of getRawBytes, -1 without raw bytes. */
	int getTokenType();

	/** The dirty flag: the cached result must be computed again. */
	boolean getBooleanValue();

	void setBooleanFlag(boolean dirty);

	void setString(String value);

	/** Sets an error code result (#DIV/0! is 7). */
	void setByte(byte errorCode);

	void setDouble(double value);

	void setBoolean(boolean value);

	// The names that recalculation (FormulaEngine) uses for the same members.

	default Ptg[] getFormulaTokens() {
		return getTokens();
	}

	default byte[] getSharedTokens() {
		return getRawBytes();
	}

	default int getSharedTokenLength() {
		return getTokenType();
	}

	default int getColIndex() {
		return getColumn();
	}

	default int getSheetName() {
		return getSheetCount();
	}

	default boolean isDirty() {
		return getBooleanValue();
	}

	default void setDirty(boolean dirty) {
		setBooleanFlag(dirty);
	}

	default void setValue(double value) {
		setDouble(value);
	}

	default void setError(byte errorCode) {
		setByte(errorCode);
	}
}
