package unnamed;

import java.util.ArrayList;

/**
 * A string table of the table stream whose strings are empty and whose entries are the ten extra
 * bytes each one carries (a code and two values); WordDocumentWriter writes it back.
 */
public final class BorderTable {
    public short marker;
    public short entryCount;
    public short extraSize;
    /** The length of the first (empty) string, written in the header. */
    public short itemSize;
    public ArrayList<BorderEntry> entries = new ArrayList<BorderEntry>();

    public BorderTable(StreamReader someReader, int pos, int length) {
        someReader.seek(pos);
        this.marker = someReader.readShort();
        this.entryCount = someReader.readShort();
        this.extraSize = someReader.readShort();
        this.itemSize = someReader.readShort();
        for (int i = 0; i < this.entryCount; i++) {
            if (i > 0) {
                someReader.skip(2);
            }
            BorderEntry entry = new BorderEntry();
            entry.code = someReader.readShort();
            entry.value1 = someReader.readInt();
            entry.value2 = someReader.readInt();
            this.entries.add(entry);
        }
    }
}
