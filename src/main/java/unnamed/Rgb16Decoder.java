/*
 * Decodes 16-bit pixels with three 5-bit channels into opaque ARGB, bottom-up, skipping each row's
 * padding to a 4-byte boundary.
 */
package unnamed;

import android.graphics.Bitmap;

public final class Rgb16Decoder extends BitmapDecoder {
    @Override
    final PatternBitmap decodePixels(PictReader reader, ImageInfo2 info, int size, int width, int height) {
        PatternBitmap bitmap = new PatternBitmap(width, height, Bitmap.Config.RGB_565);
        int[] pixel_buffer = new int[width * height];
        int row_size_in_bytes = width << 1;
        int padding_in_bytes = (((row_size_in_bytes * 8 + 32 - 1) >> 5) << 2)
                - row_size_in_bytes;
        for (int y = 1; y <= height; y++) {
            for (int x = 0; x < width; x++) {
                int k = reader.readUnsignedShort();
                // Each 5-bit field moves to the top of its 8-bit channel, e.g. red bits 10 to 14
                // land on bits 19 to 23.
                int r = (k & 0x7C00) << 9;
                int g = (k & 0x3E0) << 6;
                int b = (k & 0x1F) << 3;
                pixel_buffer[(height - y) * width + x] = ((0xFF << 24) | r | g | b);
            }
            reader.skip(padding_in_bytes);
        }
        bitmap.setColors(pixel_buffer);
        return bitmap;
    }
}
