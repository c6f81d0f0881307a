package unnamed;

/**
 * Text in the Word binary tables: two bytes per character, little-endian (UTF-16LE), with no
 * terminator.
 */
public final class StringCodec {
    private StringCodec() {
    }

    /** Reads charCount characters starting at offset. */
    public static String decode(final byte[] data, final int offset, final int charCount) {
        final char[] chars = new char[charCount];
        for (int i = 0; i < charCount; i++) {
            final int at = offset + i * 2;
            chars[i] = (char) ((data[at] & 0xFF) | ((data[at + 1] & 0xFF) << 8));
        }
        return new String(chars);
    }

    public static String readChars(final byte[] data, final int offset, final int charCount) {
        return decode(data, offset, charCount);
    }

    /** Writes every character of the text starting at offset. */
    public static void encode(final String text, final byte[] data, final int offset) {
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            data[offset + i * 2] = (byte) c;
            data[offset + i * 2 + 1] = (byte) (c >> 8);
        }
    }

    public static void writeChars(final String text, final byte[] data, final int offset) {
        encode(text, data, offset);
    }

    public static void putString(final String text, final byte[] data, final int offset) {
        encode(text, data, offset);
    }
}
