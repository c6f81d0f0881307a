/*
 * Keeps decoded bitmaps strongly referenced, keyed by image path, and evicts oldest-first once the
 * tracked byte total passes a limit. The get methods look up bitmapByKey, drop a cached bitmap
 * that is too small, and decode through decodeBitmap, which times the decode and adds the result
 * via putBitmap. currentSize counts width × height × 4 bytes per held bitmap, matching the
 * ARGB_8888 config. dispose recycles every bitmap in entries, deletes PNG copies written for slow
 * vector images, and clears all maps.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 位图缓存，以强引用保持位图，已缓存位图的总大小超过阈值时，回收最早加入的位图。
 * 位图需手动释放。
 */
public final class LruBitmapCache implements BitmapCache {
	private static final String TAG = null;
	
	private PictureDecoder decoder = null;
	/**
	 * 7,340,032 bytes, for example seven 1024 × 256 bitmaps at 4 bytes per pixel.
	 */
	private int maxSize = 7 * 1024 * 1024;
	private int currentSize = 0;
	private Map<String, ImageInfo> infoByKey = new HashMap<String, ImageInfo>();
	private Map<String, BitmapHolder> bitmapByKey = new HashMap<String, BitmapHolder>();
	/**
	 * Insertion order; index 0 is the oldest and is evicted first.
	 */
	private ArrayList<CacheEntry> entries = new ArrayList<CacheEntry>();
	/**
	 * Original path to the PNG path written for an evicted vector image; getImageInfo follows it
	 * and dispose deletes the files.
	 */
	private Map<String, String> cachedFiles = new HashMap<String, String>();
	
