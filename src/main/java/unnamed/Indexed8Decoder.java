/*
 * Decodes a 256-colour palette bitmap: reads the BGR entries, loads raw or run-length-coded rows
 * with their padding into one buffer, then maps each index through the table into bottom-up rows.
 */
package unnamed;

import android.graphics.Bitmap;

public final class Indexed8Decoder extends BitmapDecoder {
    @Override
    final PatternBitmap decodePixels(PictReader reader, ImageInfo2 info, int size, int width, int height) {
        int colours_to_read = info.colorCount;
        // More than 256 entries cannot fit the table, so decoding gives up with null; zero means a
        // full 256.
        if (colours_to_read > 256) {
            return null;
        } else if (colours_to_read == 0) {
            colours_to_read = 256;
        }
        // A colour mapping list
        int[] colormap = new int[256];
        for (int i = 0; i < colours_to_read; i++) {
            colormap[i] = reader.readBgrColor();
        }
        int row_size_in_bytes = width * 8;
        // Row stride rounded to 4 bytes: width 3 is 24 bits, 4 bytes, padding 1.
        int bytes = (((row_size_in_bytes + 32 - 1) >> 5) << 2);
        int padding_in_bytes = bytes - width;
        byte[] uncompressed = new byte[height * bytes];
        int colour = 0;
        switch (info.pixelFormat) {
            case 0:
                reader.readPartial(uncompressed, size - colours_to_read * 4);
                break;
            case 1:
                RunLengthDecoder.decode8(reader.getBytes(), reader.position() + 1,
                        size - colours_to_read * 4, height * bytes, bytes, uncompressed);
                reader.skip(size - colours_to_read * 4);
                break;
        }

        PatternBitmap bitmap = new PatternBitmap(width, height, Bitmap.Config.RGB_565);
        int[] decoded = new int[uncompressed.length];
        int pf = 0;
        for (int y = 1; y <= height; y++) {
            for (int col = 0; col < width; col++) {
                colour = uncompressed[pf] & 0xFF;
                int offset = (height - y) * width;
                decoded[offset + col] = colormap[colour];
                pf++;
            }
            pf += padding_in_bytes;
        }
        bitmap.setColors(decoded);
        return bitmap;
    }
}
