package unnamed;

import java.util.ArrayList;

/**
 * The sections of a story in text order, each starting at a character position and carrying its
 * page properties (631 the PageMargins, 639 a different first page) and its headers and footers.
 */
public final class SectionTable {
    public static final class SectionEntry {
        public int start;
        public PropertySet properties;
        /** The section's index in its header context; -1 before the loader binds it. */
        public int headerIndex = -1;
        public HeaderContext headerContext;

        SectionEntry(int start, PropertySet properties) {
            this.start = start;
            this.properties = properties;
        }

        public final void setProperties(PropertySet properties) {
            this.properties = properties;
        }
    }

    private final ArrayList<SectionEntry> entries = new ArrayList<SectionEntry>();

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
        SectionEntry entry = new SectionEntry(position, SectionDefaults.getProperties());
        entry.headerIndex = index;
        entries.add(index, entry);
        return entry;
    }

    /**
     * A section entry outside the table for reading headers and footers: the first section's
     * properties and headers, or the defaults when there is no section yet.
     */
    public final SectionEntry newEntry() {
        if (entries.isEmpty()) {
            return new SectionEntry(0, SectionDefaults.getProperties());
        }
        SectionEntry first = entries.get(0);
        SectionEntry entry = new SectionEntry(first.start, first.properties);
        entry.headerIndex = first.headerIndex;
        entry.headerContext = first.headerContext;
        return entry;
    }
}
