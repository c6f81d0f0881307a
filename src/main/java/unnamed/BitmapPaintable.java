package unnamed;

/**
 * Paints with a bitmap that the image cache holds under bitmapId; -1 when the file was missing.
 */
public final class BitmapPaintable extends Paintable {
	private final int bitmapId;

	public BitmapPaintable(final int bitmapId) {
		this.bitmapId = bitmapId;
	}

	public final int getBitmapId() {
		return bitmapId;
	}
}
