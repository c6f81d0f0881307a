/*
 * Holds a table of four-byte indices with four data bytes between them. It is either read from a
 * stream through an OffsetTable, or built item by item with addItem and then written out by
 * writeTo.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class OffsetEntryTable {
    private final ArrayList<Item> items  = new ArrayList<>();
    private OffsetTable table;

    public OffsetEntryTable() {
    }

    public OffsetEntryTable(StreamReader someReader, int pos, int size) throws IOException {
        this.table = new OffsetTable(someReader, pos, size, 4);
    }

    public final BlockDescriptor getRecord(int index) throws IOException {
        return this.table.readItem(index);
    }

    public final void addItem(OffsetEntryData data, int index) {
        Item item = new Item();
        item.data = data;
        item.index = index;
        this.items.add(item);
    }

    public final void writeTo(DocStream stream) throws IOException {
        int count = this.items.size();
        if (count > 0) {
            // The layout is every item's index as a four-byte int, then the data of every item but
            // the last; three items give 12 + 8 = 20 bytes, with the data starting at byte 12.
            byte[] bytes = new byte[(count << 2) + ((count - 1) << 2)];

            for (int index = 0; index < count; ++index) {
                Item item = this.items.get(index);
                ByteEncoder.putInt(bytes, index << 2, item.index);
                if (index < count - 1) {
                    byte[] itemBytes = item.data.toByteArray();
                    System.arraycopy(itemBytes, 0, bytes, (count << 2) + (index << 2), 4);
                }
            }

            stream.write(bytes);
        }

    }

    public final Item getLast() {
        this.items.size();
        return this.items.get(this.items.size() - 1);
    }

    public final int getSize() {
        // A table that was read reports the count of its OffsetTable; a table being built reports
        // the items added so far.
        return this.table != null ? this.table._count : this.items.size();
    }

    public final class Item {
        public int index;
        public OffsetEntryData data = new OffsetEntryData();
    }
}
