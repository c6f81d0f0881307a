package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The character and paragraph formats of a story's text, one entry per character, kept in step
 * with the text by Story. An entry is an array of attribute values, shared by many characters
 * and never changed in place; a null entry or value is the default. Paragraph attributes are set
 * on every character of a paragraph, its end mark included.
 */
public final class StoryFormats {
    public static final int FONT_NAME = 0;
    public static final int FONT_SIZE = 1;
    public static final int BOLD = 2;
    public static final int ITALIC = 3;
    public static final int UNDERLINE = 4;
    public static final int ALIGNMENT = 5;
    public static final int READING_ORDER = 6;
    /** An ARGB colour; the default (null) is automatic. */
    public static final int TEXT_COLOR = 7;
    /** An ARGB colour behind the text; the default (null) is none. */
    public static final int HIGHLIGHT = 8;
    /** An ARGB colour of the underline; the default (null) is the text's colour. */
    public static final int UNDERLINE_COLOR = 9;
    /** A paragraph's style, by its id in the file ("Title", "Heading1"); the default (null) is Normal. */
    public static final int STYLE = 10;
    /** TRUE on a paragraph of the document's numbered list; the default (null) is none. */
    public static final int LIST = 11;
    /** TRUE on a table row whose cells are drawn with their borders; the default (null) is none. */
    public static final int TABLE_BORDERS = 12;

    /** The highlight colours a document can hold, by their names in the file, and their colours. */
    public static final String[] HIGHLIGHT_NAMES = { "yellow", "green", "cyan", "magenta", "blue", "red", "darkBlue",
            "darkCyan", "darkGreen", "darkMagenta", "darkRed", "darkYellow", "darkGray", "lightGray", "black" };
    public static final int[] HIGHLIGHT_COLORS = { 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFFFF00FF, 0xFF0000FF, 0xFFFF0000,
            0xFF000080, 0xFF008080, 0xFF008000, 0xFF800080, 0xFF800000, 0xFF808000, 0xFF808080, 0xFFC0C0C0, 0xFF000000 };

    /** Body text in points; paragraphs are justified (alignment 3) and run left to right. */
    private static final Object[] DEFAULTS = { null, 10.5f, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, 3,
            ReadingOrder.wtReadingOrderLtr, null, null, null, null, null, null };

    private final ArrayList<Object[]> entries = new ArrayList<Object[]>();

    private void pad(int length) {
        while (entries.size() < length) {
            entries.add(null);
        }
    }

    /**
     * Text from start to end became count characters; new characters take the format before them,
     * or at a paragraph's start (after a paragraph mark) that of the paragraph's character after them.
     */
    final void replace(int start, int end, int count, boolean paragraphStart) {
        pad(paragraphStart ? end + 1 : end);
        entries.subList(start, end).clear();
        Object[] format = start > 0 && !paragraphStart ? entries.get(start - 1) : start < entries.size() ? entries.get(start) : null;
        entries.addAll(start, java.util.Collections.nCopies(count, format));
    }

    private Object valueAt(int index, int attribute) {
        Object[] entry = index < entries.size() ? entries.get(index) : null;
        return entry == null || entry[attribute] == null ? DEFAULTS[attribute] : entry[attribute];
    }

    /** The value given to the character at index, or null where it has the default. */
    public Object getExplicit(int index, int attribute) {
        Object[] entry = index < entries.size() ? entries.get(index) : null;
        return entry == null ? null : entry[attribute];
    }

    /**
     * The value that every character from start to end shares, or null when they differ; for a
     * caret, the value of the character before it (of the first one at the story's start).
     */
    public Object get(int start, int end, int attribute) {
        if (end <= start) {
            return valueAt(Math.max(0, start - 1), attribute);
        }
        Object value = valueAt(start, attribute);
        for (int i = start + 1; i < end; i++) {
            Object other = valueAt(i, attribute);
            if (value == null ? other != null : !value.equals(other)) {
                return null;
            }
        }
        return value;
    }

    /** The entries from start to end, for undo. */
    final List<Object[]> copy(int start, int end) {
        pad(end);
        return new ArrayList<Object[]>(entries.subList(start, end));
    }

    final void put(int start, List<Object[]> saved) {
        pad(start + saved.size());
        for (int i = 0; i < saved.size(); i++) {
            entries.set(start + i, saved.get(i));
        }
    }

    /** Gives attribute the value on every character from start to end. */
    final void set(int start, int end, int attribute, Object value) {
        pad(end);
        for (int i = start; i < end; i++) {
            Object[] entry = entries.get(i);
            Object[] changed = entry == null ? new Object[DEFAULTS.length] : Arrays.copyOf(entry, entry.length);
            changed[attribute] = value;
            entries.set(i, changed);
        }
    }
}
