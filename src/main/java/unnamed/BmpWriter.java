/*
 * Builds the file header, info header and palette in one array, then streams pixel rows from the
 * bitmap's last line upward, converting each pixel by its grey level.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.norvavio.moffice.service.doc.PictureFormat;

/**
 * Writes a bitmap as an uncompressed BMP file: 24-bit colour, 24-bit grey, 8-bit grey with a grey
 * palette, or 1-bit black and white (a pixel darker than middle grey is black).
 */
public final class BmpWriter {
    private static final int FILE_HEADER_SIZE = 14;
    private static final int INFO_HEADER_SIZE = 40;
    /**
     * 2835 pixels per metre is about 72 dots per inch, written for both axes.
     */
    private static final int PIXELS_PER_METER = 2835;

    /** Returns whether the file was written. */
    public final boolean write(Bitmap bitmap, String path, PictureFormat format) {
        int bits = format == PictureFormat.BMP8GRAY ? 8 : (format == PictureFormat.BMP1 ? 1 : 24);
        // Any format other than BMP24 is grey, so a format that is neither BMP8GRAY nor BMP1 gives
        // 24-bit grey.
        boolean gray = format != PictureFormat.BMP24;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each palette entry takes four bytes: 256 grey entries (1024 bytes) at 8 bits, or 2
        // entries (8 bytes) at 1 bit.
        int paletteSize = bits == 24 ? 0 : (1 << bits) * 4;
        // Rows are padded to a multiple of four bytes: width 10 gives 4 bytes at 1 bit and 32
        // bytes at 24 bits.
        int rowSize = ((width * bits + 31) / 32) * 4;
        int offset = FILE_HEADER_SIZE + INFO_HEADER_SIZE + paletteSize;
        byte[] header = new byte[offset];
        header[0] = 'B';
        header[1] = 'M';
        ByteEncoder.putInt(header, 2, offset + rowSize * height);
        ByteEncoder.putInt(header, 10, offset);
        ByteEncoder.putInt(header, 14, INFO_HEADER_SIZE);
        ByteEncoder.putInt(header, 18, width);
        ByteEncoder.putInt(header, 22, height);
        // Bytes 30 to 33 hold the compression; they stay zero, which means uncompressed pixels.
        ByteEncoder.putShort(header, 26, (short) 1);
        ByteEncoder.putShort(header, 28, (short) bits);
        ByteEncoder.putInt(header, 34, rowSize * height);
        ByteEncoder.putInt(header, 38, PIXELS_PER_METER);
        ByteEncoder.putInt(header, 42, PIXELS_PER_METER);
        int colors = paletteSize / 4;
        for (int i = 0; i < colors; i++) {
            // At 1 bit the entries are 0 and 255, black and white; at 8 bits entry i is grey level
            // i, so a pixel byte is its own level.
            int level = colors == 2 ? i * 255 : i;
            int at = FILE_HEADER_SIZE + INFO_HEADER_SIZE + i * 4;
            header[at] = (byte) level;
            header[at + 1] = (byte) level;
            header[at + 2] = (byte) level;
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
            out.write(header);
            int[] pixels = new int[width];
            byte[] row = new byte[rowSize];
            // Rows are stored bottom-up.
            for (int y = height - 1; y >= 0; y--) {
                bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
                // Clearing keeps the padding bytes zero and leaves each 1-bit pixel black unless
                // it is set.
                java.util.Arrays.fill(row, (byte) 0);
                for (int x = 0; x < width; x++) {
                    int color = pixels[x];
                    int r = (color >> 16) & 0xFF;
                    int g = (color >> 8) & 0xFF;
                    int b = color & 0xFF;
                    // Weighted grey level: pure red gives 255 * 299 / 1000 = 76.
                    int level = (r * 299 + g * 587 + b * 114) / 1000;
                    if (bits == 24) {
                        // BMP stores each pixel as blue, green, red.
                        row[x * 3] = (byte) (gray ? level : b);
                        row[x * 3 + 1] = (byte) (gray ? level : g);
                        row[x * 3 + 2] = (byte) (gray ? level : r);
                    } else if (bits == 8) {
                        row[x] = (byte) level;
                    } else if (level >= 128) {
                        // The leftmost pixel is the byte's high bit: x = 10 sets 0x20 in byte 1.
                        row[x >> 3] |= (byte) (0x80 >> (x & 7));
                    }
                }
                out.write(row);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the file is as complete as the writes were
                }
            }
        }
    }
}
