/*
 * Caches decoded bitmaps through soft references, keyed by path, so the garbage collector may
 * clear them, and also trims oldest-first by byte size. No running total is kept: putBitmap
 * rescans entries on each insert, drops cleared or recycled ones, sums width × height × 4, and
 * evicts from the head while the sum exceeds maxSize. Vector images are written to a PNG right
 * after decoding and cached under that file's info, which getImageInfo returns for the original
 * path via cachedFiles and infoByKey. dispose recycles what is still reachable, deletes the PNG
 * files and clears the maps.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * bitmap软缓存，利用java自身的软引用（{@link SoftReference}）保持引用。
 * 已缓存的所有位图的大小总和超过最大设定值时，回收最早加入的位图。
 */
public final class SoftBitmapCache implements BitmapCache {
	private static final String TAG = null;
	
	private PictureDecoder decoder = null;
	private int maxSize = 7 * 1024 * 1024;
	private Map<String, ImageInfo> infoByKey = new HashMap<String, ImageInfo>();
	/**
	 * For a vector image the key is the PNG path, so a lookup with the original ImageInfo misses;
	 * the info from getImageInfo hits.
	 */
	private Map<String, SoftBitmapRef> refByKey = new HashMap<String, SoftBitmapRef>();
	private ArrayList<SoftEntry> entries = new ArrayList<SoftEntry>();
	private Map<String, String> cachedFiles = new HashMap<String, String>();
	