	protected LruBitmapCache() {
		decoder = new PictureDecoder();
		decoder.setBitmapConfig(Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * 删除缓存中的一个对象，解码耗时较长的矢量图先另存为png文件
	 */
	private synchronized void evictEntry(ImageInfo info) {
		final ArrayList<CacheEntry> entries = this.entries;
		int index = 0, size = entries.size();
		while (index < size) {
			CacheEntry entry = entries.get(index);
			// Matches by identity; bitmapByKey loses the path even if no entry matched.
			if (entry.info == info) {
				BitmapHolder bitmap = entry.bitmap;
				if (bitmap != null && !bitmap.isRecycled()) {
					synchronized (bitmap) {
						String path = info.path;
						// timestamp holds the decode time in milliseconds from decodeBitmap, so
						// only vectors that took over 30 ms are written out.
						if (info.isVector() && info.timestamp > 30) {
							String desFilePath = path + ".png";
							saveBitmapToFile(bitmap, desFilePath);
							File desFile = new File(desFilePath);
							int byteSize = (int) desFile.length();
							ImageInfo pngInfo = new ImageInfo(desFilePath, 1,
									bitmap.getWidth(), bitmap.getHeight(),
									byteSize);
							this.cachedFiles.put(path, pngInfo.path);
						}
						// Multiplication binds before the shift: a 100 × 50 bitmap subtracts 5000
						// << 2 = 20000 bytes, the same amount putBitmap added.
						currentSize -= bitmap.getWidth() * bitmap.getHeight()
								<< 2;
						bitmap.recycle();
					}
				}
				entries.remove(index);
				break;
			}
			++index;
		}
		bitmapByKey.remove(info.path);
	}
	
	/**
	 * 有足够的大小
	 * 位图宽高的1.2倍均超过所需宽高时就认为够大
	 */
	private static boolean isLargeEnough(BitmapHolder bitmap, int maxWidth,
			int maxHeight) {
		// Example: a 500 × 400 bitmap for a 580 × 470 request gives 600 > 580 and 480 > 470; a
		// 600-wide request fails.
		return bitmap.getWidth() * 1.2 > maxWidth
				&& bitmap.getHeight() * 1.2 > maxHeight;
	}
	
	/**
	 * 存为文件
	 */
	private static boolean saveBitmapToFile(BitmapHolder bitmap, String filePath) {
		boolean result = false;
		try {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(filePath);
			} catch (FileNotFoundException e) {
				Log.e(LruBitmapCache.TAG, "FileNotFoundException", e);
			}
			if (fos != null) {
				bitmap.compress(BitmapHolder.ImageFormat.PNG, 100, fos);
				fos.close();
				result = true;
			}
		} catch (IOException e) {
			Log.e(LruBitmapCache.TAG, "IOException", e);
		}
		return result;
	}
	
	private static boolean isSizeSufficient(ImageInfo info, BitmapHolder bitmap) {
		boolean result = false;
		// Either side reaching the limit is enough: 800 pixels for vectors, the source width or
		// height for rasters.
		if (info.isVector()) {
			// 如果是矢量图则以分辨率800为基准
			if (bitmap.getWidth() >= 800 || bitmap.getHeight() >= 800) {
				result = true;
			}
		} else {
			if (bitmap.getWidth() >= info.width
					|| bitmap.getHeight() >= info.height) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 放入位图，超过最大值时先回收最早加入的位图
	 */
	private synchronized boolean putBitmap(final ImageInfo info,
			BitmapHolder bitmap, boolean isVector) {
		boolean done = false;
		if (info != null && bitmap != null) {
			final int size = bitmap.getWidth() * bitmap.getHeight() << 2;
			// Trims before adding, so the new bitmap is not weighed against maxSize and the total
			// can exceed it until the next put; the loop stops at a recycled or null head.
			while (currentSize > maxSize) {
				CacheEntry removedEntry = entries.get(0);
				BitmapHolder srcBitmap = removedEntry.bitmap;
				if (srcBitmap == null || srcBitmap.isRecycled())
					break;
				evictEntry(removedEntry.info);
			}
			final String key = info.path;
			bitmapByKey.put(key, bitmap);
			entries.add(new CacheEntry(info, bitmap));
			currentSize += size;
			done = true;
		}
		return done;
	}
	
	/**
	 * 解码并更新缓存
	 */
	private BitmapHolder decodeBitmap(ImageInfo info, int maxWidth,
			int maxHeight) {
		BitmapHolder bitmap = null;
		try {
			long startTime = System.currentTimeMillis();
			bitmap = this.decoder.decode(info, maxWidth, maxHeight);
			if (bitmap != null) {
				info.timestamp = System.currentTimeMillis() - startTime;
				this.putBitmap(info, bitmap, false);
			}
		} catch (OutOfMemoryError e) {
			// An out-of-memory decode is logged and yields null, leaving the cache unchanged.
			Log.e(LruBitmapCache.TAG, "OutOfMemoryError", e);
		}
		return bitmap;
	}
	
	/**
	 * 往缓存里创建位图时，如果图片字节数不小于byteLimited则不创建
	 */
	@Override
	public final BitmapHolder getBitmapLimited(final ImageInfo info,
			int maxWidth, int maxHeight, boolean fill, int byteLimited) {
		BitmapHolder bitmap;
		if (info == null) {
			bitmap = null;
		} else {
			final String key = info.path;
			bitmap = bitmapByKey.get(key);
			// With fill, any cached bitmap is returned regardless of size.
			if (fill && bitmap != null) {
				// 直接使用已缓存的位图
			} else if (maxWidth > 0 && maxHeight > 0) {
				// 如果有宽高参数 则尝试更新缓存
				if (bitmap != null && !isLargeEnough(bitmap, maxWidth, maxHeight)
						&& !isSizeSufficient(info, bitmap)) {
					// Too small by both tests: recycle and drop it before decoding again.
					evictEntry(info);
					bitmap = null;
				}
				// Decoding happens only below the byte limit; at or above it, null is returned.
				if (bitmap == null && info.byteSize < byteLimited) {
					bitmap = decodeBitmap(info, maxWidth, maxHeight);
				}
			} else {
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	@Override
	public final BitmapHolder getBitmap(final ImageInfo info, int maxWidth,
			int maxHeight, boolean fill) {
		return getBitmapLimited(info, maxWidth, maxHeight, fill,
				10 * 1024 * 1024);
	}
	
	/**
	 * 释放缓存里引用的所有位图
	 */
	@Override
	public final synchronized void dispose() {
		final ArrayList<CacheEntry> entries = this.entries;
		for (int i = 0, size = entries.size(); i < size; ++i) {
			CacheEntry entry = entries.get(i);
			BitmapHolder bitmap = entry.bitmap;
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			entry.info = null;
			entry.bitmap = null;
		}
		entries.clear();
		bitmapByKey.clear();
		infoByKey.clear();
		currentSize = 0;
		Collection<String> cachedFiles = this.cachedFiles.values();
		if (cachedFiles != null) {
			for (String path : cachedFiles) {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		this.cachedFiles.clear();
	}
	
	/**
	 * 强制创建图片
	 */
	@Override
	public final BitmapHolder getBitmapForced(final ImageInfo info,
			int maxWidth, int maxHeight) {
		BitmapHolder bitmap;
		if (info == null) {
			bitmap = null;
		} else if (maxWidth > 0 && maxHeight > 0) {
			// 如果有宽高参数 则尝试更新缓存
			final String key = info.path;
			bitmap = bitmapByKey.get(key);
			if (bitmap != null && !isLargeEnough(bitmap, maxWidth, maxHeight)
					&& !isSizeSufficient(info, bitmap)) {
				// Only the key is dropped: the old entry stays in entries and in currentSize,
				// unrecycled, until eviction or dispose.
				bitmapByKey.remove(key);
				bitmap = null;
			}
			if (bitmap == null) {
				bitmap = decodeBitmap(info, maxWidth, maxHeight);
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}
	
	@Override
	public final ImageInfo getImageInfo(String filePath) {
		ImageInfo result = null;
		if (filePath != null) {
			String tmpPath = this.cachedFiles.get(filePath);
			if (tmpPath != null) {
				filePath = tmpPath;
			}
			result = infoByKey.get(filePath);
			if (result == null) {
				result = ImageInfoReader.readFile(filePath);
				// A null read result is stored too, but get then returns null again, so the file
				// is read on each call.
				infoByKey.put(filePath, result);
			}
		}
		return result;
	}
	
	/**
	 * 缓存条目
	 */
	static final class CacheEntry {
		
		/**
		 * 引用的位图
		 */
		BitmapHolder bitmap;
		/**
		 * 位图信息
		 */
		ImageInfo info;
		
		/**
		 * @param info 图片信息
		 * @param bitmap 位图
		 */
		public CacheEntry(ImageInfo info, BitmapHolder bitmap) {
			this.info = info;
			this.bitmap = bitmap;
		}
	}
}
