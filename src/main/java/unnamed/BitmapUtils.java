/*
 * Decodes, scales, saves, measures and recolours Android bitmaps through static helpers. The
 * decoding paths catch OutOfMemoryError, request a garbage collection, call
 * AppEnvironment.setEnabled(true) and hand back null, so callers must check for null. loadScaled
 * joins decoding with scale, and the two save methods share writeBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import cn.norvavio.base.log.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    private final static String TAG = BitmapUtils.class.getSimpleName();
    public final static Bitmap.Config LOW_QUALITY_CONFIG = Bitmap.Config.ARGB_4444;

    public static Bitmap decodeStream(InputStream stream) {
        Bitmap result = null;
        if (stream != null) {
            try {
                result = BitmapFactory.decodeStream(stream);
            } catch (OutOfMemoryError e) {
                System.gc();
                AppEnvironment.setEnabled(true);
            }
        }
        return result;
    }

    public static Bitmap scale(Bitmap srcBitmap, int destWidth, int destHeight, boolean filter, boolean extend) {
        Bitmap bitmap;
        Matrix matrix = new Matrix();
        // The scale is the screen density relative to roughly 72 dpi; at 480 dpi it is about 6.67.
        float scale = ((float)(AppEnvironment.getLoaderR().densityDpi)) / 71.9989F;
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        float scaleWidth = ((float) destWidth) / width;
        float scaleHeight = ((float) destHeight) / height;
        matrix.setScale(scaleWidth, scaleHeight);
        // With extend, scaleMin pixels are trimmed from the left and top before the matrix is
        // applied. Example at 480 dpi: scaling a 200x100 source to 100x50 gives scaleWidth 0.5 and
        // scaleMin (int)(0.5 * 3.33) = 1, so the 199x99 region starting at (1,1) is what gets
        // scaled by 0.5.
        int scaleMin = Math.max(1, (int) (scaleWidth * (0.5 * scale)));
        if (extend) {
            bitmap = Bitmap.createBitmap(srcBitmap, scaleMin, scaleMin, width - scaleMin, height - scaleMin, matrix, filter);
        } else {
            bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, filter);
        }
        return bitmap;
    }

    private static int count = 0;

    public static void recycleBitmap(RecyclableBitmap bitmap) {
        // Null and already recycled bitmaps are left alone, so calling this twice is harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns true once the file has been opened, compressed at quality 100 and closed; a path
     * that cannot be opened, or an IOException, is logged and gives false.
     */
    private static boolean writeBitmap(Bitmap bitmap, String filePath, boolean isJpeg) {
        FileOutputStream out = null;
        boolean ret = false;
        try {
            try {
                out = new FileOutputStream(filePath);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "FileNotFoundException", e);
            }

            if (out != null) {
                Bitmap.CompressFormat format = isJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                bitmap.compress(format, 100, out);
                out.close();
                ret = true;

            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
        return ret;
    }

    /**
     * Null is skipped and a failing close is swallowed, so this fits in finally blocks.
     */
    private static void closeQuietly(Closeable n) {
        try {
            if (n != null) {
                n.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static boolean savePng(Bitmap bitmap, String filePath) {
        return writeBitmap(bitmap, filePath, false);
    }

    public static boolean saveBitmap(Bitmap bitmap, String filePath, boolean isJpeg) {
        return writeBitmap(bitmap, filePath, isJpeg);
    }

    public static int getByteSize(Bitmap bitmap) {
        // Older platforms lack getByteCount, so the size is row bytes times height; a 100x50
        // ARGB_8888 bitmap gives 400 * 50 = 20000.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        return bitmap.getByteCount();
    }

    public static Bitmap loadScaled(String path, int dstWidth, int dstHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is decoded at full size (sample size 1) and only then scaled, so a large image
        // needs its full memory once.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                // Non-positive targets become 1, and extend trims the edge as in scale; the
                // full-size original is recycled once the scaled copy exists.
                Bitmap scal = scale(bitmap, dstWidth > 0 ? dstWidth : 1, dstHeight > 0 ? dstHeight : 1, true, true);
                bitmap.recycle();
                bitmap = scal;
            }
        }  catch (OutOfMemoryError e) {
            // The OutOfMemoryError may come from scale after decoding has succeeded, so the
            // full-size bitmap is released before giving up.
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
            AppEnvironment.setEnabled(true);
            return null;
        }
        return bitmap;
    }

    public static Bitmap loadBitmap(String str) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inTempStorage = new byte[0x8000];
        FileDescriptor fd = null;
        ParcelFileDescriptor pfd = null;
        // A missing file returns null without logging; the descriptor opened here is closed in
        // finally on every path.
        try {
            // 0x10000000 is ParcelFileDescriptor.MODE_READ_ONLY
            pfd = ParcelFileDescriptor.open(new File(str), 0x10000000);
            fd = pfd.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, opt);
        } catch (FileNotFoundException e) {
        } catch (OutOfMemoryError e) {
            System.gc();
            AppEnvironment.setEnabled(true);
        } finally {
            // ParcelFileDescriptor is a Closeable only from API 16, so it is closed directly.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    public static int[] getImageSize(String path) {
        FileInputStream fileInputStream = null;
        // {-1, -1} is returned for a null path, a missing file or a directory.
        int size[] = new int[]{-1, -1};
        if (path != null) {
            File file = new File(path);
            if ((!file.exists()) || file.isDirectory()) {
                return size;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the header is read: with inJustDecodeBounds no pixels are allocated, and
                // the size lands in options.
                options.inJustDecodeBounds = true;
                fileInputStream = new FileInputStream(path);
                BitmapFactory.decodeStream(fileInputStream, null, options);
                size[0] = options.outWidth;
                size[1] = options.outHeight;
            } catch (Exception e) {
                // The image could not be read; the size stays as far as it was filled in.
            } finally {
                closeQuietly(fileInputStream);
            }
        }
        return size;
    }

    /** A mutable copy in the given config; the same bitmap when it already has it. */
    public static Bitmap convertConfig(Bitmap bitmap, Bitmap.Config config) {
        // Null comes back as null; a bitmap that has the right config but is immutable is still
        // copied, so the result can be drawn on.
        if (bitmap == null || (bitmap.getConfig() == config && bitmap.isMutable())) {
            return bitmap;
        }
        return bitmap.copy(config, true);
    }

    /**
     * Sets the alpha of the pixels in rect, ramping from startAlpha at its left (or top) edge to
     * endAlpha at its right (or bottom) edge; horizontal picks the axis. The bitmap must be mutable
     * and ARGB_8888.
     */
    public static void applyWipeMask(Bitmap bitmap, int startAlpha, int endAlpha, android.graphics.Rect rect, boolean horizontal) {
        final android.graphics.Rect area = new android.graphics.Rect(rect);
        // intersect clips the working area to the bitmap; a rect wholly outside it leaves the
        // bitmap untouched.
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return;
        }
        final int width = area.width();
        final int height = area.height();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, area.left, area.top, width, height);
        // The ramp spans the unclipped rect, so a partly visible rect keeps its gradient
        // positions.
        final int extent = horizontal ? rect.width() : rect.height();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                final int along = horizontal ? area.left + x - rect.left : area.top + y - rect.top;
                // For a 5-pixel-wide horizontal rect going from 0 to 255, the columns get 0, 63,
                // 127, 191 and 255; an extent of 1 or less takes endAlpha and avoids dividing by
                // zero.
                final int alpha = extent <= 1 ? endAlpha : startAlpha + (endAlpha - startAlpha) * along / (extent - 1);
                final int i = y * width + x;
                // The RGB bits are kept and only the top byte is replaced.
                pixels[i] = (pixels[i] & 0x00FFFFFF) | (alpha << 24);
            }
        }
        // A copy of an opaque bitmap is marked opaque, which would make drawing ignore the alpha.
        bitmap.setHasAlpha(true);
        bitmap.setPixels(pixels, 0, width, area.left, area.top, width, height);
    }
}
