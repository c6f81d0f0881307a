package unnamed;

/**
 * Reads a worksheet's protection onto the sheet it is bound to before each use: whether the sheet
 * is protected, its password hash, and the actions a protected sheet still allows (an attribute
 * "1" protects its action, "0" allows it).
 */
public final class SheetPropertiesHandler extends DefaultElementHandler {
	private Sheet sheet;

	/** The workbook is handed in for the sheets it is to be bound to, one after another. */
	public SheetPropertiesHandler(WorkbookReader workbook) {
	}

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public void startElement(int elementId, XmlNode attributes) {
		SheetProtection protection = sheet.getProtection();
		XmlNode on = attributes.getAttribute(XmlTokenReader.SHEET);
		protection.setProtected(on != null && on.toBoolean());
		XmlNode password = attributes.getAttribute(XmlTokenReader.PASSWORD);
		if (password != null) {
			try {
				protection.passwordHash = Integer.parseInt(password.toString(), 16);
			} catch (NumberFormatException e) {
				// a hash the file doesn't write in hex is left out
			}
		}
		for (int i = 0; i < PROTECTED_ACTIONS.length; i++) {
			XmlNode action = attributes.getAttribute(XmlTokenReader.OBJECTS + i);
			if (action != null) {
				protection.setAllowed(PROTECTED_ACTIONS[i], !action.toBoolean());
			}
		}
	}

	/** The actions in the order of their attributes' token ids, from XmlTokenReader.OBJECTS on. */
	private static final int[] PROTECTED_ACTIONS = { SheetProtection.OBJECTS, SheetProtection.SCENARIOS,
			SheetProtection.FORMAT_CELLS, SheetProtection.FORMAT_COLUMNS, SheetProtection.FORMAT_ROWS,
			SheetProtection.INSERT_COLUMNS, SheetProtection.INSERT_ROWS, SheetProtection.INSERT_HYPERLINKS,
			SheetProtection.DELETE_COLUMNS, SheetProtection.DELETE_ROWS, SheetProtection.SELECT_LOCKED_CELLS,
			SheetProtection.SORT, SheetProtection.AUTO_FILTER, SheetProtection.PIVOT_TABLES,
			SheetProtection.SELECT_UNLOCKED_CELLS };
}
