/*
 * Decodes a 1-bit bitmap: each clear bit takes the first colour and each set bit the second, most
 * significant bit leftmost, rows stored bottom-up with 4-byte padding.
 */
package unnamed;

import android.graphics.Bitmap;

public final class MonoBitmapDecoder extends BitmapDecoder {
    @Override
    final PatternBitmap decodePixels(PictReader reader, ImageInfo2 info, int size, int width, int height) {
        int will_read = reader.position() + size;
        PatternBitmap bitmap = new PatternBitmap(width, height, Bitmap.Config.RGB_565);
        // With hasAlpha set no colour pair is read and the pixels are opaque black and white.
        int c0 = 0xFF000000;
        int c1 = 0xFFFFFFFF;
        if (!info.hasAlpha) {
            c0 = reader.readRgbColor();
            c1 = reader.readRgbColor();
        }
        int row_size_in_bytes;
        if (width % 8 == 0) {
            row_size_in_bytes = width / 8;
        } else {
            row_size_in_bytes = width / 8 + 1;
        }
        // For width 10 a row holds 2 bytes in a 4-byte stride, so 2 bytes are skipped and the last
        // byte yields only 2 pixels.
        int padding_in_bytes = (((width + 32 - 1) >> 5) << 2) - row_size_in_bytes;
        int[] pixel_buffer = new int[width * height];
        for (int y = 1; y <= height; y++) {
            int bits_to_read = 8;
            for (int x = 0; x < row_size_in_bytes; x++) {
                int v = reader.readUnsignedByte();
                if (x == (row_size_in_bytes - 1)) {
                    if ((width % 8) != 0) {
                        bits_to_read = (width % 8);
                    }
                }
                for (int px = 0; px < bits_to_read; px++) {
                    if (((v >> (8 - px - 1)) & 0x1) == 0) {
                        pixel_buffer[(height - y) * width + x * 8 + px] = c0;
                    } else {
                        pixel_buffer[(height - y) * width + x * 8 + px] = c1;
                    }
                }
            }
            reader.skip(padding_in_bytes);
        }
        bitmap.setColors(pixel_buffer);
        // Ends exactly size bytes after the start, palette included, whatever the rows consumed.
        reader.seek(will_read);
        return bitmap;
    }
}
