/*
 * Decodes 32-bit pixels in one of two layouts. Format 0 reads size/4 words and rebuilds the alpha
 * byte from a global alpha or a scaled per-pixel alpha; format 3 copies words from readIntAlt; any
 * other format gives null. Rows are stored bottom-up.
 */
package unnamed;

import android.graphics.Bitmap;

public final class Rgb32Decoder extends BitmapDecoder {
    @Override
    final PatternBitmap decodePixels(PictReader reader, ImageInfo2 info, int size, int width, int height) {
        PatternBitmap bitmap;
        if (info.pixelFormat == 0) {
            // When the pixel count disagrees with the data, the width is derived from it: size 400
            // and height 10 give width 10.
            if (width * height != size / 4) {
                width = size / 4 / height;
            }
            if (width <= 0) {
                return null;
            }
            bitmap = new PatternBitmap(width, height, Bitmap.Config.ARGB_4444);
            int[] pixel_buffer_raw = reader.readIntValues(size / 4);
            int alpha_factor = info.alpha;
            boolean has_alpha = info.flags == 1;
            int buf_length = pixel_buffer_raw.length;
            int[] pixel_buffer_converted = new int[buf_length];
            int buffer_idx = 0;
            for (int y = 1; y <= height; y++) {
                // Stops once the words run out; pixels not reached stay 0.
                if (buffer_idx >= buf_length) {
                    break;
                }
                int offset = (height - y) * width;
                for (int x = 0; x < width; x++) {
                    if (buffer_idx >= buf_length) {
                        break;
                    }
                    int k = pixel_buffer_raw[buffer_idx++];
                    // Without the flag every pixel takes info.alpha, of which only the low 8 bits
                    // survive the shift and mask.
                    int alpha = alpha_factor;
                    if (has_alpha) {
                        alpha = k >>> 24;
                        if (alpha == -1) {
                            alpha = 0xFF;
                        }
                        if (alpha_factor != 0xFF) {
                            // Per-pixel alpha is scaled by the global factor, e.g. 200 at factor
                            // 128 gives 100.
                            alpha = alpha * alpha_factor / 0xFF;
                        }
                    }
                    pixel_buffer_converted[offset + x] = (
                            ((alpha << 24) & 0xFF000000) | (k & 0x00FFFFFF));
                }
            }
            bitmap.setColors(pixel_buffer_converted);
        } else if (info.pixelFormat == 3) {
            bitmap = new PatternBitmap(width, height, Bitmap.Config.ARGB_4444);
            int[] pixel_buffer = new int[width * height];
            for (int y = 1; y <= height; y++) {
                for (int x = 1; x <= width; x++) {
                    int k = reader.readIntAlt();
                    pixel_buffer[x - 1 + (height - y) * width] = k;
                }
            }
            bitmap.setColors(pixel_buffer);
        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
