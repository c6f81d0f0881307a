/*
 * Writes printOptions only when a centring flag is set, then always writes pageMargins and
 * pageSetup. The page margins come from the sheet's HeaderFooter, while the header and footer
 * margins and every pageSetup value come from its PrintSetup.
 */
package unnamed;

/**
 * Writes a sheet's print options, page margins and page setup, in the schema's order, from its
 * header/footer settings and their PrintSetup. Margins are in inches.
 */
public final class PageSetupWriter {
	private final Sheet sheet;

	PageSetupWriter(Sheet sheet) {
		this.sheet = sheet;
	}

	public final void write(XmlSerializer out) {
		HeaderFooter layout = sheet.getHeaderFooter();
		PrintSetup printSetup = layout.getPrintSetup();
		// With neither flag set the whole element is left out, and each centring attribute is
		// written only when it is true.
		if (layout.isHorizontallyCentered() || layout.isVerticallyCentered()) {
			out.startElement("printOptions");
			if (layout.isHorizontallyCentered())
				out.booleanAttribute("horizontalCentered", true);
			if (layout.isVerticallyCentered())
				out.booleanAttribute("verticalCentered", true);
			out.endElement("printOptions");
		}
		out.startElement("pageMargins");
		// Double.toString keeps the full value, so 0.75 is written as "0.75".
		out.attribute("left", Double.toString(layout.getLeftMargin()));
		out.attribute("right", Double.toString(layout.getRightMargin()));
		out.attribute("top", Double.toString(layout.getTopMargin()));
		out.attribute("bottom", Double.toString(layout.getBottomMargin()));
		out.attribute("header", Double.toString(printSetup.headerMargin));
		out.attribute("footer", Double.toString(printSetup.footerMargin));
		out.endElement("pageMargins");
		out.startElement("pageSetup");
		out.intAttribute("paperSize", printSetup.paperSize);
		// Scale and fit are alternatives: with useScale only scale (say 100) is written, else
		// fitToWidth and fitToHeight, where 0 means as many pages as needed.
		if (printSetup.useScale) {
			out.intAttribute("scale", printSetup.scale);
		} else {
			out.intAttribute("fitToWidth", printSetup.fitWidth);
			out.intAttribute("fitToHeight", printSetup.fitHeight);
		}
		// pageOrder appears only for leftToRight; otherwise the attribute is omitted.
		if (printSetup.leftToRight)
			out.attribute("pageOrder", "overThenDown");
		out.attribute("orientation", printSetup.portrait ? "portrait" : "landscape");
		if (printSetup.blackAndWhite)
			out.booleanAttribute("blackAndWhite", true);
		// A single copy writes no copies attribute.
		if (printSetup.copies > 1)
			out.intAttribute("copies", printSetup.copies);
		out.endElement("pageSetup");
	}
}
