package unnamed;

/**
 * The picture file behind an image fill. It is decoded on demand, at the size it is to be shown,
 * through the registered image factory.
 */
public final class ImageSource {
	private final String path;

	public ImageSource(final String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
	}

	/** The picture decoded to about width by height pixels, or null when the file can't be read. */
	public final Picture loadPicture(final int width, final int height, final boolean keepAspectRatio) {
		return ImageFactoryRegistry.decodeFile(path, width, height, keepAspectRatio);
	}
}
