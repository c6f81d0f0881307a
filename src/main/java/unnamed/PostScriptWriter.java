/*
 * Writes a PostScript job with one page per bitmap. open creates a BufferedWriter on the path and
 * resets copies to 1 and collation to true, and setCopies may change them afterwards. Each
 * writeBitmap emits a setpagedevice header, then the bitmap as hex-encoded JPEG data, and close
 * flushes and closes the stream. The StringBuffer is reused as scratch space for every page and is
 * kept across opens.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;

/**
 * Writes bitmaps as hex encoded JPEG images into a PostScript file.
 */
public final class PostScriptWriter implements DocumentWriter {

    private int copies;
    private boolean collate;
    private StringBuffer buffer = null;
    private BufferedWriter writer = null;
    private boolean isOpen = false;

    /**
     * Counts below 2 are stored as 1, which leaves /NumCopies and /Collate out of the page header;
     * call this after open, because open resets both fields.
     */
    public final void setCopies(int copies, boolean collate) {
        this.copies = copies > 1 ? copies : 1;
        this.collate = collate;
    }

    /**
     * Writes a bitmap which encoded by JPEG to PostScript file, use a boolean
     * value as the page orientation.
     * @param portrait Specifies whether the page is in portrait orientation
     */
    public final boolean writeBitmap(Bitmap bitmap, int width, int height, boolean portrait) {
        // Before open, writer and buffer are null; the resulting exception is caught and false is
        // returned.
        boolean s = true;
        try {
            final ByteArrayOutputStream bs = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
            int bm_width = bitmap.getWidth();
            int bm_height = bitmap.getHeight();
            final BufferedWriter w = writer;
            buffer.setLength(0);
            buffer.append("<</PageSize [");
            buffer.append(width);
            buffer.append(' ');
            buffer.append(height);
            buffer.append(']');
            buffer.append(' ');
            if(portrait) {
                buffer.append("/Orientation 0");
            }
            else {  //landscape
                // Orientation 3 selects landscape, where portrait uses 0.
                buffer.append("/Orientation 3");
            }
            if(copies > 1) {
                buffer.append(' ');
                buffer.append("/NumCopies ");
                buffer.append(copies);
                buffer.append(' ');
                buffer.append("/Collate ").append(collate);
            }
            buffer.append(">> setpagedevice\n");
            // Scaling by the page size makes the unit square that colorimage draws into fill the
            // whole page.
            buffer.append(width).append(' ').append(height).append(" scale").append('\n');
            buffer.append(bm_width).append(' ').append(bm_height).append(" 8 [");
            // The image matrix [w 0 0 -h 0 h] flips the y axis, so the bitmap's top row, which
            // comes first in the JPEG, lands at the top of the page.
            buffer.append(bm_width).append(" 0 0 -").append(bm_height).append(" 0 ").append(bm_height).append("]\n");
            // The data is read from the file itself through an ASCIIHex then DCT decode chain;
            // false means a single data source carrying all 3 RGB components.
            buffer.append("currentfile\n/ASCIIHexDecode filter\n/DCTDecode filter\nfalse 3 colorimage\n");
            w.write(buffer.toString());
            // clear the buffer
            buffer.setLength(0);
            // write the data
            byte[] bs_arr = bs.toByteArray();
            int pos = 0;
            // Chunks are 16 bytes per pixel of bitmap width, for example 1600 bytes for a
            // 100-pixel-wide bitmap, which gives 3200 hex characters per output line.
            final int bufSize = (bm_width << 4);
            while(pos < bs_arr.length) {
                hexEncode(bs_arr, pos, pos + bufSize, buffer);
                w.write(buffer.toString());
                pos += bufSize;
                buffer.setLength(0);
                w.write('\n');
            }
            // '>' is the ASCIIHex end-of-data marker, which ends the filter before showpage is
            // read.
            w.write('>');
            // showpage
            w.write("\nshowpage\n");
        }
        catch (Exception ex) {
            Log.w("print", "print ps failed");
            s = false;
        }
        catch (OutOfMemoryError e) {
            Log.w("print", "out of memory error");
            s = false;
        }
        return s;
    }

    
    /**
     * Appends two lowercase hex digits for each byte from startIndex up to endIndex, stopping
     * early at the array end so the last chunk may be shorter.
     */
    private static void hexEncode(byte[] array, int startIndex,
            int endIndex, StringBuffer buffer) {
        int v;
        byte b;
        while(startIndex < endIndex && startIndex < array.length) {
            b = array[startIndex++];
            // The byte is sign-extended to int, but the mask keeps only the high nibble: byte 0xAB
            // gives 0xA.
            v = (b >>> 4) & 0x0f;
            buffer.append(toHexDigit(v));
            v = b & 0x0f;
            buffer.append(toHexDigit(v));
        }
    }

    /**
     * Returns char 0 outside 0..15; callers only pass masked nibbles.
     */
    private static char toHexDigit(int digit) {
        char hex = 0;
        if(digit >= 0 && digit < 16) {
            if(digit < 10) {
                hex = (char) ('0' + digit);
            }
            else {
                hex = (char) (('a' + digit) - 10);
            }
        }
        return hex;
    }

    public final void close() {
        if(isOpen) {
            try {
                // close the file
                writer.flush();
                writer.close();
            }
            catch (Exception ex) {
                // On failure a second close is tried and the writer is dropped; isOpen is cleared
                // either way.
                Log.w("print", "print ps failed");
                try {
                    writer.close();
                }
                catch (Exception e) {
                    Log.w("print", "close ps file failed");
                }
                writer = null;
            }
            isOpen = false;
        }
    }

    public final boolean open(String filePath) {
        boolean s = true;
        File file = new File(filePath);
        try {
            FileUtils.prepareFile(file.getPath());
            writer = new BufferedWriter(new FileWriter(file));
        }
        catch(Exception ex) {
            // Catch all for any exception
            ex.printStackTrace();
            Log.w("print", "open ps file failed");
            s = false;
            return s;
        }
        // Created once with 1 KB capacity and reused by later opens.
        if(buffer == null) {
            buffer = new StringBuffer(1024);    //by default 1K
        }
        copies = 1;
        collate = true; //default
        isOpen = s;
        return s;
    }

}
