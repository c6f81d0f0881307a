package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of an XmlParser: the registry of the tags it knows, kept sorted by name and then
 * namespace so that a reader can find a tag by binary search and insert a new one in place.
 */
public final class ParserSettings {
    public final Registry registry = new Registry();

    /**
     * Fresh settings for a parse that the book defaults start: the formula bar hands them to the
     * formula parser, which reads nothing of them (BookDefaults holds no member yet).
     */
    public static ParserSettings of(final BookDefaults defaults) {
        return new ParserSettings();
    }

    /** A position in the registry, as the last search left it. */
    public static final class Cursor {
        public int value;
    }

    /** One registered tag: its name, its namespace (null for none) and its flags. */
    public static final class Entry {
        public final String name;
        public final String namespace;
        public final int flags;

        public Entry(final String name, final String namespace, final int flags) {
            this.name = name;
            this.namespace = namespace;
            this.flags = flags;
        }
    }

    public static final class Registry {
        public final Cursor cursor = new Cursor();
        public final List<Entry> entries = new ArrayList<Entry>();
        /** The first position a reader has added to, or -1 while the registry is untouched. */
        public int mark = -1;

        /** Orders names, with null before any name. */
        public static int compare(final String first, final String second) {
            if (first == null) {
                return second == null ? 0 : -1;
            }
            return second == null ? 1 : first.compareTo(second);
        }
    }
}
