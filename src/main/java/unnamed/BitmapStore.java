package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and writes the thumbnails and other small images the application keeps as files.
 */
public final class BitmapStore {
    private BitmapStore() {
    }

    /** The image in the file, or null when it is missing or not an image. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decode(InputStream input) {
        return BitmapFactory.decodeStream(input);
    }

    /** Writes bitmap as a PNG file, creating its folder; returns whether the file was written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the data has been handed over already
                }
            }
        }
    }

    /** Frees the pixels of a bitmap that nothing shows any more; null is ignored. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void release(Bitmap bitmap) {
        recycle(bitmap);
    }
}
