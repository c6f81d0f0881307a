package unnamed;

/**
 * Reads a worksheet's data validations into its ValidationList: whole-number and decimal ones
 * between the bounds of formula1 and formula2, and lists whose formula1 gives the items, quoted
 * and comma-separated or as a block of the sheet's own cells. Other kinds and operators are left
 * out, as the sheet has no use for them.
 */
public final class DataValidationsHandler extends DefaultElementHandler {
	private final Sheet sheet;
	private int type;
	private String[] blocks;
	private int formula;
	private String formula1, formula2;

	public DataValidationsHandler(Sheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public ElementHandler getChildHandler(int elementId) {
		return elementId == XmlTokenReader.DATA_VALIDATION || elementId == XmlTokenReader.FORMULA1
				|| elementId == XmlTokenReader.FORMULA2 ? this : null;
	}

	@Override
	public void startElement(int elementId, XmlNode attributes) {
		formula = elementId;
		if (elementId != XmlTokenReader.DATA_VALIDATION) return;
		XmlNode kind = attributes.getAttribute(XmlTokenReader.TYPE);
		XmlNode operator = attributes.getAttribute(XmlTokenReader.OPERATOR);
		XmlNode sqref = attributes.getAttribute(4735);
		String name = kind == null ? "" : kind.toString();
		type = name.equals("whole") ? 1 : name.equals("decimal") ? 2 : name.equals("list") ? 3 : 0;
		if (operator != null && !operator.toString().equals("between")) type = 0;
		blocks = sqref == null ? new String[0] : sqref.toString().trim().split("\\s+");
		formula1 = formula2 = null;
	}

	@Override
	public void characters(String text) {
		if (formula == XmlTokenReader.FORMULA1) formula1 = text;
		else if (formula == XmlTokenReader.FORMULA2) formula2 = text;
	}

	@Override
	public void endElement(int elementId) {
		if (elementId != XmlTokenReader.DATA_VALIDATION || type == 0 || formula1 == null) return;
		try {
			for (String block : blocks) {
				if (block.isEmpty()) continue;
				CellRect rect = CellRect.parse(block);
				CellRange range = new CellRange(rect.getFirstRow(), rect.getFirstCol(), rect.getLastRow(), rect.getLastCol());
				ValidationBounds validation;
				if (type == 3) {
					validation = new ValidationBounds(range, type, 0, 0);
					addItems(validation, formula1.trim());
				} else {
					if (formula2 == null) return;
					validation = new ValidationBounds(range, type, Double.parseDouble(formula1.trim()),
							Double.parseDouble(formula2.trim()));
				}
				sheet.getValidations().add(validation);
			}
		} catch (RuntimeException e) {
			// a bound that is a formula, or a list from another sheet, is not kept
		}
	}

	private void addItems(ValidationBounds validation, String source) {
		if (source.startsWith("\"")) {
			for (String item : source.substring(1, source.length() - 1).split(",")) {
				validation.items.add(item.trim());
			}
			return;
		}
		if (source.indexOf('!') >= 0) throw new IllegalArgumentException(source);
		CellRect cells = CellRect.parse(source);
		for (int row = cells.getFirstRow(); row <= cells.getLastRow(); row++) {
			for (int col = cells.getFirstCol(); col <= cells.getLastCol(); col++) {
				validation.items.add(sheet.getCellText(row, col));
			}
		}
	}
}
