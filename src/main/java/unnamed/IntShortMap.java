/*
 * Collects int keys with int values in insertion order and writes all keys, then one fewer value
 * as shorts. Built from a stream, it instead keeps an OffsetTable view with 2-byte items, whose
 * count getSize reports.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class IntShortMap {
    private final LinkedHashMap<Integer,Integer> entries  = new LinkedHashMap();
    public OffsetTable table;

    public IntShortMap() {
    }

    public IntShortMap(StreamReader someReader, int pos, int length) throws IOException {
        if (length > 0) {
            this.table = new OffsetTable(someReader, pos, length, 2);
        }
    }

    public final void writeTo(DocStream stream) throws IOException {
        int count = this.entries.size();
        if (count > 0) {
            // For 3 entries, 12 bytes of keys plus 4 bytes for two shorts make 16 bytes in all.
            byte[] bytes = new byte[(count << 2) + ((count - 1) << 1)];
            int index = 0;

            for (Map.Entry<Integer, Integer> entry : this.entries.entrySet()) {
                ByteEncoder.putInt(bytes, index << 2, entry.getKey());
                // The last entry's value is skipped to match the short section, which is one slot
                // shorter than the key section.
                if (index < count - 1) {
                    ByteEncoder.putShort(bytes, (count << 2) + (index << 1), entry.getValue().shortValue());
                }

                ++index;
            }

            stream.write(bytes);
        }

    }

    public final int getSize() {
        return this.table != null ? this.table._count : this.entries.size();
    }

    public final void put(int key, int value) {
        this.entries.put(key, value);
    }
}
