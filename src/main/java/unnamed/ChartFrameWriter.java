/*
 * Writes one drawing graphicFrame element that points at a chart part through relationship id
 * relId; the frame's name and id both come from chartIndex.
 */
package unnamed;

public final class ChartFrameWriter {
	public final void writeChartFrame(XmlSerializer out, String relId, int chartIndex) {
		// 开始写入 graphicFrame头
		out.startElement("xdr", "graphicFrame");
		out.addAttribute("macro", "");

		// nvGraphicFramePr
		out.startElement("xdr", "nvGraphicFramePr");
		out.startElement("xdr", "cNvPr");

		// The id is chartIndex + 1, so index 0 gets id 1, while the name keeps the raw index.
		out.addAttribute("name", "图表 " + chartIndex);
		out.addIntAttribute("id", chartIndex + 1);
		out.endElement("xdr", "cNvPr");
		out.startElement("xdr", "cNvGraphicFramePr");
		out.endElement("xdr", "cNvGraphicFramePr");
		out.endElement("xdr", "nvGraphicFramePr");

		// xfrm
		out.startElement("xdr", "xfrm");
		out.startElement("a", "off");

		// Offset and extent are all written as zero.
		out.addIntAttribute("x", 0);
		out.addIntAttribute("y", 0);
		out.endElement("a", "off");
		out.startElement("a", "ext");

		out.addIntAttribute("cx", 0);
		out.addIntAttribute("cy", 0);
		out.endElement("a", "ext");
		out.endElement("xdr", "xfrm");

		// a.graphic
		out.startElement("a", "graphic");
		out.startElement("a", "graphicData");
		out.addAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");

		out.startElement("c", "chart");
		// Both prefixes are declared on c:chart itself, right after it is opened and before the
		// r:id attribute that uses the r prefix.
		out.declareNamespace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		out.declareNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

		out.addNamespacedAttribute("r", "id", relId);
		out.endElement("c", "chart");
		out.endElement("a", "graphicData");
		out.endElement("a", "graphic");
		out.endElement("xdr", "graphicFrame");
	}
}
