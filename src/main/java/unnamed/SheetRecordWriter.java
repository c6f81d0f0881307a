package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes one sheet of an xls file: its BOUNDSHEET record into the space the globals reserved for
 * it, then its records from BOF to EOF. Rows go in blocks of 32, the ROW records of a block before
 * its cells. A cell's format is its style index (the XF records follow the book's format table),
 * 15, the default cell format, for none. A formula keeps its tokens and the value it last computed.
 */
final class SheetRecordWriter {
	private static final int MAX_ROW = 65535, MAX_COL = 255;
	private static final int DEFAULT_XF = 15;
	private static final int ROW_BLOCK = 32;

	private SheetRecordWriter() {
	}

	static void writeSheet(Sheet sheet, BoundSheetRecord boundSheet, LittleEndianOutput sheetBuffer,
			LittleEndianOutput out) {
		boundSheet.setPosition((int) out.getPosition());
		boundSheet.setHiddenState(sheet.getHiddenState());
		boundSheet.writeTo(sheetBuffer);

		final BOFRecord bof = new BOFRecord();
		bof.setVersion(1536);
		bof.setType(BOFRecord.TYPE_WORKSHEET);
		bof.setBuild(4307);
		bof.setBuildYear(1996);
		bof.setHistoryFlags(0x41);
		bof.setLowestVersion(6);
		bof.writeTo(out);
		writeColumns(sheet, out);

		CellRange bounds = sheet.getBounds();
		int firstRow = Math.min(bounds.firstCell.row, MAX_ROW), firstCol = Math.min(bounds.firstCell.col, MAX_COL);
		int lastRow = Math.min(Math.max(bounds.lastCell.row, sheet.getRowInfos().getMaxRow()), MAX_ROW);
		int lastCol = Math.min(bounds.lastCell.col, MAX_COL);
		// DIMENSIONS: the used rows and columns, each last one plus 1
		out.writeShort(0x0200);
		out.writeShort(14);
		out.writeInt(firstRow);
		out.writeInt(lastRow + 1);
		out.writeShort(firstCol);
		out.writeShort(lastCol + 1);
		out.writeShort(0);

		for (int blockStart = 0; blockStart <= lastRow; blockStart += ROW_BLOCK) {
			int blockEnd = Math.min(blockStart + ROW_BLOCK - 1, lastRow);
			for (int row = blockStart; row <= blockEnd; row++) {
				writeRow(sheet, row, firstCol, lastCol, out);
			}
			for (int row = Math.max(blockStart, firstRow); row <= blockEnd; row++) {
				for (int col = firstCol; col <= lastCol; col++) {
					CellRecord record = sheet.getCellRecord(row, col);
					if (!record.isEmpty()) writeCell(sheet, row, col, record, out);
				}
			}
		}
		writeWindow(sheet, out);
		writeMerges(sheet, out);
		writeValidations(sheet, out);
		EOFRecord.INSTANCE.writeTo(out);
	}

	private static int xf(int styleIndex) {
		return styleIndex == 0 ? DEFAULT_XF : styleIndex;
	}

	/** COLINFO: a column's first and last index, width in 1/256 of a character, format and flags. */
	private static void writeColumns(Sheet sheet, LittleEndianOutput out) {
		ColumnInfo[] columns = sheet.getColumnInfos();
		if (columns == null) return;
		for (ColumnInfo column : columns) {
			if (column == null || column.getIndex() > MAX_COL) continue;
			out.writeShort(0x007D);
			out.writeShort(12);
			out.writeShort(column.getIndex());
			out.writeShort(column.getIndex());
			// the default width of 8.43 characters where the column has none of its own
			out.writeShort(column.getWidth() >= 0 ? column.getWidth() : 2340);
			out.writeShort(xf(column.getStyleIndex()));
			out.writeShort((column.isHidden() ? 1 : 0) | (column.getWidth() >= 0 ? 2 : 0)
					| (column.getOutlineLevel() & 7) << 8);
			out.writeShort(0);
		}
	}

