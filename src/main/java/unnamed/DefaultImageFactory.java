package unnamed;

/**
 * Forwards to BitmapPicture; the decode size and aspect flag pass through
 * unchanged.
 */
public final class DefaultImageFactory
	implements ImageFactory
{
	@Override
	public final Picture createBitmap(int width, int height, BitmapConfig config)
	{
		return BitmapPicture.create(width, height, config);
	}

	@Override
	public final Picture decodeFile(String filePath, int thumbnailWidth, int thumbnailHeight, boolean keepAspectRatio)
	{
		return BitmapPicture.decodeFile(filePath, thumbnailWidth, thumbnailHeight, keepAspectRatio);
	}

	@Override
	public final Picture wrapBitmap(Object bitmap)
	{
		return BitmapPicture.wrap(bitmap);
	}
}
