/*
 * Adds a merged region to the sheet for each merge-cell child whose reference spans a range of
 * cells.
 */
package unnamed;

/** Reads a worksheet's merged cells: each child's reference becomes a merged region of the sheet. */
public final class MergeCellsHandler extends DefaultElementHandler {
	private final Sheet sheet;

	public MergeCellsHandler(Sheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public ElementHandler getChildHandler(int elementId) {
		// Merge-cell children are read by this same handler, and any other child gets null.
		return elementId == XmlTokenReader.MERGE_CELL ? this : null;
	}

	@Override
	public void startElement(int elementId, XmlNode attributes) {
		XmlNode ref = attributes.getAttribute(4100);
		// A reference without a colon names a single cell, so no region is added for it.
		if (elementId == XmlTokenReader.MERGE_CELL && ref != null && ref.toString().contains(":")) {
			CellRect range = CellRangeUtil.normalize(CellRect.parse(ref.toString()));
			sheet.addMergedRegion(new CellRange(range.getFirstRow(), range.getFirstCol(), range.getLastRow(), range.getLastCol()));
		}
	}
}
