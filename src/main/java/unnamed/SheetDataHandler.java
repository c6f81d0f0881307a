package unnamed;

/**
 * Reads a worksheet's rows and cells into the workbook's current sheet: shared and inline
 * strings, numbers, booleans and errors, and formulas with the value the file cached for them; a
 * cell of a shared formula takes its first cell's formula, its relative references moved as far as
 * the cell lies from that one. A formula the parser can't read keeps only that value. Cells past
 * the xls grid are left out.
 */
public final class SheetDataHandler extends DefaultElementHandler {
	private final WorkbookReader workbook;
	private Sheet sheet;
	private int rowCount;
	private int row = -1;
	private int col;
	private String type;
	private int style;
	private String value;
	private String formula;
	/** A shared formula's index while its f element is read; each index's formula text, row and column. */
	private String sharedIndex;
	private final java.util.HashMap<String, Object[]> sharedFormulas = new java.util.HashMap<String, Object[]>();
	/** How far the cell's formula moves its relative references: a cell of a shared formula from its first cell. */
	private int shiftRows, shiftCols;
	private StringBuilder inlineText = new StringBuilder();
	private String text;

	public SheetDataHandler(WorkbookReader workbook) {
		this.workbook = workbook;
	}

	public int getRowCount() {
		return rowCount;
	}

	@Override
	public ElementHandler getChildHandler(int elementId) {
		switch (elementId) {
		case XmlTokenReader.ROW:
		case XmlTokenReader.CELL:
		case XmlTokenReader.VALUE:
		case XmlTokenReader.FORMULA:
		case XmlTokenReader.INLINE_STRING:
		case XmlTokenReader.REFERENCE:
		case XmlTokenReader.TEXT:
			return this;
		default:
			return null;
		}
	}

	@Override
	public void startElement(int elementId, XmlNode attributes) {
		text = null;
		if (elementId == 4772) {
			sheet = workbook.getCurrentSheet();
			sharedFormulas.clear();
		} else if (elementId == XmlTokenReader.ROW) {
			rowCount++;
			XmlNode number = attributes.getAttribute(XmlTokenReader.REFERENCE);
			row = number == null ? row + 1 : number.toInt() - 1;
			col = -1;
			if (row > CellRange.MAX_ROW) {
				return;
			}
			XmlNode height = attributes.getAttribute(XmlTokenReader.HEIGHT);
			XmlNode custom = attributes.getAttribute(XmlTokenReader.CUSTOM_HEIGHT);
			if (height != null && custom != null && custom.toBoolean()) {
				// Points to twips, as the xls format keeps row heights.
				sheet.setRowHeight(row, (short) Math.min(height.toDouble() * 20, Short.MAX_VALUE));
			}
			XmlNode hidden = attributes.getAttribute(XmlTokenReader.HIDDEN);
			if (hidden != null && hidden.toBoolean()) {
				sheet.setRowHidden(row, true);
			}
		} else if (elementId == XmlTokenReader.CELL) {
			XmlNode ref = attributes.getAttribute(XmlTokenReader.REFERENCE);
			col = ref == null ? col + 1 : CellValueParser.getColumnIndex(ref.toString());
			XmlNode cellType = attributes.getAttribute(XmlTokenReader.TEXT);
			type = cellType == null ? "n" : cellType.toString();
			XmlNode styleIndex = attributes.getAttribute(XmlTokenReader.STYLE);
			style = styleIndex == null ? 0 : workbook.getCellFormatIndex(styleIndex.toInt());
			value = null;
			formula = null;
			shiftRows = shiftCols = 0;
			inlineText.setLength(0);
		} else if (elementId == XmlTokenReader.FORMULA) {
			XmlNode kind = attributes.getAttribute(XmlTokenReader.TEXT);
			XmlNode index = attributes.getAttribute(XmlTokenReader.SHARED_INDEX);
			sharedIndex = kind != null && "shared".equals(kind.toString()) && index != null ? index.toString() : null;
		}
	}

	@Override
	public void characters(String content) {
		text = content;
	}

