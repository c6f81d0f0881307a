package unnamed;

/**
 * The parts of a spreadsheet package that the workbook is read from and written to: each one's
 * content type, the type of the relationship that points at it, and for a part that stands once
 * per sheet its file name, with "#" for the sheet's number.
 */
public enum AppConstants {
	/** The main part of a macro-enabled workbook; a plain one has the sheet.main+xml type. */
	WORKBOOK("application/vnd.ms-excel.sheet.macroEnabled.main+xml",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", null),
	WORKSHEET("application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet", "/xl/worksheets/sheet#.xml"),
	CHARTSHEET("application/vnd.openxmlformats-officedocument.spreadsheetml.chartsheet+xml",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet", "/xl/chartsheets/sheet#.xml"),
	DRAWING("application/vnd.openxmlformats-officedocument.drawing+xml",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing", "/xl/drawings/drawing#.xml"),
	STYLES("application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles", "/xl/styles.xml"),
	SHARED_STRINGS("application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings", "/xl/sharedStrings.xml"),
	CALC_CHAIN("application/vnd.openxmlformats-officedocument.spreadsheetml.calcChain+xml",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain", "/xl/calcChain.xml"),
	/** A link to another workbook, which the workbook's external references name by id. */
	EXTRA_PART("application/vnd.openxmlformats-officedocument.spreadsheetml.externalLink+xml",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink", "/xl/externalLinks/externalLink#.xml"),
	HYPERLINK(null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", null),
	CORE_PROPERTIES("application/vnd.openxmlformats-package.core-properties+xml",
			"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "/docProps/core.xml"),
	TABLE("application/vnd.openxmlformats-officedocument.spreadsheetml.table+xml",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/table", "/xl/tables/table#.xml");

	private final String contentType;
	private final String relationshipType;
	private final String defaultFileName;

	AppConstants(String contentType, String relationshipType, String defaultFileName) {
		this.contentType = contentType;
		this.relationshipType = relationshipType;
		this.defaultFileName = defaultFileName;
	}

	public String getContentType() {
		return contentType;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public String getDefaultFileName() {
		return defaultFileName;
	}
}
