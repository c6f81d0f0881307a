package unnamed;

/**
 * An entry of a binary presentation's picture store (a blip store entry, 0xF007): the picture a
 * fill or picture shape names by its 1-based index, with the kind of picture it is. Its code is the
 * entry's tag, from which a pattern fill takes its preset pattern.
 */
public final class ColorEntry {
	private final short code;
	private final String extension;
	private final String contentType;
	private final byte[] data;

	public ColorEntry(final short code, final String extension, final String contentType, final byte[] data) {
		this.code = code;
		this.extension = extension;
		this.contentType = contentType;
		this.data = data;
	}

	public final short getCode() {
		return code;
	}

	/** The picture's file extension, such as png; null when the picture's kind is not written. */
	public final String getExtension() {
		return extension;
	}

	public final String getContentType() {
		return contentType;
	}

	public final byte[] getData() {
		return data;
	}
}
