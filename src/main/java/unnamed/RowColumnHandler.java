package unnamed;

/**
 * Reads a worksheet's column definitions: each one gives its columns (min to max, counted from 1)
 * a width in characters, kept in 1/256 of a character as the xls format keeps it, and hides them.
 */
public final class RowColumnHandler extends DefaultElementHandler {
	private final Sheet sheet;
	/** The workbook is handed in for the columns' styles, which are not read yet. */
	public RowColumnHandler(Sheet sheet, WorkbookReader workbook) {
		this.sheet = sheet;
	}

	@Override
	public ElementHandler getChildHandler(int elementId) {
		return elementId == XmlTokenReader.COLUMN ? this : null;
	}

	@Override
	public void startElement(int elementId, XmlNode attributes) {
		XmlNode min = attributes.getAttribute(XmlTokenReader.MIN);
		XmlNode max = attributes.getAttribute(XmlTokenReader.MAX);
		if (elementId != XmlTokenReader.COLUMN || min == null) {
			return;
		}
		int last = Math.min(max == null ? min.toInt() : max.toInt(), CellRange.MAX_COL + 1);
		XmlNode width = attributes.getAttribute(XmlTokenReader.WIDTH);
		XmlNode hidden = attributes.getAttribute(XmlTokenReader.HIDDEN);
		for (int col = min.toInt() - 1; col < last; col++) {
			if (width != null) {
				sheet.setColWidth((short) col, (short) Math.min(width.toDouble() * 256, Short.MAX_VALUE));
			}
			if (hidden != null && hidden.toBoolean()) {
				sheet.setColHidden((short) col, true);
			}
		}
	}
}
