package unnamed;

import java.io.OutputStream;

/**
 * Writes the drawing part of a sheet that has pictures or charts, which the worksheet's drawing
 * element names. The objects keep no anchors or content of their own yet, so the part holds the
 * drawing's root alone.
 */
public final class DrawingWriter {
	private final Sheet sheet;
	private final XmlContext context;

	DrawingWriter(Sheet sheet, XmlContext context) {
		this.sheet = sheet;
		this.context = context;
	}

	private boolean hasDrawingObjects() {
		for (DrawingObject object : sheet.getDrawing().getObjects()) {
			if (object instanceof ChartObject || object instanceof ImageObject)
				return true;
		}
		return false;
	}

	/** Nothing goes into the worksheet itself at this place; the drawing part is made beside it. */
	public final void write(XmlSerializer worksheet) {
		if (!hasDrawingObjects())
			return;
		OutputStream stream;
		try {
			stream = context.packageFactory.createDrawingPart(context.workbook.indexOfSheet(sheet)).getOutputStream();
		} catch (PackageException ex) {
			XmlContext.reportError(ex);
			return;
		}
		XmlSerializer serializer = new XmlSerializer(stream);
		serializer.startDocument();
		serializer.startElement("xdr", "wsDr");
		serializer.declareNamespace("xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
		serializer.declareNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		serializer.endElement("xdr", "wsDr");
		serializer.endDocument();
	}
}
