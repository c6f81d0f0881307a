/*
 * Runs the save writers in turn over one XmlContext, each adding its parts through
 * context.packageFactory. The shared strings writer gathers text from every worksheet writer and
 * is written out only after all sheets. write returns false as soon as the styles or a sheet
 * fails, and no later part is written then. A PackageException while making the shared strings or
 * workbook part goes to XmlContext.reportError, and write returns its result.
 */
package unnamed;

import java.io.OutputStream;

/**
 * Writes a workbook's package: the styles first, since the sheets name their cells' styles by
 * the table it builds, then the theme, each sheet, the shared strings, and last the workbook part
 * that lists the sheets by the relationships their parts were given.
 */
public final class PackageWriter extends PartWriter {
	private PackageWriter(XmlContext context) {
		super(context);
	}

	public static PackageWriter forContext(XmlContext context) {
		return new PackageWriter(context);
	}

	@Override
	public final boolean write() {
		StylesWriter stylesWriter = new StylesWriter(context);
		if (!stylesWriter.write())
			return false;
		new ThemeWriter(context).write();
		// One shared strings writer serves every sheet's writer. Its part is made and filled only
		// after the loop, once all sheets have added their strings.
		SharedStringsWriter sharedStringsWriter = new SharedStringsWriter(context);
		SheetBook book = context.workbook;
		for (int i = 0, count = book.getSheetCount(); i < count; i++) {
			// Each sheet's writer gets the same style writer from stylesWriter, so every sheet
			// refers to one style table.
			WorksheetWriter worksheetWriter = new WorksheetWriter(context, sharedStringsWriter, stylesWriter.getStyleWriter());
			worksheetWriter.init(i);
			if (!worksheetWriter.write())
				return false;
		}
		try {
			XmlSerializer serializer = createSerializer(context.packageFactory.createSharedStringsPart().getOutputStream());
			serializer.startDocument();
			serializer.startElement("sst");
			sharedStringsWriter.writeSharedStrings(serializer);
			serializer.endElement("sst");
			serializer.endDocument();
			writeWorkbook(context.packageFactory.createWorkbookPart().getOutputStream());
		} catch (PackageException ex) {
			return XmlContext.reportError(ex);
		}
		return true;
	}

	private void writeWorkbook(OutputStream stream) throws PackageException {
		SheetBook book = context.workbook;
		XmlSerializer serializer = createSerializer(stream);
		serializer.startDocument();
		serializer.startElement("workbook");
		serializer.declareNamespace(null, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		serializer.declareNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		serializer.startElement("bookViews");
		serializer.startElement("workbookView");
		// activeTab is left out when the first sheet, index 0, is active, since 0 is its default.
		if (book.getActiveSheetIndex() > 0)
			serializer.intAttribute("activeTab", book.getActiveSheetIndex());
		serializer.endElement("workbookView");
		serializer.endElement("bookViews");
		serializer.startElement("sheets");
		for (int i = 0, count = book.getSheetCount(); i < count; i++) {
			Sheet sheet = book.getSheet(i);
			serializer.startElement("sheet");
			serializer.attribute("name", sheet.name());
			// sheetId is the 1-based position, so sheet 0 is written with sheetId 1.
			serializer.intAttribute("sheetId", i + 1);
			// 1 hidden, 2 very hidden, as the file gave them
			if (sheet.getHiddenState() == 1)
				serializer.attribute("state", "hidden");
			else if (sheet.getHiddenState() == 2)
				serializer.attribute("state", "veryHidden");
			// This throws PackageException when sheet i's writer never made its part.
			serializer.relAttribute("r", "id", context.packageFactory.getWorksheetRelationshipId(i));
			serializer.endElement("sheet");
		}
		serializer.endElement("sheets");
		new DefinedNamesWriter(context).writeDefinedNames(serializer);
		serializer.endElement("workbook");
		serializer.endDocument();
	}
}
