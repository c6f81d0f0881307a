package unnamed;

import java.util.ArrayList;

/**
 * The sections of a story in text order, each starting at a character position and carrying its
 * page properties (631 the PageMargins, 639 a different first page) and its headers and footers.
 * Inside a transaction of the document's UndoManager, inserting a section and setting its
 * properties can be undone.
 */
public final class SectionTable extends ChangeNotifier2 {
    public static final class SectionEntry extends ChangeNotifier2 {
        private final SectionTable table;
        public int start;
        @Tracked
        public PropertySet properties;
        /** The section's index in its header context; -1 before the loader binds it. */
        public int headerIndex = -1;
        public HeaderContext headerContext;

        SectionEntry(SectionTable table, int start, PropertySet properties) {
            this.table = table;
            this.start = start;
            this.properties = properties;
        }

        public final void setProperties(PropertySet properties) {
            table.record(this);
            this.properties = properties;
        }
    }

    private final DocumentEditor document;
    @Tracked(1)
    private ArrayList<SectionEntry> entries = new ArrayList<SectionEntry>();

    public SectionTable(DocumentEditor document) {
        this.document = document;
    }

    /** Keeps the state of target before its first change in the open transaction. */
    private void record(Notifiable target) {
        UndoManager owner = document.getOwner();
        if (owner != null) {
            owner.recordObject(target);
        }
    }

    public final int size() {
        return entries.size();
    }

    public final SectionEntry get(int index) {
        return entries.get(index);
    }

    /** The section that holds position: the last one starting at or before it, or null. */
    public final SectionEntry find(int position) {
        SectionEntry found = null;
        for (SectionEntry entry : entries) {
            if (entry.start > position) {
                break;
            }
            found = entry;
        }
        return found;
    }

    /** Starts a section at position, with the default properties, and returns it. */
    public final SectionEntry insert(int position) {
        int index = 0;
        while (index < entries.size() && entries.get(index).start < position) {
            index++;
        }
        SectionEntry entry = new SectionEntry(this, position, SectionDefaults.getProperties());
        entry.headerIndex = index;
        record(this);
        entries.add(index, entry);
        return entry;
    }

    /**
     * A section entry outside the table for reading headers and footers: the first section's
     * properties and headers, or the defaults when there is no section yet.
     */
    public final SectionEntry newEntry() {
        if (entries.isEmpty()) {
            return new SectionEntry(this, 0, SectionDefaults.getProperties());
        }
        SectionEntry first = entries.get(0);
        SectionEntry entry = new SectionEntry(this, first.start, first.properties);
        entry.headerIndex = first.headerIndex;
        entry.headerContext = first.headerContext;
        return entry;
    }
}
