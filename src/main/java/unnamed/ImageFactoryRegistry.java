/*
 * Static holder for the single ImageFactory, which each static method forwards to unchanged;
 * setFactory must be called first or the calls throw NullPointerException, and calling it again
 * replaces the factory for every later call.
 */
package unnamed;

public final class ImageFactoryRegistry
{
	private static ImageFactory factory;

	public static void setFactory(ImageFactory paramImageFactory)
	{
		factory = paramImageFactory;
	}

	public static Picture createBitmap(int width, int height, BitmapConfig config)
	{
		return factory.createBitmap(width, height, config);
	}

	public static Picture decodeFile(String filePath, int thumbnailWidth, int thumbnailHeight, boolean keepAspectRatio)
	{
		return factory.decodeFile(filePath, thumbnailWidth, thumbnailHeight, keepAspectRatio);
	}

	public static Picture wrapBitmap(Object bitmap)
	{
		return factory.wrapBitmap(bitmap);
	}
}
