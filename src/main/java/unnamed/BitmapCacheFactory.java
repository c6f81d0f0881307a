/*
 * Hands out one shared BitmapCache: sCustomCache when it is set, otherwise an instance built on
 * the first call and reused afterwards.
 */
package unnamed;

import android.os.Build;

/**
 * 位图缓存工厂
 */
public final class BitmapCacheFactory {
	private static BitmapCache instance = null;
	private static BitmapCache sCustomCache = null;
	
	/**
	 * SDK 9及以上使用强引用缓存，否则使用软引用缓存
	 */
	public static BitmapCache getInstance() {
		BitmapCache cache;
		if (sCustomCache != null) {
			cache = sCustomCache;
		} else {
			if (instance == null) {
				// API level 9 (Gingerbread) and above gets the strong-reference LRU cache.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					instance = new LruBitmapCache();
				} else {
					instance = new SoftBitmapCache();
				}
			}
			cache = instance;
		}
		return cache;
	}
}
