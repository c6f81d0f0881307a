package unnamed;

/**
 * The format of a spreadsheet file as FormatDetector finds it from the file's content.
 */
public enum ImageFormat {
	XLS,
	XLSX,
	UNKNOWN;
}
