/*
 * Creates, decodes from a file path, or wraps platform bitmaps as Pictures.
 */
package unnamed;

public interface ImageFactory
{
	public Picture createBitmap(int paramInt1, int paramInt2, BitmapConfig paramBitmapConfig);

	public Picture decodeFile(String paramString, int paramInt1, int paramInt2, boolean paramBoolean);

	public Picture wrapBitmap(Object paramObject);
}