	@Override
	public void endElement(int elementId) {
		if (elementId == XmlTokenReader.VALUE) {
			value = text;
		} else if (elementId == XmlTokenReader.FORMULA) {
			formula = text;
			Object[] shared = sharedIndex == null ? null : sharedFormulas.get(sharedIndex);
			if (sharedIndex != null && text != null && text.length() > 0) {
				sharedFormulas.put(sharedIndex, new Object[] {text, row, col});
			} else if (shared != null) {
				formula = (String) shared[0];
				shiftRows = row - (Integer) shared[1];
				shiftCols = col - (Integer) shared[2];
			}
		} else if (elementId == XmlTokenReader.TEXT && text != null) {
			inlineText.append(text);
		} else if (elementId == XmlTokenReader.CELL && row <= CellRange.MAX_ROW && col >= 0 && col <= CellRange.MAX_COL) {
			storeCell();
		}
		text = null;
	}

	/** Stores a cell that the xls reader found, its type and value given as a worksheet part writes them. */
	void storeCell(Sheet sheet, int row, int col, int style, String type, String value, String formula) {
		this.sheet = sheet;
		this.row = row;
		this.col = col;
		this.style = style;
		this.type = type;
		this.value = value;
		this.formula = formula;
		shiftRows = shiftCols = 0;
		storeCell();
	}

	private void storeCell() {
		if (style != 0) {
			sheet.setCellStyle(row, col, style);
		}
		ValueTypePool pool = sheet.getValuePool();
		boolean hasFormula = false;
		if (formula != null && formula.length() > 0) {
			try {
				SheetBook book = sheet.getSheetBook();
				Ptg[] tokens = FormulaParser.parse(formula, new SheetAccess(book), 0, book.indexOfSheet(sheet), ExcelVersion.EXCEL97, null);
				for (Ptg token : tokens) {
					if (token instanceof RefPtg) {
						RefPtg ref = (RefPtg) token;
						if (ref.isRowRelative()) ref.setRow(ref.getRow() + shiftRows);
						if (ref.isColRelative()) ref.setCol(ref.getCol() + shiftCols);
					} else if (token instanceof AreaPtg) {
						AreaPtg area = (AreaPtg) token;
						if (area.isRelFirstRow()) area.setFirstRow(area.getFirstRow() + shiftRows);
						if (area.isRelLastRow()) area.setLastRow(area.getLastRow() + shiftRows);
						if (area.isRelFirstCol()) area.setFirstCol(area.getFirstCol() + shiftCols);
						if (area.isRelLastCol()) area.setLastCol(area.getLastCol() + shiftCols);
					}
				}
				new CellRef(row, col, sheet, pool).setTokens(tokens, true);
				hasFormula = true;
			} catch (RuntimeException e) {
				// the cached value below stands in for a formula that can't be read
			}
		}
		int valueId;
		if ("inlineStr".equals(type)) {
			valueId = pool.stringTableId(inlineText.toString());
		} else if (value == null) {
			return;
		} else if ("s".equals(type)) {
			valueId = pool.stringTableId(workbook.getSharedString(Integer.parseInt(value.trim())));
		} else if ("str".equals(type)) {
			valueId = pool.stringTableId(value);
		} else if ("b".equals(type)) {
			valueId = ValueTypePool.boolId("1".equals(value.trim()));
		} else if ("e".equals(type)) {
			int index = java.util.Arrays.asList(ERROR_TEXTS).indexOf(value.trim());
			if (index < 0) {
				return;
			}
			valueId = ValueTypePool.errorCodeId(ERROR_CODES[index]);
		} else {
			try {
				valueId = pool.numberId(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				valueId = pool.stringTableId(value);
			}
		}
		if (hasFormula) {
			// The formula keeps its value in its own record, as a calculation leaves it.
			CellRecord record = sheet.getCellRecord(row, col);
			ValueRecord formulaRecord = new ValueRecord();
			pool.readBytes(record.id, formulaRecord);
			formulaRecord.setValueId(valueId);
			record.id = pool.bytesId(formulaRecord);
			sheet.writeCell(row, col, record);
		} else {
			CellRecord record = sheet.getCellRecord(row, col);
			record.idType = 0;
			record.id = valueId;
			sheet.writeCell(row, col, record);
		}
	}

	/** The error values as the file writes them, and their codes in the same order. */
	private static final String[] ERROR_TEXTS = { "#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A" };
	private static final int[] ERROR_CODES = { 0, 7, 15, 23, 29, 36, 42 };
}
