package unnamed;

/**
 * Reads a sheet view's pane: where the window is split and whether the split is frozen. A frozen
 * split becomes the current sheet's frozen rows and columns; WorksheetParser reads the values
 * back to pick the selection of the pane in use.
 */
public final class PaneSplitHandler extends DefaultElementHandler {
	private final WorkbookReader workbook;
	private int xSplit;
	private int ySplit;
	private String topLeftCell;
	private boolean frozen;

	public PaneSplitHandler(WorkbookReader workbook) {
		this.workbook = workbook;
	}

	@Override
	public void startElement(int elementId, XmlNode attributes) {
		XmlNode node = attributes.getAttribute(XmlTokenReader.X_SPLIT);
		xSplit = node == null ? 0 : node.toInt();
		node = attributes.getAttribute(XmlTokenReader.Y_SPLIT);
		ySplit = node == null ? 0 : node.toInt();
		node = attributes.getAttribute(4857);
		topLeftCell = node == null ? null : node.toString();
		node = attributes.getAttribute(XmlTokenReader.STATE);
		// "frozen" and "frozenSplit" freeze; "split", the default, only divides the window.
		frozen = node != null && node.toString().startsWith("frozen");
		if (frozen) {
			Sheet sheet = workbook.getCurrentSheet();
			sheet.setFrozenRows(ySplit);
			sheet.setFrozenCols(xSplit);
		}
	}

	public int getXSplit() {
		return xSplit;
	}

	public int getYSplit() {
		return ySplit;
	}

	public String getTopLeftCell() {
		return topLeftCell;
	}

	public boolean isFrozen() {
		return frozen;
	}
}
