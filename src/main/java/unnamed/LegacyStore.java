package unnamed;

import java.util.ArrayList;
import java.util.Date;

/**
 * The document's summary of the old file format: when it was opened, and named text entries
 * (such as the author or the title), each value kept in primaryCache and each name in
 * secondaryCache.
 */
@Deprecated
public final class LegacyStore {
    public static final class Metadata {
        private Date date;

        public final Date getDate() {
            return date;
        }

        public final void setDate(Date date) {
            this.date = date;
        }
    }

    /** Where each entry's name and value stand in the two caches. */
    static final class Entry {
        final int nameOffset;
        final int nameLength;
        final int valueOffset;
        final int valueLength;

        Entry(int nameOffset, int nameLength, int valueOffset, int valueLength) {
            this.nameOffset = nameOffset;
            this.nameLength = nameLength;
            this.valueOffset = valueOffset;
            this.valueLength = valueLength;
        }
    }

    static final class Index {
        final ArrayList<Entry> entries = new ArrayList<Entry>();
    }

    private final Metadata metadata = new Metadata();
    Index index = new Index();
    TextBuffer primaryCache = new ChunkedTextBuffer();
    TextBuffer secondaryCache = new ChunkedTextBuffer();

    public final Metadata getMetadata() {
        return metadata;
    }

    /** Adds an entry; a later entry of the same name wins in get. */
    public final void put(String name, String value) {
        int nameOffset = secondaryCache.insert(name, 0, name.length());
        int valueOffset = primaryCache.insert(value, 0, value.length());
        index.entries.add(new Entry(nameOffset, name.length(), valueOffset, value.length()));
    }

    /** The value last put under name, or null. */
    public final String get(String name) {
        for (int i = index.entries.size() - 1; i >= 0; i--) {
            Entry entry = index.entries.get(i);
            if (entry.nameLength == name.length()
                    && secondaryCache.subSequence(entry.nameOffset, entry.nameOffset + entry.nameLength).toString().equals(name)) {
                return primaryCache.subSequence(entry.valueOffset, entry.valueOffset + entry.valueLength).toString();
            }
        }
        return null;
    }
}
