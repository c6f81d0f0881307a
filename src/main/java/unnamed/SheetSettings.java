package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The streams of the book's "_SX_DB_CUR" storage (its pivot caches) as read from its file, kept
 * in their order so that a save writes them back unchanged.
 */
public final class SheetSettings {

    /** One stream: its name in the storage and its bytes. */
    public static final class SheetEntry {
        private final String key;
        private final byte[] data;

        public SheetEntry(String key, byte[] data) {
            this.key = key;
            this.data = data;
        }

        public final String getKey() {
            return key;
        }

        public final byte[] getData() {
            return data;
        }
    }

    private final List<SheetEntry> entries = new ArrayList<SheetEntry>();

    public final List<SheetEntry> getEntries() {
        return entries;
    }

    public final void addEntry(String key, byte[] data) {
        entries.add(new SheetEntry(key, data));
    }

    private final List<SheetRecord> records = new ArrayList<SheetRecord>();

    /** Records of the book's globals kept as read, written back after the cell formats. */
    public final List<SheetRecord> getRecords() {
        return records;
    }
}
