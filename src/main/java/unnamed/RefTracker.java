package unnamed;

/**
 * Takes down in a RecalcState what a parsed formula refers to: its cells and blocks on its own
 * sheet or, through the extern sheet list, on other sheets of the workbook (those of other
 * workbooks are left out), the references of the names it uses, and whether it calls a volatile
 * function.
 */
final class RefTracker {
	/** Names that use names are followed this deep, so that names defined by each other end. */
	private static final int MAX_NAME_DEPTH = 8;

	private RefTracker() {
	}

	static void track(Ptg[] tokens, Cell cell, FormulaWorkbook workbook, RecalcState sink) {
		track(tokens, cell, workbook, sink, 0);
	}

	private static void track(Ptg[] tokens, Cell cell, FormulaWorkbook workbook, RecalcState sink, int depth) {
		for (Ptg token : tokens) {
			switch (token.getType()) {
				case 0x11:
					// A range built by the : operator can reach anything.
					sink.trackReference();
					break;
				case 0x21:
				case 0x22:
					if (FormulaUtil.isExternalSheet(((RawPtg) token).getFunctionIndex())) sink.trackReference();
					break;
				case 0x24: {
					RefPtg ref = (RefPtg) token;
					sink.addRowRef(cell.getSheetIndex(), ref.getRow(), ref.getCol());
					break;
				}
				case 0x25: {
					AreaPtg area = (AreaPtg) token;
					sink.addAreaRef(cell.getSheetIndex(), area.getFirstRow(), area.getLastRow(), area.getFirstCol(),
							area.getLastCol());
					break;
				}
				case 0x3A: {
					Ref3DPtg ref = (Ref3DPtg) token;
					for (int sheet : sheets(ref.getExternSheetIndex(), cell, workbook)) {
						sink.addRowRef(sheet, ref.getRow(), ref.getCol());
					}
					break;
				}
				case 0x3B: {
					Area3DPtg area = (Area3DPtg) token;
					for (int sheet : sheets(area.getExternSheetIndex(), cell, workbook)) {
						sink.addAreaRef(sheet, area.getFirstRow(), area.getLastRow(), area.getFirstCol(),
								area.getLastCol());
					}
					break;
				}
				case 0x23: {
					if (depth >= MAX_NAME_DEPTH) break;
					NameDefinition name = workbook.getNameDefinition(((NameXPtg) token).getNameIndex());
					if (name != null && name.hasFormula()) {
						track(FormulaUtil.offset(name.getFormulaTokens(), cell.getRowIndex(), cell.getColumn(),
								workbook.getExternSheets()), cell, workbook, sink, depth + 1);
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/** The ids of the sheets of this workbook that an extern sheet covers. */
	private static int[] sheets(int externSheetIndex, Cell cell, FormulaWorkbook workbook) {
		WorkbookSource.ExternName external = workbook.getExternalName(externSheetIndex);
		if (external != null && external.getFormula() != null && external.getFormula().length() != 0)
			return new int[0];
		ColumnSpan span = workbook.getSheetSpan(externSheetIndex);
		if (span == null) return new int[0];
		if (span.isValid()) {
			int[] sheets = new int[span.last - span.first + 1];
			for (int i = 0; i < sheets.length; i++) sheets[i] = workbook.getSheetIndex(span.first + i);
			return sheets;
		}
		if (span.first == -2 && span.last == -2) return new int[] {cell.getSheetIndex()};
		return new int[0];
	}
}
