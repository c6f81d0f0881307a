package unnamed;

/**
 * The spreadsheet's path helper: the file name of a document path.
 */
public final class ccu {
	private ccu() {
	}

	/** "/sdcard/a.xls" gives "a.xls". */
	public static String jc(String path) {
		return StringUtil.getFileName(path);
	}
}
