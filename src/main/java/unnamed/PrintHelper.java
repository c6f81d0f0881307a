package unnamed;

import java.io.File;

/**
 * File-name helpers of the spreadsheet's save and print code.
 */
public final class PrintHelper {
	private PrintHelper() {
	}

	/** The extension without its dot: "/sdcard/a.xlsx" gives "xlsx", a name without one gives "". */
	public static String getExtension(String path) {
		return StringUtil.getFileExtension(path);
	}

	/** The path without the extension of its file name: "/sdcard/a.xlsx" gives "/sdcard/a". */
	public static String removeExtension(String path) {
		int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		int dot = path.lastIndexOf('.');
		return dot > slash ? path.substring(0, dot) : path;
	}

	/** The same as removeExtension, under the name the pad's print panel uses. */
	public static String getBaseName(String path) {
		return removeExtension(path);
	}

	/** The absolute form of the path, so that a print job names the file the same way each time. */
	public static String resolvePath(String path) {
		return new File(path).getAbsolutePath();
	}
}