	/**
	 * ROW, for a row with cells or its own height, format or hidden state: its index, its columns,
	 * its height in twips (255 and no custom flag for the default), and the flags (0x20 hidden,
	 * 0x40 custom height, 0x80 with the row's format in the high word).
	 */
	private static void writeRow(Sheet sheet, int row, int firstCol, int lastCol, LittleEndianOutput out) {
		RowInfo info = sheet.getRowInfos().getRowInfo(row);
		boolean hasCells = false;
		for (int col = firstCol; col <= lastCol && !hasCells; col++) {
			hasCells = !sheet.getCellRecord(row, col).isEmpty();
		}
		boolean ownHeight = info != null && info.getHeight() >= 0;
		boolean ownStyle = info != null && info.getStyle() != 0;
		boolean hidden = info != null && info.isHidden();
		if (!hasCells && !ownHeight && !ownStyle && !hidden) return;
		out.writeShort(0x0208);
		out.writeShort(16);
		out.writeShort(row);
		out.writeShort(hasCells ? firstCol : 0);
		out.writeShort(hasCells ? lastCol + 1 : 0);
		out.writeShort(ownHeight ? info.getHeight() : 255);
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(0x100 | (hidden ? 0x20 : 0) | (ownHeight ? 0x40 : 0)
				| (ownStyle ? 0x80 | info.getStyle() << 16 : DEFAULT_XF << 16));
	}

	private static void writeCellStart(int sid, int size, int row, int col, CellRecord record, LittleEndianOutput out) {
		out.writeShort(sid);
		out.writeShort(size);
		out.writeShort(row);
		out.writeShort(col);
		out.writeShort(xf(record.styleIndex));
	}

	/**
	 * A cell: NUMBER, LABELSST for text of the shared strings, LABEL for other text, BOOLERR for a
	 * boolean or an error, BLANK for a cell with a format alone; a formula as FORMULA, its text
	 * result in the STRING record after it.
	 */
	private static void writeCell(Sheet sheet, int row, int col, CellRecord record, LittleEndianOutput out) {
		int flag = sheet.getCellFlag(row, col);
		if (ValueTypePool.typeOf(record.id) == 2) {
			Ptg[] tokens = CellRef.readTokens(sheet, row, col, true);
			if (tokens != null) {
				writeFormula(sheet, row, col, record, flag, tokens, out);
				return;
			}
		}
		switch (flag) {
			case 0:
				writeCellStart(0x0203, 14, row, col, record, out);
				out.writeDouble(sheet.getNumber(row, col));
				break;
			case 1:
				int textIndex = sheet.getValuePool().textIndex(record.id);
				if (textIndex >= 0) {
					writeCellStart(0x00FD, 10, row, col, record, out);
					out.writeInt(textIndex);
				} else {
					String text = sheet.getCellText(row, col);
					writeCellStart(0x0204, 6 + BiffRecord.stringSize(text, false), row, col, record, out);
					BiffRecord.writeString(out, text, false);
				}
				break;
			case 4:
			case 5:
				writeCellStart(0x0205, 8, row, col, record, out);
				out.writeByte((int) sheet.getNumber(row, col));
				out.writeByte(flag == 5 ? 1 : 0);
				break;
			default:
				writeCellStart(0x0201, 6, row, col, record, out);
				break;
		}
	}

	/**
	 * FORMULA: the cell, its result (a number, or a kind in the first byte and 0xFFFF in the last
	 * two: 0 text, 1 boolean, 2 error, 3 empty text), flags (0x01 calculate on open), the tokens'
	 * length and the tokens, then their extra data.
	 */
	private static void writeFormula(Sheet sheet, int row, int col, CellRecord record, int flag, Ptg[] tokens,
			LittleEndianOutput out) {
		byte[] formula = new byte[Ptg.sizeOf(tokens)];
		Ptg.write(tokens, formula, 0);
		String text = flag == 1 ? sheet.getCellText(row, col) : null;
		writeCellStart(0x0006, 22 + formula.length, row, col, record, out);
		if (flag == 0) {
			out.writeDouble(sheet.getNumber(row, col));
		} else {
			int kind = flag == 1 ? (text.length() > 0 ? 0 : 3) : flag == 4 ? 1 : flag == 5 ? 2 : 3;
			out.writeByte(kind);
			out.writeByte(0);
			out.writeByte(kind == 1 || kind == 2 ? (int) sheet.getNumber(row, col) : 0);
			out.writeByte(0);
			out.writeShort(0);
			out.writeShort(0xFFFF);
		}
		out.writeShort(0x0001);
		out.writeInt(0);
		out.writeShort(formula.length - Ptg.extraOf(tokens));
		out.write(formula);
		if (text != null && text.length() > 0) {
			out.writeShort(0x0207);
			out.writeShort(BiffRecord.stringSize(text, false));
			BiffRecord.writeString(out, text, false);
		}
	}

