/*
 * Maps start positions to RecordMapEntry objects in insertion order. It is filled by put or by
 * reading an OffsetTable of 30-byte items from a stream and parsing each item.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;

public final class RecordMap {
    public final LinkedHashMap<Integer,RecordMapEntry> entries = new LinkedHashMap<>();

    public RecordMap() {
    }

    public RecordMap(StreamReader someReader, int pos, int length) throws IOException {
        if (length != 0) {
            OffsetTable table = new OffsetTable(someReader, pos, length, 30);
            int index = 0;

            while (true) {
                if (index >= table._count) {
                    break;
                }

                BlockDescriptor eldr = table.readItem(index);
                RecordMapEntry setProperty = new RecordMapEntry(eldr.getBytes(), 0);
                // Keyed by each item's start; a repeated start keeps the later entry in the first
                // one's place in the order.
                this.entries.put(eldr.getStart(), setProperty);
                ++index;
            }
        }
    }

    public final void put(RecordMapEntry rlm, int position) {
        this.entries.put(position, rlm);
    }
}
