/*
 * Stores Struct records in a TreeMap keyed by int, so they stay in ascending key order. writeTo
 * emits every key as a 4-byte int, then the record bytes in the same order. Built from a stream,
 * it instead wraps an OffsetTable of 2-byte items that getRecord reads by index.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

public final class SortedRecordTable {
    private TreeMap<Integer, Struct> sortedItems = new TreeMap<>();
    public OffsetTable table;

    public SortedRecordTable() {
    }

    public SortedRecordTable(StreamReader someReader, int pos, int length) throws IOException {
        this.table = new OffsetTable(someReader, pos, length, 2);
    }

    public final BlockDescriptor getRecord(int index) throws IOException {
        return this.table.readItem(index);
    }

    public final void put(Struct val, int index) {
        // A repeated index replaces the earlier record.
        this.sortedItems.put(index, val);
    }

    public final void writeTo(DocStream stream) throws IOException {
        int index = 0;
        int count = this.sortedItems.size();
        if (count > 0) {
            byte[] bytes = new byte[count << 2];
            Iterator<Integer> val = this.sortedItems.keySet().iterator();

            int st = 0;

            while (val.hasNext()) {
                ByteEncoder.putInt(bytes, st << 2, val.next());
                ++st;
            }

            stream.write(bytes);

            // the last entry's record is not written
            for (Integer key : this.sortedItems.keySet()) {
                Struct item = this.sortedItems.get(key);
                // index counts from 1, so it equals count only on the final key.
                if (++index != count) {
                    stream.write(item.toByteArray());
                }
            }
        }

    }
}
