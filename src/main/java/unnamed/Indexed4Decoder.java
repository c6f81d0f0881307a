/*
 * Decodes a 16-colour palette bitmap into bottom-up RGB_565 rows. The BGR colour table is read
 * first; pixels then come either as raw rows, two a byte and padded to a 4-byte boundary, or as
 * run-length data expanded to one index a byte.
 */
package unnamed;

import android.graphics.Bitmap;

public final class Indexed4Decoder extends BitmapDecoder {
    @Override
    final PatternBitmap decodePixels(PictReader reader, ImageInfo2 info, int size, int width, int height) {
        PatternBitmap bitmap = new PatternBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.allocPixels();
        // Bits in a row at four bits a pixel; rounding up to 32 bits gives the padded stride, e.g.
        // width 5 is 20 bits, so 4 bytes.
        int row_size_in_bytes = width << 2;
        int bytes = (((row_size_in_bytes + 32 - 1) >> 5) << 2);

        // 16 colours unless the header states a count
        int colours_to_read = 16;
        if (info.colorCount != 0) {
            colours_to_read = info.colorCount;
        }
        // A colour mapping list
        int[] colormap = new int[colours_to_read];
        for (int i = 0; i < colours_to_read; i++) {
            colormap[i] = reader.readBgrColor();
        }
        // Bytes that carry pixels, half the width rounded up: width 5 gives 3, so padding is 1.
        int colour_index = width / 2 + width % 2;
        int padding_in_bytes = bytes - colour_index;
        if (info.pixelFormat == 0) {
            for (int y = 1; y <= height; y++) {
                for (int x = 0; x < colour_index; x++) {
                    int v = reader.readUnsignedByte();
                    // The high nibble is the left pixel and the low nibble the right one.
                    int k = (v & 0x0F);
                    int i = (v >> 4);
                    bitmap.setPixel(x * 2, height - y, colormap[i]);
                    // Set next pixel of the data
                    if (x == colour_index - 1) {
                        if (width % 2 != 0) {
                            break;
                        }
                    }
                    bitmap.setPixel(x * 2 + 1, height - y, colormap[k]);
                }
                reader.skip(padding_in_bytes);
            }
        } else if (info.pixelFormat == 2) {
            // decode4 writes one palette index a byte, each row width bytes long
            byte[] uncompressed = new byte[height * width];
            uncompressed = RunLengthDecoder.decode4(reader.getBytes(), reader.position() + 1,
                    size - 64, height * width, width, uncompressed);

            int[] decoded = new int[uncompressed.length];
            int colour = 0;
            int pf = 0;
            for (int y = 1; y <= height; y++) {
                for (int col = 0; col < width; col++) {
                    colour = uncompressed[pf] & 0xFF;
                    int offset = (height - y) * width;
                    decoded[offset + col] = colormap[colour];
                    pf++;
                }
            }
            bitmap.setColors(decoded);
        }
        return bitmap;
    }
}
