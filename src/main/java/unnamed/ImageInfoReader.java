/*
 * Builds an ImageInfo from an image stream: it wraps the stream in a BufferedInputStream, sniffs
 * the format with FormatSniffer checks in a fixed order, then reads the dimensions by type, using
 * BitmapFactory bounds for raster types, the width and length tags of the first TIFF directory for
 * type 7, and the metafile readers' decodeSize for types 5 and 6. Failures, including an unknown
 * format or an unreadable size, give null instead of an exception.
 */
package unnamed;

import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Utility which extracts image information, which provides the following image attributes:
 * <ul>
 * <li>{@link ImageInfo#path}
 * <li>{@link ImageInfo#width}
 * <li>{@link ImageInfo#height}
 * <li>{@link ImageInfo#type}
 * <li>{@link ImageInfo#byteSize}
 * </ul>
 */
final public class ImageInfoReader {
    /**
     * Tag/owner of this class.
     */
    public static final String TAG = null;

    private static ImageInfo probe(InputStream ins, String path) {
        ImageInfo info = null;
        try {
            int      type = 0;
            int      width = 0;
            int      height = 0;
            // Taken from available() before any reading and stored as byteSize.
            int      size = ins.available();
            InputStream is = toBuffered(ins);
            // A null or empty stream skips detection and leaves info null.
            if (is != null) {
                type = detectFormat(is);
                switch (type) {
                    case 1:
                    case 2:
                    case 4:
                    case 3: {
                        // use [decode bound] property of Bitmap to determine the image size
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only decoding fills outWidth and outHeight without allocating
                        // pixels; if decoding fails they are -1.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(is, null, options);
                        width = options.outWidth;
                        height = options.outHeight;
                    }
                    break;
                    case 7: {
                        StreamReader reader = new StreamReader(is, 1);
                        IfdReader directory = new IfdReader(reader, 0, true);
                        width = (int) directory.getLongValue(256); // ImageWidth tag
                        height = (int) directory.getLongValue(257); // ImageLength tag
                    }
                    break;
                    case 5:
                    case 6: {
                        SizeF size2d = (type == 6)? WmfReader.decodeSize(is)
                                                  : PictReader.decodeSize(is);
                        // A metafile whose size cannot be decoded gives null rather than a 0x0
                        // result.
                        if (size2d != null) {
                            width = (int) size2d.getWidth();
                            height = (int) size2d.getHeight();
                        } else return null;
                    }
                    break;
                    default:
                    return null;
                }

                info = new ImageInfo(path, type, width, height, size);
            }
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Get image info from file.
     * @param path image path
     * @return image info
     */
    public static ImageInfo readFile(String path) {
        ImageInfo info = null;
        try {
            InputStream is = new FileInputStream(path);
            info = probe(is, path);
            is.close();
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Same as {@link #readFile(String)} except that method access was serialized.
     */
    public synchronized static ImageInfo readFileSync(String path) {
        // Synchronized on the class, so callers of this method run one at a time; readFile itself
        // is not synchronized.
        return readFile(path);
    }

    /**
     * Get image info from stream.
     * @param ins image stream
     * @return image info
     */
    public static ImageInfo read(InputStream ins) {
        // Results read from a stream carry a null path.
        return probe(ins, null);
    }

    /**
     * BufferedInputStream supports mark and reset, which each FormatSniffer check uses to rewind
     * after peeking.
     */
    private static InputStream toBuffered(InputStream ins) {
        InputStream is = null;
        try {
            is = (ins != null && ins.available() > 0)? new BufferedInputStream(ins) : null;
        } catch (Exception e) {
        }
        return is;
    }

    private static int detectFormat(InputStream is) {
        try {
            // The first matching check wins, in the order shown; an exception in any check returns
            // 0, the same as an unknown format.
            if (FormatSniffer.isBmp(is))
                return 3;
            else if (FormatSniffer.isPng(is))
                return 1;
            else if (FormatSniffer.isJpeg(is))
                return 2;
            else if (FormatSniffer.isGif(is))
                return 4;
            else if (FormatSniffer.isEmf(is))
                return 5;
            else if (FormatSniffer.isWmf(is))
                return 6;
            else if (FormatSniffer.isTiff(is))
                return 7;
        } catch (Exception e) {
        }
        return 0;
    }

}
