/*
 * Writes one drawing pic element whose image is the part at relationship id relId, stretched to
 * fill a plain rectangle.
 */
package unnamed;

public final class PictureFrameWriter {
	public final void writePictureFrame(XmlSerializer out, String relId, int pictureIndex) {
		out.startElement("xdr", "pic");
		out.startElement("xdr", "nvPicPr");
		out.startElement("xdr", "cNvPr");

		// The id is pictureIndex + 1, so index 0 gets id 1.
		out.addAttribute("name", "图片 " + pictureIndex);
		out.addIntAttribute("id", pictureIndex + 1);
		out.endElement("xdr", "cNvPr");
		out.startElement("xdr", "cNvPicPr");
		out.endElement("xdr", "cNvPicPr");
		out.endElement("xdr", "nvPicPr");

		out.startElement("xdr", "blipFill");
		out.startElement("a", "blip");
		// The r prefix is declared on a:blip so that its r:embed attribute resolves.
		out.declareNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		out.addNamespacedAttribute("r", "embed", relId);
		out.endElement("a", "blip");
		out.startElement("a", "stretch");
		out.startElement("a", "fillRect");
		out.endElement("a", "fillRect");
		out.endElement("a", "stretch");
		out.endElement("xdr", "blipFill");
		out.startElement("xdr", "spPr");
		out.startElement("a", "prstGeom");
		out.addAttribute("prst", "rect");
		out.endElement("a", "prstGeom");
		out.endElement("xdr", "spPr");
		out.endElement("xdr", "pic");
	}
}
