/*
 * Static helpers that read and write slide bitmaps on disk, rooted at the app directory held by
 * OfficeApp. saveBitmap hands either a fresh snapshot or a given slide image to OfficeApp for
 * thumbnail saving and then recycles it. writePng stores a bitmap as PNG. decodeBitmap retries a
 * failed decode after asking BitmapMemoryManager to free room for a full ARGB_8888 copy.
 * loadPageBitmap ties SlideManager's per-page file name to that decoder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文 件 操 作
 *
 */
public final class BitmapFileUtils {

    /** 获得App主目录路径 */
    public static StringBuffer getAppDir() {
        // A new StringBuffer is built on each call, so callers may append to it without changing
        // the stored root path.
        return new StringBuffer(OfficeApp.getInstance().appRootDir);
    }

    public static void saveBitmap(SlideBitmap bitmap, String cacheDir, boolean self) {
		// With self set, a snapshot from the provider is saved with the flag true and the passed
		// bitmap is ignored; a null snapshot saves nothing.
		if (self) {
			Bitmap b = OfficeApp.getSnapshotProvider().getSnapshot();
			if (b != null) {
				OfficeApp.getInstance().saveThumbnail(cacheDir, b, true);
				b.recycle();
			}
		} else {
			// The caller's bitmap is recycled right after saving, so it must not be drawn or saved
			// again after this call.
			OfficeApp.getInstance().saveThumbnail(cacheDir, bitmap.getBitmap(), false);
            bitmap.recycleBitmap();
		}
    }

    /**
     * 文件生成PNG格式
     * @param bitmap Bitmap
     * @param filePath 文件路径
     * @return boolean
     */
    public static boolean writePng(Bitmap bitmap, String filePath) {
        // 文件不存在则创建
        File bitmapFile = null;
        FileOutputStream fout = null;
        // Any existing file is overwritten from the start, since FileOutputStream truncates it.
        // The return is false when compress reports failure or an IOException occurs.
        try {
            bitmapFile = new File(filePath);
            if (!bitmapFile.exists()) {
                bitmapFile.createNewFile();
            }
            fout = new FileOutputStream(bitmapFile);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.close();
            if (!written) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 默认编辑state的图片缓存文件名
     * @return String
     */
    public static String getDefaultLayerPath() {
        // The value is the app root with a fixed file name appended, for example root "/a" gives
        // "/a/LAYERED_DEFAULT".
        return getAppDir() + "/LAYERED_DEFAULT";
    }

    /**
     * 装载指定的pageIndex的页
     * @param pageIndex 页索引
     * @return Slide Bitmap对象
     */
    public static SlideBitmap loadPageBitmap(int pageIndex){
        // A page whose file can't be decoded gives a wrapper around a null bitmap, because
        // decodeBitmap returns null on failure.
        return SlideBitmap.wrapBitmap(decodeBitmap(SlideManager.getSlideFileName(pageIndex)));
    }
    /**
     * return the bitmap of assigned file path
     * @param filePath 文件路径
     * @return bitmap
     */
    public static Bitmap decodeBitmap(String filePath) {
        Bitmap bitmap = null;
		// Throwable is caught so that an OutOfMemoryError during decoding also ends in a null
		// result instead of propagating.
		try {
			bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap == null) {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// This pass reads only the image's width and height into opt; no pixel memory is
				// allocated.
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opt);
				// 1. bitmap width height ARGB_8888 bitemapsize
				BitmapMemoryManager bmm = BitmapMemoryManager.getInstance();
				if (bmm.getCacheSize() > 0) {
					// The byte count assumes four bytes per pixel, so a 100 by 50 image asks the
					// manager to free the size of a 100 by 50 ARGB_8888 bitmap.
					int hasDepth = BitmapFactoryUtil.getByteCount(Bitmap.Config.ARGB_8888, opt.outWidth, opt.outHeight);
					bmm.freeBytes(hasDepth);
				}
				//decode again
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e("test", e.toString());
		}
        return bitmap;
    }

	public static Bitmap decodeSampled(String realPath, int maxSize) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			// maxSize is used directly as the sample size. A value of 4 decodes every fourth pixel
			// in each direction, giving about one sixteenth of the pixels.
			opt.inSampleSize = maxSize;
			bitmap = BitmapFactory.decodeFile(realPath, opt);
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e("test", e.toString());
		}
        return bitmap;
	}

}
