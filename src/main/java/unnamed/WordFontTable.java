package unnamed;

/**
 * The font table (SttbfFfn) of a Word binary document's table stream: its count, the size of each
 * font's extra data, and each font's record (its size byte and the bytes after it). FontTable is the
 * font list of the XML formats.
 */
public final class WordFontTable {
    public short count;
    public short extraSize;
    public Font[] fonts;

    public WordFontTable(StreamReader tableStream, int offset, int length) {
        tableStream.seek(offset);
        count = tableStream.readShort();
        extraSize = tableStream.readShort();
        fonts = new Font[Math.max(count, 0)];
        for (int i = 0; i < fonts.length; i++) {
            byte[] size = new byte[1];
            tableStream.read(size, 0, 1);
            byte[] data = new byte[(size[0] & 0xFF) + 1];
            data[0] = size[0];
            tableStream.read(data, 1, data.length - 1);
            fonts[i] = new Font(data);
        }
    }

    public static final class Font {
        private final byte[] data;

        public Font(byte[] data) {
            this.data = data;
        }

        public final byte[] toByteArray() {
            return data;
        }
    }
}
