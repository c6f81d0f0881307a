/*
 * Writes the workbook's defined names as one definedNames element. Each record that is not deleted
 * and has tokens is turned into formula text, then written as a definedName with its name, an
 * optional sheet scope and a hidden flag.
 */
package unnamed;

public final class DefinedNamesWriter {
	private XmlContext writerContext;
	private SheetBook workbook;
	private LinkTable nameTable;

	public DefinedNamesWriter(XmlContext context) {
		this.writerContext = context;
		this.workbook = this.writerContext.workbook;
		this.nameTable = this.workbook.getLinkTable();
	}

	public final void writeDefinedNames(XmlSerializer out) {
		// The wrapper is written whenever any record exists, even if every record is later
		// skipped.
		if (this.nameTable.getNameCount() > 0) {
			out.startElement("definedNames");

			int definedNameCount = this.nameTable.getNameCount();
			int definedNameIndex = 0;
			while (definedNameIndex < definedNameCount) {
				NameRecord definedNameRecord = this.nameTable.getNameRecord(definedNameIndex);
				if (!definedNameRecord.isDeleted()) {
					Ptg[] formulaTokens = definedNameRecord.getTokens();
					if (formulaTokens != null && formulaTokens.length != 0) {
						String formulaString = null;
						// A formatting failure only logs; formulaString stays null and the name is
						// left out.
						try {
							formulaString = FormulaFormatter.format(new SheetAccess(this.workbook),
									FormulaUtil.subTokens(formulaTokens, 4), FormulaOptions.getDefault());
						} catch (Exception e) {
							System.out.println("在写workbook数据时 解析公式函数不能解析出String");
							e.printStackTrace();
						}
						if (formulaString != null && formulaString.length() != 0) {
							out.startElement("definedName");

							String definedNameAttr = definedNameRecord.getName();
							if (definedNameRecord.isBuiltinName()) {
								int builtInNameIndex = definedNameRecord.getBuiltinIndex();
								// Built-in indices 6, 7 and 13 get fixed _xlnm names; other
								// built-ins keep getName().
								switch (builtInNameIndex) {
								case 6:
									definedNameAttr = "_xlnm.Print_Area";
									break;
								case 7:
									definedNameAttr = "_xlnm.Print_Titles";
									break;
								case 13:
									definedNameAttr = "_xlnm._FilterDatabase";
								}

							}
							out.addAttribute("name", definedNameAttr.replaceAll("~", "_"));

							// Sheet index 0 means workbook scope and writes no localSheetId; sheet
							// index 3 writes localSheetId 2.
							int localSheetIndex = definedNameRecord.getSheetIndex() - 1;

							if (localSheetIndex != -1) {
								out.addIntAttribute("localSheetId", definedNameRecord.getSheetIndex() - 1);
							}

							if (definedNameRecord.isHidden()) {
								out.addBooleanAttribute("hidden", definedNameRecord.isHidden());
							}

							// Names in the formula are replaced before escaping, and the result
							// becomes the element's text content.
							formulaString = this.writerContext.replaceNamesWithIndices(formulaString);
							out.writeRaw(XmlContext.escapeXml(formulaString));

							out.endElement("definedName");
						}
					}
				}
				definedNameIndex++;
			}
			out.endElement("definedNames");
		}
	}
}
