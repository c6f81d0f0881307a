package unnamed;

public abstract class BitmapDecoder {
    private static final String TAG = null;

    abstract PatternBitmap decodePixels(PictReader reader, ImageInfo2 info, int size, int width, int height) throws OutOfMemoryError;

    /**
     * Return a Bitmap decoded from the parsed bytes.
     *
     * @param reader parse data sourcse provider
     * @param info   the image data parameters
     * @param width  the number of pixels of the image (horizontal)
     * @param height the number of pixels of the image (vertical)
     * @param size   the size of the image
     * @return a Bitmap object
     */
    public static PatternBitmap decode(PictReader reader, ImageInfo2 info, int width, int height, int size) {
        int pos = reader.position();
        int end = pos + size;
        PatternBitmap bitmap;
        try {
            BitmapDecoder decoder = null;
            switch (info.compression) {
                case 4:
                    decoder = new Indexed4Decoder();
                    break;
                case 8:
                    decoder = new Indexed8Decoder();
                    break;
                case 16:
                    decoder = new Rgb16Decoder();
                    break;
                case 24:
                    decoder = new Rgb24Decoder();
                    break;
                case 32:
                    decoder = new Rgb32Decoder();
                    break;
                case 1:
                    decoder = new MonoBitmapDecoder();
                    break;
                default:
                    decoder = null;
                    break;
            }
            bitmap = decoder != null && hasValidDimensions(width, height)
                    ? decoder.decodePixels(reader, info, size, width, height) : null;
        } catch (OutOfMemoryError ex) {
            bitmap = null;
        } finally {
            reader.seek(end);
        }
        return bitmap;
    }

    private static boolean hasValidDimensions(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        long stride = (((long) width * 32 + 31) >> 5) << 2;
        return stride * height <= Integer.MAX_VALUE;
    }
}
