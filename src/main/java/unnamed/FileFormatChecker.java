package unnamed;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Checks a written xlsx package: a zip that holds its content types and a workbook part.
 */
final class FileFormatChecker {
	private FileFormatChecker() {
	}

	static boolean isValid(String path) {
		try (ZipFile zip = new ZipFile(path)) {
			return zip.getEntry("[Content_Types].xml") != null && zip.getEntry("xl/workbook.xml") != null;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}
}