	/**
	 * SCL, the zoom as a fraction, and WINDOW2: the display flags (0x02 grid, 0x04 headers, 0x08
	 * frozen, 0x10 zeros, 0x20 default grid colour, 0x80 outline symbols, 0x100 frozen without a
	 * split, 0x200 selected), the top row and left column shown and the grid colour; then, for
	 * frozen panes, PANE: the frozen columns and rows, the first row and column below and right of
	 * them, and the active pane (0 bottom right, 1 top right, 2 bottom left).
	 */
	private static void writeWindow(Sheet sheet, LittleEndianOutput out) {
		int zoom = sheet.getBook().getViewState().getZoom();
		if (zoom != ViewState.DEFAULT_ZOOM) {
			out.writeShort(0x00A0);
			out.writeShort(4);
			out.writeShort(zoom);
			out.writeShort(100);
		}
		out.writeShort(0x023E);
		out.writeShort(18);
		out.writeShort((sheet.isShowGridLines() ? 0x02 : 0) | (sheet.isShowRowColHeaders() ? 0x04 : 0) | 0x10
				| (sheet.isDefaultGridColor() ? 0x20 : 0) | 0x80 | (sheet.isSelected() ? 0x200 : 0)
				| (sheet.isFrozen() ? 0x108 : 0));
		// frozen panes start at their own first row and column; the rest scrolls beyond them
		out.writeShort(Math.min(sheet.isFrozen() ? sheet.getFrozenTopRow() : sheet.getTopLeftRow(), MAX_ROW));
		out.writeShort(Math.min(sheet.isFrozen() ? sheet.getFrozenLeftCol() : sheet.getTopLeftCol(), MAX_COL));
		out.writeInt(64);
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(0);
		if (sheet.isFrozen()) {
			int rows = sheet.getFrozenRowCount(), cols = sheet.getFrozenColCount();
			out.writeShort(0x0041);
			out.writeShort(10);
			out.writeShort(cols);
			out.writeShort(rows);
			out.writeShort(Math.min(Math.max(sheet.getTopLeftRow(), sheet.getFrozenTopRow() + rows), MAX_ROW));
			out.writeShort(Math.min(Math.max(sheet.getTopLeftCol(), sheet.getFrozenLeftCol() + cols), MAX_COL));
			out.writeShort(rows == 0 ? 1 : cols == 0 ? 2 : 0);
		}
	}

	/** MERGECELLS: the count and each merged area's rows and columns, at most 1026 a record. */
	private static void writeMerges(Sheet sheet, LittleEndianOutput out) {
		List<CellRange> ranges = new ArrayList<CellRange>();
		sheet.getMerges().collect(new CellRange(0, 0, MAX_ROW, MAX_COL), ranges);
		for (int start = 0; start < ranges.size(); start += 1026) {
			int count = Math.min(1026, ranges.size() - start);
			out.writeShort(0x00E5);
			out.writeShort(2 + count * 8);
			out.writeShort(count);
			for (int i = start; i < start + count; i++) {
				CellRange range = ranges.get(i);
				out.writeShort(range.firstCell.row);
				out.writeShort(range.lastCell.row);
				out.writeShort(range.firstCell.col);
				out.writeShort(range.lastCell.col);
			}
		}
	}

	/**
	 * DVAL, then a DV for each data validation (POI's records): whole numbers and decimals between
	 * two bounds, and lists of the items given, with a drop-down and a stop alert.
	 */
	private static void writeValidations(Sheet sheet, LittleEndianOutput out) {
		List<ValidationBounds> validations = sheet.getValidations().getValidations();
		if (validations.isEmpty()) return;
		org.apache.poi.hssf.record.DVALRecord header = new org.apache.poi.hssf.record.DVALRecord();
		header.setDVRecNo(validations.size());
		out.write(header.serialize());
		for (ValidationBounds validation : validations) {
			boolean list = validation.type == 3;
			org.apache.poi.ss.formula.ptg.Ptg[] first = {list ? new org.apache.poi.ss.formula.ptg.StringPtg(String.join("\0", validation.items))
					: new org.apache.poi.ss.formula.ptg.NumberPtg(validation.min)};
			org.apache.poi.ss.formula.ptg.Ptg[] second = list ? new org.apache.poi.ss.formula.ptg.Ptg[0]
					: new org.apache.poi.ss.formula.ptg.Ptg[] {new org.apache.poi.ss.formula.ptg.NumberPtg(validation.max)};
			CellRange range = validation.range;
			out.write(new org.apache.poi.hssf.record.DVRecord(validation.type, 0, 0, true, false, list, false, null, null, true,
					null, null, first, second, new org.apache.poi.ss.util.CellRangeAddressList(range.firstCell.row,
							Math.min(range.lastCell.row, MAX_ROW), range.firstCell.col, Math.min(range.lastCell.col, MAX_COL))).serialize());
		}
	}
}
