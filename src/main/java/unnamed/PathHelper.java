package unnamed;

/**
 * The spreadsheet's path helper: the file name of a document path.
 */
public final class PathHelper {
	private PathHelper() {
	}

	/** "/sdcard/a.xls" gives "a.xls". */
	public static String getFileName(String path) {
		return StringUtil.getFileName(path);
	}
}
