package unnamed;

import java.util.ArrayList;

/** A string table of the table stream: a header, then each name after its length (id). */
public final class GroupTable {
    public short marker;
    public short entryCount;
    public short extraSize;
    /** The bytes that the entries take after the header. */
    public int totalSize;
    public ArrayList<Entry> entries = new ArrayList<Entry>();

    public GroupTable(StreamReader someReader, int pos, int length) {
        someReader.seek(pos);
        this.marker = someReader.readShort();
        this.entryCount = someReader.readShort();
        this.extraSize = someReader.readShort();
        for (int i = 0; i < this.entryCount; i++) {
            Entry entry = new Entry();
            entry.id = someReader.readShort();
            byte[] chars = new byte[Math.max(entry.id, 0) << 1];
            someReader.readFully(chars);
            entry.name = StringCodec.decode(chars, 0, Math.max(entry.id, 0));
            someReader.skip(this.extraSize);
            this.entries.add(entry);
            this.totalSize += entry.getSize() + this.extraSize;
        }
    }

    public static final class Entry {
        public short id;
        public String name;

        /** The length field and the UTF-16 characters. */
        public final int getSize() {
            return 2 + (name.length() << 1);
        }
    }
}
