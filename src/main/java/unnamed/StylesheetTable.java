/*
 * Reads the style sheet found at the given offset: a header of unsigned 16-bit fields behind its
 * own size, then one size-prefixed definition per style. Style bytes are kept raw.
 */
package unnamed;

/**
 * The style sheet (STSH) of the table stream: its header's fields and each style's definition
 * (STD), null where a style slot is empty.
 */
public final class StylesheetTable {
    public int headerSize;
    public int baseSize;
    public int flags;
    public int maxIndex;
    public int maxFixedIndex;
    public int builtInVersion;
    public int[] defaultFonts = new int[3];
    public Style[] styles;

    public StylesheetTable(StreamReader tableStream, int offset) {
        tableStream.seek(offset);
        headerSize = tableStream.readUnsignedShort();
        // Header size counts from here; e.g. offset 100 puts start at 102, and the definitions
        // begin at 102 + headerSize.
        int start = tableStream.position();
        // The style count sizes the array.
        styles = new Style[tableStream.readUnsignedShort()];
        baseSize = tableStream.readUnsignedShort();
        flags = tableStream.readUnsignedShort();
        maxIndex = tableStream.readUnsignedShort();
        maxFixedIndex = tableStream.readUnsignedShort();
        builtInVersion = tableStream.readUnsignedShort();
        for (int i = 0; i < defaultFonts.length; i++) {
            defaultFonts[i] = tableStream.readUnsignedShort();
        }
        // Seeking skips any header fields beyond those read.
        tableStream.seek(start + headerSize);
        for (int i = 0; i < styles.length; i++) {
            int size = tableStream.readUnsignedShort();
            // A zero size reads nothing more and leaves the slot null.
            if (size > 0) {
                byte[] data = new byte[size];
                tableStream.read(data, 0, size);
                styles[i] = new Style(data);
            }
        }
    }

    public static final class Style {
        private final byte[] data;

        public Style(byte[] data) {
            this.data = data;
        }

        public final byte[] toByteArray() {
            return data;
        }
    }
}
