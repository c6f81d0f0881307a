/*
 * Gives read and write access to one cell of a sheet, identified by row, column, owning sheet and
 * value pool. Each load borrows a CellRecord and a ValueRecord from shared pools and gives them
 * back afterwards. Formula tokens are loaded lazily into a per-instance cache that holds either
 * parsed tokens, or raw bytes with a token type. A cell whose data is a single reference into a
 * shared formula range is resolved to that range's tokens. Setters skip the write when the stored
 * value already equals the new one; otherwise they store a new pooled id and write the cell back.
 */
package unnamed;

import java.util.Arrays;

public final class CellRef implements Cell {
	public static final Ptg[] EMPTY_TOKENS = new Ptg[0];

	/**
	 * Shared scratch buffer for reading cell flags; not safe for concurrent use.
	 */
	private static final byte[] scratchBuffer = new byte[7];
	/**
	 * Bit tested by getBooleanValue and set by setBooleanFlag, in the last byte of the cell's
	 * pooled value.
	 */
	static final BitField flagMask = new BitField(1);

	private static final BitField secondaryFlagMask = new BitField(2);

	/**
	 * Cache state has three forms: cachedTokens set; or cachedBytes set with cachedTokenType; or
	 * both null, meaning not loaded yet. A token type of -1 means none.
	 */
	Ptg[] cachedTokens = null;
	byte[] cachedBytes = null;
	int cachedTokenType = -1;

	final int row;
	final int col;
	final Sheet sheet;
	final ValueTypePool store;

	public CellRef(int row, int col, Sheet sheet, ValueTypePool store) {
		this.row = row;
		this.col = col;
		this.sheet = sheet;
		this.store = store;
	}

	/**
	 * Shared by the value setters, so each of them throws on a cell whose idType is 0 before
	 * changing anything.
	 */
	private void prepareEntry(CellRecord cellRecord, ValueRecord valueRecord) {
		sheet.loadCell(row, col, cellRecord);
		if (cellRecord.idType == 0) throw new IllegalStateException("Formula expacted");
		sheet.getValuePool().readBytes(cellRecord.id, valueRecord);
	}

	/**
	 * Reads the formula tokens of a cell, optionally resolving a shared formula reference.
	 */
	public static Ptg[] readTokens(Sheet sheet, int row, int col, boolean followShared) {
		// The pooled records are released in finally, so a parse exception does not leave them
		// borrowed.
		CellRecord cellRecord = RecordPools.cellRecords.acquire();
		ValueRecord valueRecord = RecordPools.valueRecords.acquire();
		try {
			sheet.loadCell(row, col, cellRecord);
			// A cell with idType 0 yields null, not an empty token array.
			if (cellRecord.idType == 0) return null;

			sheet.getValuePool().readBytes(cellRecord.id, valueRecord);
			Ptg[] tokens =
					Ptg.parse(valueRecord.getType(), new ByteReader(valueRecord.getData()));
			// A reference is followed only for idType 3 when parsing gives exactly one token of
			// type 1. That token's row and column locate the shared range, and the tokens for this
			// cell's own row and column come from it.
			if (followShared && cellRecord.idType == 3 && tokens.length == 1
					&& tokens[0].getType() == 1) {
				LocalRefPtg refPtg = (LocalRefPtg) tokens[0];
				FormulaRangeManager.RangeEntry entry = sheet.getFormulaRanges().findRange(refPtg.getRow(),
						(short) refPtg.getCol(), true);
				// If no range covers that reference, the lone reference token itself is returned.
				if (entry == null) return tokens;
				return FormulaRangeManager.getFormulaTokens(entry, row, col);
			} else {
				return tokens;
			}
		} finally {
			RecordPools.cellRecords.release(cellRecord);
			RecordPools.valueRecords.release(valueRecord);
		}
	}

