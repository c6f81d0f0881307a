package unnamed;

import java.io.File;
import java.io.IOException;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Checks a written binary workbook: an OLE2 compound file that holds a workbook stream, or, for an
 * encrypted package, the stream that carries it.
 */
final class FileValidator {
	private FileValidator() {
	}

	static boolean isValid(String path) {
		try (POIFSFileSystem fs = new POIFSFileSystem(new File(path), true)) {
			return fs.getRoot().hasEntry("Workbook") || fs.getRoot().hasEntry("Book")
					|| fs.getRoot().hasEntry("EncryptedPackage");
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}
}
