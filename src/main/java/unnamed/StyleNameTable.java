package unnamed;

import java.io.IOException;

/**
 * The document's associated strings (a string table of the table stream); only the second one, the
 * attached template's path, is kept, and the others are written back empty.
 */
public final class StyleNameTable {
    public short marker;
    public short count;
    public short extraSize;
    /** The UTF-16 characters of the second string, or null when it is empty. */
    public byte[] nameData;

    public StyleNameTable(StreamReader someReader, int pos, int length) {
        someReader.seek(pos);
        this.marker = someReader.readShort();
        this.count = someReader.readShort();
        this.extraSize = someReader.readShort();
        for (int i = 0; i < this.count; i++) {
            byte[] chars = new byte[someReader.readUnsignedShort() << 1];
            someReader.readFully(chars);
            someReader.skip(this.extraSize);
            if (i == 1 && chars.length > 0) {
                this.nameData = chars;
            }
        }
    }

    /** An empty string: its zero length. */
    public static void writeEmptyEntry(DocStream stream) throws IOException {
        stream.write(new byte[2]);
    }
}
