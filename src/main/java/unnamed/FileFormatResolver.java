package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the file a presentation is read from for one document: the Open XML package is read whole
 * into memory through the package layer, so the file is not held open.
 */
public final class FileFormatResolver {
	private final BaseDocument document;

	public FileFormatResolver(final BaseDocument document) {
		this.document = document;
	}

	/**
	 * The package of the file at the path; for an encrypted package, a deck that waits for its open
	 * password; a binary presentation is converted into a package first; null when it is no
	 * presentation.
	 */
	public final SlideDeck findHandler(final String path) {
		try {
			final AccessorBase converted = PptFileConverter.convert(path, PresentationStorage.getInstance().getTempRoot() + "template/blank.pptx");
			if (converted != null)
				return new SlideDeck(document, converted, PresentationFormat.of(path));
			final InputStream in = new FileInputStream(path);
			try {
				return new SlideDeck(document, PackageLoader.fromStream(in), PresentationFormat.of(path));
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			if (isEncrypted(path))
				return new SlideDeck(document, path, PresentationFormat.of(path));
			PlatformLog.error("DOC", "can't open " + path + ": " + e.getMessage());
			return null;
		}
	}

	/** Whether the file is a compound document holding an encrypted package (an EncryptionInfo stream). */
	private static boolean isEncrypted(final String path) {
		try {
			final InputStream in = new FileInputStream(path);
			try {
				new DocumentSourceWrapper(new OfficeDocument(in));
				return true;
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			return false;
		} catch (final RuntimeException e) {
			return false;
		}
	}
}