	protected SoftBitmapCache() {
		decoder = new PictureDecoder();
		decoder.setBitmapConfig(Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * 删除缓存中的一个对象
	 */
	private synchronized void evictEntry(ImageInfo info) {
		final ArrayList<SoftEntry> entries = this.entries;
		int index = 0, size = entries.size();
		while (index < size) {
			SoftEntry entry = entries.get(index);
			// Matches by identity; no bytes are subtracted here because putBitmap recomputes
			// sizes.
			if (entry.info == info) {
				// get() may already be null if the collector cleared the reference.
				BitmapHolder bitmap = entry.ref.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					synchronized (bitmap) {
						bitmap.recycle();
					}
				}
				entries.remove(index);
				break;
			}
			++index;
		}
		refByKey.remove(info.path);
	}
	
	/**
	 * 有足够的大小
	 * 位图宽高的1.2倍均超过所需宽高时就认为够大
	 */
	private static boolean isLargeEnough(BitmapHolder bitmap, int maxWidth,
			int maxHeight) {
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
				Log.e(SoftBitmapCache.TAG, "FileNotFoundException", e);
			}
			if (fos != null) {
				bitmap.compress(BitmapHolder.ImageFormat.PNG, 100, fos);
				fos.close();
				result = true;
			}
		} catch (IOException e) {
			Log.e(SoftBitmapCache.TAG, "IOException", e);
		}
		return result;
	}
	
	private static boolean isSizeSufficient(ImageInfo info, BitmapHolder bitmap) {
		boolean result = false;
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
	 * 放入位图，先清除已被回收的条目，超过最大值时回收最早加入的位图
	 */
	private synchronized boolean putBitmap(final ImageInfo info,
			BitmapHolder bitmap, boolean isVector) {
		boolean done = false;
		if (info != null && bitmap != null) {
			final ArrayList<SoftEntry> entries = this.entries;
			int size = 0;
			for (int i = 0, length = entries.size(); i < length; ++i) {
				SoftEntry entry = entries.get(i);
				BitmapHolder srcBitmap = entry.ref.get();
				// Cleared or recycled entries are removed in place; stepping i and length back
				// keeps the next entry from being skipped.
				if (srcBitmap == null || srcBitmap.isRecycled()) {
					refByKey.remove(entry.info.path);
					entries.remove(i);
					entry.info = null;
					entry.ref = null;
					--i;
					--length;
				} else {
					// Multiplication binds before the shift: a 200 × 100 bitmap adds 20000 << 2 =
					// 80000 bytes.
					size += srcBitmap.getWidth() * srcBitmap.getHeight() << 2;
				}
			}
			// Same limit as the LRU cache, but the new bitmap's size is counted only on the next
			// scan, so the total can exceed maxSize by it.
			while (size > maxSize) {
				SoftEntry entry = entries.get(0);
				BitmapHolder srcBitmap = entry.ref.get();
				// A head cleared since the scan ends trimming early.
				if (srcBitmap == null || srcBitmap.isRecycled())
					break;
				size -= srcBitmap.getWidth() * srcBitmap.getHeight() << 2;
				evictEntry(entry.info);
			}
			final String key = info.path;
			// Only the PNG-backed info of a vector is remembered here, so getImageInfo returns it
			// without rereading the file.
			if (isVector) {
				infoByKey.put(key, info);
			}
			SoftBitmapRef ref = new SoftBitmapRef(bitmap);
			refByKey.put(key, ref);
			entries.add(new SoftEntry(info, ref));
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
			bitmap = this.decoder.decode(info, maxWidth, maxHeight);
			if (bitmap == null) {
				return null;
			}
			String path = info.path;
			if (info.isVector()) {
				// 矢量图另存为png文件，并以该文件的信息缓存
				String desFilePath = path + ".png";
				// If the write fails, File.length() gives 0 and byteSize becomes 0.
				SoftBitmapCache.saveBitmapToFile(bitmap, desFilePath);
				File desFile = new File(desFilePath);
				int byteSize = (int) desFile.length();
				// Rebinds info to the PNG with the decoded bitmap's dimensions; this new info, not
				// the caller's, is what the cache stores.
				info = new ImageInfo(desFilePath, 1, bitmap.getWidth(),
						bitmap.getHeight(), byteSize);
				putBitmap(info, bitmap, true);
				// Original path to PNG path, used by getImageInfo and for deletion in dispose.
				this.cachedFiles.put(path, info.path);
			} else {
				this.putBitmap(info, bitmap, false);
			}
		} catch (OutOfMemoryError e) {
			// Out of memory is logged and null is returned.
			Log.e(SoftBitmapCache.TAG, "OutOfMemoryError", e);
			bitmap = null;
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
			SoftBitmapRef ref = refByKey.get(key);
			if (ref != null) {
				bitmap = ref.get();
			} else {
				bitmap = null;
			}
			// With fill, any live cached bitmap is returned regardless of size.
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
				// Decodes only below the byte limit; otherwise null is returned.
				if (bitmap == null && info.byteSize < byteLimited) {
					bitmap = decodeBitmap(info, maxWidth, maxHeight);
				}
			} else {
				// Without positive dimensions the result is null, even if a bitmap is cached.
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	@Override
	public final BitmapHolder getBitmap(final ImageInfo info, int maxWidth,
			int maxHeight, boolean fill) {
		return getBitmapLimited(info, maxWidth, maxHeight, fill, 10 * 1024
				* 1024);
	}
	
	/**
	 * 释放缓存里引用的所有位图
	 */
	@Override
	public final synchronized void dispose() {
		final ArrayList<SoftEntry> entries = this.entries;
		for (int i = 0, size = entries.size(); i < size; ++i) {
			SoftEntry entry = entries.get(i);
			BitmapHolder bitmap = entry.ref.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			entry.info = null;
			entry.ref = null;
		}
		entries.clear();
		refByKey.clear();
		infoByKey.clear();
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
			SoftBitmapRef ref = refByKey.get(key);
			if (ref != null) {
				bitmap = ref.get();
			} else {
				bitmap = null;
			}
			if (bitmap != null && !isLargeEnough(bitmap, maxWidth, maxHeight)
					&& !isSizeSufficient(info, bitmap)) {
				// Only the key is dropped; the old entry stays in entries and still counts in the
				// next size scan until it is evicted or collected.
				refByKey.remove(key);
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
			// A null read result is stored but reads back as null, so the file is read again on
			// the next call.
			if (result == null) {
				result = ImageInfoReader.readFile(filePath);
				infoByKey.put(filePath, result);
			}
		}
		return result;
	}
	
	/**
	 * 软引用位图条目
	 */
	static final class SoftBitmapRef extends SoftReference<BitmapHolder> {
		/**
		 * The collector may clear this reference under memory pressure, after which get() returns
		 * null.
		 */
		public SoftBitmapRef(BitmapHolder bitmap) {
			super(bitmap);
		}
	}
	
	/**
	 * 缓存条目
	 */
	static final class SoftEntry {
		
		/**
		 * 引用的位图
		 */
		SoftBitmapRef ref;
		/**
		 * 位图信息
		 */
		ImageInfo info;
		
		/**
		 * @param info 图片信息
		 * @param ref 软引用位图
		 */
		public SoftEntry(ImageInfo info, SoftBitmapRef ref) {
			this.info = info;
			this.ref = ref;
		}
	}
}