	private void loadCache() {
		CellRecord cellRecord = RecordPools.cellRecords.acquire();
		ValueRecord valueRecord = RecordPools.valueRecords.acquire();
		try {
			sheet.loadCell(row, col, cellRecord);
			// For idType 0 or 2 the cache stays empty, so getTokens returns null, getTokenType
			// returns -1, and each later call loads again.
			if (cellRecord.idType == 0 || cellRecord.idType == 2) return;
			sheet.getValuePool().readBytes(cellRecord.id, valueRecord);
			cachedTokens = null;
			cachedBytes = valueRecord.getData();
			cachedTokenType = valueRecord.getType();

			// The raw bytes are cached first and are replaced only when a shared range is actually
			// found.
			if (cellRecord.idType != 3) return;
			byte[] data = valueRecord.getData();
			// This is the same single-reference test as readTokens, done on the raw bytes without
			// parsing: exactly 5 bytes, first byte 1, then an unsigned short row at offset 1 and
			// column at offset 3.
			if (data.length != 5) return;
			if (data[0] != 1) return;
			int refRow = ByteUtils.readUnsignedShort(data, 1);
			int refCol = ByteUtils.readUnsignedShort(data, 3);
			FormulaRangeManager.RangeEntry entry = sheet.getFormulaRanges().findRange(refRow, (short) refCol, true);
			if (entry != null) {
				// The resolved tokens replace the raw bytes, so getTokens returns them without
				// parsing and getRawBytes returns null.
				cachedTokens = FormulaRangeManager.getFormulaTokens(entry, row, col);
				cachedBytes = null;
				cachedTokenType = -1;
			}
		} finally {
			RecordPools.cellRecords.release(cellRecord);
			RecordPools.valueRecords.release(valueRecord);
		}
	}

	/**
	 * Interns the changed value record in the pool and writes the cell record back under the new
	 * id. The idType stays as it was loaded.
	 */
	private void storeValue(CellRecord cellRecord, ValueRecord valueRecord) {
		cellRecord.id = store.bytesId(valueRecord);
		sheet.storeCell(row, col, cellRecord);
	}

	@Override
	public final void setString(String s) {
		CellRecord cellRecord = RecordPools.cellRecords.acquire();
		ValueRecord valueRecord = RecordPools.valueRecords.acquire();
		try {
			prepareEntry(cellRecord, valueRecord);
			int valueId = valueRecord.getValueId();
			// The write is skipped only when the current value already has type 1 and equal text,
			// so no new pool entry is created.
			if (ValueTypePool.typeOf(valueId) == 1)
				if (s.equals(store.getString(valueId))) return;
			valueRecord.setValueId(store.stringTableId(s));
			storeValue(cellRecord, valueRecord);
		} finally {
			RecordPools.cellRecords.release(cellRecord);
			RecordPools.valueRecords.release(valueRecord);
		}
	}

	@Override
	public final void setByte(byte b) {
		CellRecord cellRecord = RecordPools.cellRecords.acquire();
		ValueRecord valueRecord = RecordPools.valueRecords.acquire();
		try {
			prepareEntry(cellRecord, valueRecord);
			int valueId = valueRecord.getValueId();
			// The same skip applies to a type 5 value that holds an equal byte.
			if (ValueTypePool.typeOf(valueId) == 5)
				if (b == store.getByte(valueId)) return;
			valueRecord.setValueId(ValueTypePool.errorCodeId(b));
			storeValue(cellRecord, valueRecord);
		} finally {
			RecordPools.cellRecords.release(cellRecord);
			RecordPools.valueRecords.release(valueRecord);
		}
	}

	@Override
	public final void setDouble(double d) {
		CellRecord cellRecord = RecordPools.cellRecords.acquire();
		ValueRecord valueRecord = RecordPools.valueRecords.acquire();
		try {
			prepareEntry(cellRecord, valueRecord);
			int valueId = valueRecord.getValueId();
			// The comparison uses ==, so a NaN never matches and is always stored again, while
			// -0.0 matches 0.0 and is skipped.
			if (ValueTypePool.typeOf(valueId) == 0)
				if (d == store.getDouble(valueId)) return;
			valueRecord.setValueId(store.numberId(d));
			storeValue(cellRecord, valueRecord);
		} finally {
			RecordPools.cellRecords.release(cellRecord);
			RecordPools.valueRecords.release(valueRecord);
		}
	}

	/**
	 * Stores tokens as this cell's formula. When checkSharedClear is true and the cell has idType
	 * 3, the formula range manager first refreshes the cell. The cell then gets idType 1 and the
	 * pooled id of the serialized tokens.
	 */
	public final void setTokens(Ptg[] tokens, boolean checkSharedClear) {
		CellRecord cellRecord = RecordPools.cellRecords.acquire();
		if (checkSharedClear) {
			sheet.loadCell(row, col, cellRecord);
			if (cellRecord.idType == 3) {
				sheet.getFormulaRanges().refreshCell(sheet, row, col);
			}
		}
		// The given array becomes the cached tokens, so getTokens returns it without reading the
		// sheet.
		cachedTokens = tokens;
		int size = Ptg.sizeOf(tokens);
		int type = Ptg.extraOf(tokens);
		// The buffer is sized by Ptg.sizeOf, so Ptg.write fills it exactly, starting at offset 0.
		byte[] bs = new byte[size];
		Ptg.write(tokens, bs, 0);
		ValueRecord valueRecord = RecordPools.valueRecords.acquire();
		valueRecord.setData(type, bs);
		// The cell is loaded after the optional refresh, so the record written back starts from
		// its state at that point.
		sheet.loadCell(row, col, cellRecord);
		cellRecord.idType = 1;
		cellRecord.id = store.bytesId(valueRecord);
		sheet.storeCell(row, col, cellRecord);
		RecordPools.cellRecords.release(cellRecord);
		RecordPools.valueRecords.release(valueRecord);
	}

