package unnamed;

/**
 * The file formats a presentation document is read from: the binary format and the Open XML one.
 */
public enum PresentationFormat {
	IMPRESS_PPT,
	IMPRESS_PPTX;

	/** The format of a file, told by its name's extension. */
	public static PresentationFormat of(final String path) {
		return path != null && path.toLowerCase().endsWith(".ppt") ? IMPRESS_PPT : IMPRESS_PPTX;
	}
}
