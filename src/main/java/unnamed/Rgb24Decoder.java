/*
 * Reads one colour per pixel through readRgbaColor into bottom-up rows, skipping row padding.
 */
package unnamed;

import android.graphics.Bitmap;

public final class Rgb24Decoder extends BitmapDecoder {
    @Override
    final PatternBitmap decodePixels(PictReader reader, ImageInfo2 info, int size, int width, int height) {
        PatternBitmap bitmap = new PatternBitmap(width, height, Bitmap.Config.RGB_565);
        int[] pixel_buffer = new int[width * height];
        int row_size_in_bytes = width * 3;
        // Padding assumes three bytes a pixel: width 5 fills 15 bytes of a 16-byte stride, so 1
        // byte is skipped.
        int padding_in_bytes = (((24 * width + 32 - 1) >> 5) << 2)
                - row_size_in_bytes;
        for (int y = 1; y <= height; y++) {
            for (int x = 0; x < width; x++) {
                int k = reader.readRgbaColor();
                pixel_buffer[(height - y) * width + x] = k;
            }
            reader.skip(padding_in_bytes);
        }
        bitmap.setColors(pixel_buffer);
        return bitmap;
    }
}
