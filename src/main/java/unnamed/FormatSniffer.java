package unnamed;

import java.io.IOException;
import java.io.InputStream;

final public class FormatSniffer {
    private static final String TAG = null;
    
    private static byte[] bytes = new byte[8];

    /**
     * Checks for EMF at stream current position, returns true if found.
     *
     * @param is        Input Stream to check
     * @return true if EMF, false otherwise
     */
    public static boolean isEmf(InputStream is) throws IOException {
        boolean result = false;
        is.mark(88); // arbitrary read-ahead limit

        // first record type must be 1
        is.read(bytes, 0, 4);
        int key = (bytes[0] & 0xff) + ((bytes[1] & 0xff) << 8) + ((bytes[2] & 0xff) << 16) + ((bytes[3] & 0xff) << 24);
        if (key != 1)
            is.reset();
        else {
            // check for EMF signature at 0x28
            is.skip(36);
            is.read(bytes, 0, 4);
            key = (bytes[0] & 0xff) + ((bytes[1] & 0xff) << 8) + ((bytes[2] & 0xff) << 16) + ((bytes[3] & 0xff) << 24);
            if (key != 1179469088)
                is.reset();
            else {
                is.skip(14);
                is.read(bytes, 0, 2);
                key = (bytes[0] & 0xff) + ((bytes[1] & 0xff) << 8);
                is.reset();
                if (key == 0) result = true;
            }
        }
        return result;
    }

    /**
     * Checks for WMF at stream current position, returns true if found.
     *
     * @param is        Input Stream to check
     * @return true if WMF, false otherwise
     */
    public static boolean isWmf(InputStream is) throws IOException {
        boolean result = false;
        is.mark(40); // arbitrary read-ahead limit

        // check for Aldus placeable metafile header
        is.read(bytes, 0, 4);
        int key = (bytes[0] & 0xff) + ((bytes[1] & 0xff) << 8) + ((bytes[2] & 0xff) << 16) + ((bytes[3] & 0xff) << 24);
        if (key != -1698247209) { // 0x9ac6cdd7
            // placeable metafile header was not found, so reset to original position and
            // check again for plain metafile header
            is.reset();
            is.mark(40); // arbitrary read-ahead limit
        } else is.skip(18);

        // determine if we have a header or not
        is.read(bytes, 0, 4);
        int w1 = (bytes[0] & 0xff) + ((bytes[1] & 0xff) << 8);
        int w2 = (bytes[2] & 0xff) + ((bytes[3] & 0xff) << 8);
        is.skip(12);
        is.read(bytes, 0, 2);
        int w3 = (bytes[0] & 0xff) + ((bytes[1] & 0xff) << 8);
        is.reset();

        if (w1 != 1 || w2 != 9 || w3 != 0)
            return false;
        else return true;

    }

    /**
     * Checks for JPEG at stream current position, returns true if found.
     *
     * @param is        Input Stream to check
     * @return true if JPEG, false otherwise
     */
    public static boolean isJpeg(InputStream is) throws IOException {
        is.mark(2); // mark only 2 bytes to check
        int first = is.read();
        int second = is.read();
        is.reset();
        return (first == 0xff && second == 0xd8);
    }

    /**
     * Checks for PNG at stream current position, returns true if found.
     *
     * @param is        Input Stream to check
     * @return true if PNG, false otherwise
     */
    public static boolean isPng(InputStream is) throws IOException {
        is.mark(8); // mark only 8 bytes to check
        is.read(bytes, 0, 8);
        is.reset();
        return ((bytes[0] & 0xff) == 137 && bytes[1] == 80 && bytes[2] == 78 && bytes[3] == 71 && bytes[4] == 13 && bytes[5] == 10
                && bytes[6] == 26 && bytes[7] == 10);
    }

    /**
     * Checks for GIF at stream current position, returns true if found.
     *
     * @param is        Input Stream to check
     * @return true if GIF, false otherwise
     */
    public static boolean isGif(InputStream is) throws IOException {
        is.mark(6); // mark only 6 bytes to check
        is.read(bytes, 0, 6);
        is.reset();
        return (bytes[0] == 71 && bytes[1] == 73 && bytes[2] == 70 && (bytes[4] == 57 || bytes[4] == 55));
    }

    /**
     * Checks for BMP at stream current position, returns true if found.
     *
     * @param is        Input Stream to check
     * @return true if BMP, false otherwise
     */
    public static boolean isBmp(InputStream is) throws IOException {
        is.mark(2); // mark only 2 bytes to check
        int first = is.read();
        int second = is.read();
        is.reset();
        return (first == 66 && second == 77);
    }

    /**
     * Checks for TIFF at stream current position, returns true if found.
     *
     * @param is        Input Stream to check
     * @return true if TIFF, false otherwise
     */
    public static boolean isTiff(InputStream is) throws IOException {
        boolean result = false;
        is.mark(4);
        is.read(bytes, 0, 4);
        is.reset();
        if ((bytes[0] == 73 && bytes[1] == 73) || (bytes[0] == 77 && bytes[1] == 77)) {
            // 73 & 73 (II) = LITTLE ENDIAN
            // 77 & 77 (MM) = BIG ENDIAN
            boolean littleEndian = bytes[0] == 73;

            // Check for TIFF flag
            if (littleEndian) {
                if (bytes[2] == 42 && bytes[3] == 0) {
                    result = true;
                }
            } else {
                if (bytes[3] == 42 && bytes[2] == 0) {
                    result = true;
                }
            }
        }
        return result;
    }
}
