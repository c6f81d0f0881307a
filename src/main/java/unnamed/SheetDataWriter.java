package unnamed;

/**
 * Writes a sheet's sheetData: a row element for each row that has cells or its own height, style
 * or hidden state, and in it a c element for each cell with a value or a style. Text of the book's
 * text pool is written by its index in the shared strings, other text inline. A formula cell
 * keeps its formula, when its tokens can be written as text, and the value it last computed.
 */
public final class SheetDataWriter {
	private final XmlContext context;
	private final SharedStringsWriter sharedStringsWriter;
	private final StyleWriter styleWriter;
	private final Sheet sheet;

	SheetDataWriter(XmlContext context, SharedStringsWriter sharedStringsWriter, StyleWriter styleWriter, Sheet sheet) {
		this.context = context;
		this.sharedStringsWriter = sharedStringsWriter;
		this.styleWriter = styleWriter;
		this.sheet = sheet;
	}

	private int xfIndex(int styleIndex) {
		CellFormat format = context.workbook.getCalcState().getFormat(styleIndex);
		return format != null ? styleWriter.getStyleTable().indexOf(format, styleIndex) : 0;
	}

	public final void write(XmlSerializer out) {
		out.startElement("sheetData");
		CellRange bounds = sheet.getBounds();
		int lastRow = Math.max(bounds.lastCell.row, sheet.getRowInfos().getMaxRow());
		for (int row = 0; row <= lastRow; row++) {
			RowInfo info = sheet.getRowInfos().getRowInfo(row);
			boolean rowStarted = false;
			if (info != null && (info.getHeight() >= 0 || info.getStyle() != 0 || info.isHidden())) {
				startRow(out, row, info);
				rowStarted = true;
			}
			if (row < bounds.firstCell.row) {
				if (rowStarted)
					out.endElement("row");
				continue;
			}
			for (int col = bounds.firstCell.col; col <= bounds.lastCell.col; col++) {
				CellRecord record = sheet.getCellRecord(row, col);
				if (record.isEmpty())
					continue;
				if (!rowStarted) {
					startRow(out, row, null);
					rowStarted = true;
				}
				writeCell(out, row, col, record);
			}
			if (rowStarted)
				out.endElement("row");
		}
		out.endElement("sheetData");
	}

	private void startRow(XmlSerializer out, int row, RowInfo info) {
		out.startElement("row");
		out.intAttribute("r", row + 1);
		if (info != null) {
			if (info.getStyle() != 0) {
				out.intAttribute("s", xfIndex(info.getStyle()));
				out.booleanAttribute("customFormat", true);
			}
			// heights are kept in twentieths of a point, -1 for the sheet's default
			if (info.getHeight() >= 0) {
				out.floatAttribute("ht", info.getHeight() / 20F);
				out.booleanAttribute("customHeight", true);
			}
			if (info.isHidden())
				out.booleanAttribute("hidden", true);
		}
	}

	private void writeCell(XmlSerializer out, int row, int col, CellRecord record) {
		out.startElement("c");
		out.attribute("r", CellAddress.columnName(col) + (row + 1));
		if (record.styleIndex != 0)
			out.intAttribute("s", xfIndex(record.styleIndex));
		ValueTypePool pool = sheet.getValuePool();
		boolean formula = ValueTypePool.typeOf(record.id) == 2;
		String value = null;
		switch (sheet.getCellFlag(row, col)) {
			case 0:
				value = numberText(sheet.getNumber(row, col));
				break;
			case 1:
				int textIndex = formula ? -1 : pool.textIndex(record.id);
				if (textIndex >= 0) {
					out.attribute("t", "s");
					value = Integer.toString(textIndex);
				} else if (formula) {
					out.attribute("t", "str");
					value = XmlContext.escapeControlChars(XmlContext.escapeXml(sheet.getCellText(row, col)));
				} else {
					out.attribute("t", "inlineStr");
					out.startElement("is");
					out.startElement("t");
					out.writeRaw(XmlContext.escapeControlChars(XmlContext.escapeXml(sheet.getCellText(row, col))));
					out.endElement("t");
					out.endElement("is");
				}
				break;
			case 4:
				out.attribute("t", "b");
				value = sheet.getNumber(row, col) != 0 ? "1" : "0";
				break;
			case 5:
				out.attribute("t", "e");
				value = sheet.getCellText(row, col);
				break;
			default:
				break;
		}
		if (formula) {
			String text = formulaText(row, col);
			if (text != null) {
				out.startElement("f");
				out.writeRaw(XmlContext.escapeXml(text));
				out.endElement("f");
			}
		}
		if (value != null) {
			out.startElement("v");
			out.writeRaw(value);
			out.endElement("v");
		}
		out.endElement("c");
	}

	/** The cell's formula as a file writes it; null when it has a token no formula text can show. */
	private String formulaText(int row, int col) {
		try {
			return FormulaFormatter.format(new SheetAccess(context.workbook), CellRef.readTokens(sheet, row, col, true),
					FormulaOptions.getDefault());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A whole number without a decimal point, others as Java writes a double. */
	static String numberText(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		return Double.toString(value);
	}
}
