/*
 * Serves bitmaps by index through the shared BitmapCache. getBitmap returns the cached bitmap, or
 * asks the cache to read it when none is cached. loadBitmap wraps the raw bytes in a ByteSource
 * and stores them under the index.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 位图资源提供类
 */
public final class BitmapProvider implements BitmapSource {
    
    /**
     * 获取实例
     * @return (BitmapProvider) 实例
     */
    public static BitmapProvider getInstance() {
        // Created on the first call and reused by every later call.
        if (instance == null) {
            instance = new BitmapProvider();
        }
        
        return instance;
    }
    
    @Override
    public final Bitmap getBitmap(int bitmapIndex) {
        Bitmap bitmap = null;
        
        BitmapCache cache = BitmapCache.getInstance();
        // 根据索引获取缓存的位图
        bitmap = cache.getCachedBitmap(bitmapIndex);
        // 没有找到
        if (bitmap == null) {
            // 根据索引读取图片
            bitmap = cache.readBitmap(bitmapIndex);
        }
        
        return bitmap;
    }
    
    @Override
    public final boolean loadBitmap(int bitmapIndex, byte[] data) {
        ByteSource ds = new ByteSource(data);
        // Reports whatever putBitmap returns for storing the wrapped bytes.
        return BitmapCache.getInstance().putBitmap(bitmapIndex, ds, (byte) 6);
    }
    
    /**
     * 唯一实例
     */
    static BitmapProvider instance = null;
}