	@Override
	public final int getSheetIndex() {
		return sheet.getSheetIndex();
	}

	@Override
	public final int getSheetCount() {
		return sheet.getSheetCount();
	}

	@Override
	public final int getColumn() {
		return col;
	}

	@Override
	public final Ptg[] getTokens() {
		// Lazy load. When the cell has no value entry the cache stays empty and this call returns
		// null.
		if (cachedTokens == null && cachedBytes == null) loadCache();

		if (cachedTokens == null && cachedBytes == null) return null;

		if (cachedTokens == null) {
			// Raw bytes are parsed once and then dropped, so later calls return the same array.
			cachedTokens = Ptg.parse(cachedTokenType, new ByteReader(cachedBytes));
			cachedBytes = null;
			cachedTokenType = -1;
		}
		return cachedTokens;
	}

	@Override
	public final byte[] getRawBytes() {
		// Returns null once tokens are cached, whether getTokens parsed them or a shared range was
		// resolved.
		if (cachedTokens == null && cachedBytes == null) loadCache();
		return cachedBytes;
	}

	@Override
	public final int getTokenType() {
		if (cachedTokens == null && cachedBytes == null) loadCache();
		return cachedTokenType;
	}

	@Override
	public final boolean getBooleanValue() {
		// Reads the cell's flag bytes into the shared seven-byte buffer and decodes an int id with
		// CellRecord.readInt. Then tests bit 1 in the last byte of that pooled value.
		sheet.getCellStore().getFlagReader().readFlags(row, col, scratchBuffer);
		int id = CellRecord.readInt(scratchBuffer);
		return flagMask.isSet(store.getLastByte(id));
	}

	@Override
	public final void setBoolean(boolean b) {
		CellRecord cellRecord = RecordPools.cellRecords.acquire();
		ValueRecord valueRecord = RecordPools.valueRecords.acquire();
		try {
			prepareEntry(cellRecord, valueRecord);
			int valueId = valueRecord.getValueId();
			if (ValueTypePool.typeOf(valueId) == 4)
				if (b == ValueTypePool.isBoolTrue(valueId)) return;
			valueRecord.setValueId(ValueTypePool.boolId(b));
			storeValue(cellRecord, valueRecord);
		} finally {
			RecordPools.cellRecords.release(cellRecord);
			RecordPools.valueRecords.release(valueRecord);
		}
	}

	@Override
	public final void setBooleanFlag(boolean b) {
		CellRecord cellRecord = RecordPools.cellRecords.acquire();
		try {
			sheet.loadCell(row, col, cellRecord);
			// Changes only the flag bit, in place through store.setByte. The cell keeps its id,
			// unlike the value setters, which store a new one.
			byte flags = store.getLastByte(cellRecord.id);
			store.setByte(cellRecord.id, (byte) flagMask.setBoolean(flags, b));
		} finally {
			RecordPools.cellRecords.release(cellRecord);
		}
	}

	@Override
	public final boolean equals(Object o) {
		// Equal means the same sheet instance, row and column. Cached tokens play no part.
		if (o instanceof CellRef) {
			CellRef celx = (CellRef) o;
			return (celx.sheet == sheet && celx.row == row && celx.col == col);
		}
		return false;
	}

	@Override
	public final int getRowIndex() {
		return row;
	}

	@Override
	public final int hashCode() {
		// Shifts bind tighter than XOR. For example, sheet index 1, row 2 and column 3 give 256 ^
		// 131072 ^ 3 = 131331. Equal cells share a sheet and therefore a sheet index, so they hash
		// alike.
		return sheet.getSheetIndex() << 8 ^ row << 16 ^ col;
	}

	@Override
	public final String toString() {
		// This triggers a token load, and gives the text "null" when the cell has no tokens.
		return Arrays.toString(getTokens());
	}
}
