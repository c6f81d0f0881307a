package unnamed;

/**
 * 位图缓存
 */
public interface BitmapCache {
	
	/**
	 * 获取位图，获取时将会先检查有没有符合大小的位图缓存，有的话便直接使用。
	 * 
	 * @param info 图片信息
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 * @param fill 为真时直接使用已缓存的位图
	 * @param byteLimited 图片字节限制（不小于此值时不解码）
	 * @return 返回位图，如果图片字节太大（无法解码）则返回空
	 */
	BitmapHolder getBitmapLimited(ImageInfo info, int maxWidth, int maxHeight,
			boolean fill, int byteLimited);
	
	/**
	 * 同上
	 */
	BitmapHolder getBitmap(ImageInfo info, int maxWidth, int maxHeight,
			boolean fill);
	
	/**
	 * 释放，释放缓存空间
	 */
	void dispose();
	
	/**
	 * In the shown implementations this decodes without the byte limit of getBitmapLimited.
	 */
	BitmapHolder getBitmapForced(ImageInfo info, int maxWidth, int maxHeight);
	
	/**
	 * A path that was saved as PNG resolves to the PNG's info.
	 */
	ImageInfo getImageInfo(String filePath);
}
