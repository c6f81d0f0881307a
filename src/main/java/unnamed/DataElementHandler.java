package unnamed;

import java.util.Map;

/**
 * Reads a worksheet's hyperlinks onto the sheet. An outside target comes from the sheet part's
 * relationship that the link names (relationship id to target, as WorkbookLoader.getRelTargets
 * gives them); a link without one points at a place in the book.
 */
public final class DataElementHandler extends DefaultElementHandler {
	private final Sheet sheet;
	private final Map<String, String> targets;

	public DataElementHandler(Sheet sheet, Map<String, String> targets) {
		this.sheet = sheet;
		this.targets = targets;
	}

	@Override
	public void startElement(int elementId, XmlNode attributes) {
		XmlNode ref = attributes.getAttribute(4100);
		if (ref == null) {
			return;
		}
		CellRect range = CellRangeUtil.normalize(CellRect.parse(ref.toString().contains(":") ? ref.toString() : ref + ":" + ref));
		XmlNode id = attributes.getAttribute(8193);
		XmlNode location = attributes.getAttribute(XmlTokenReader.LOCATION);
		XmlNode display = attributes.getAttribute(XmlTokenReader.DISPLAY);
		String target = id == null || targets == null ? null : targets.get(id.toString());
		int kind;
		String address;
		if (target != null) {
			kind = target.contains(":") ? CellHyperlink.URL : CellHyperlink.FILE;
			address = location == null ? target : target + "#" + location;
		} else if (location != null) {
			kind = CellHyperlink.INTERNAL;
			address = location.toString();
		} else {
			return;
		}
		sheet.getHyperlinks().addHyperlink(new CellHyperlink(new CellRange(range.getFirstRow(), range.getFirstCol(),
				range.getLastRow(), range.getLastCol()), kind, address, display == null ? address : display.toString()));
	}
}
