/*
 * Finds a story's outermost fields and describes each by the positions of its begin, separator and
 * end marks and by its code. findFields scans the text once, keeping a nesting depth so that
 * fields inside a field stay part of the outer one's code or result. StoryIterator then steps
 * through that list, with current null once it passes the end.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Walks the fields of a story. A field stands as 0x13, its code, 0x14, its result, 0x15; a field
 * without 0x14 has no result.
 */
public final class StoryUtil {
    private StoryUtil() {
    }

    public static final class StoryItem {
        public final int begin;
        /**
         * -1 when the field has no result.
         */
        public final int separator;
        public final int end;
        public final String code;

        StoryItem(int begin, int separator, int end, String code) {
            this.begin = begin;
            this.separator = separator;
            this.end = end;
            this.code = code;
        }

        /** The field's instruction word in upper case, such as TIME or PAGE. */
        public final String getName() {
            String trimmed = code.trim();
            int space = trimmed.indexOf(' ');
            return (space < 0 ? trimmed : trimmed.substring(0, space)).toUpperCase(java.util.Locale.ROOT);
        }
    }

    public static final class StoryIterator {
        private final ArrayList<StoryItem> items;
        private int index;
        /**
         * Null when there are no items or after the last one.
         */
        public StoryItem current;

        StoryIterator(ArrayList<StoryItem> items) {
            this.items = items;
            this.current = items.isEmpty() ? null : items.get(0);
        }

        public final boolean isDone() {
            return index >= items.size();
        }

        public final void next() {
            index++;
            current = index < items.size() ? items.get(index) : null;
        }
    }

    /** The outermost fields of text, in order. */
    static ArrayList<StoryItem> findFields(String text) {
        ArrayList<StoryItem> items = new ArrayList<StoryItem>();
        int depth = 0;
        int begin = -1;
        int separator = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == StoryPart.FIELD_BEGIN) {
                if (depth++ == 0) {
                    begin = i;
                    separator = -1;
                }
            } else if (c == StoryPart.FIELD_SEPARATOR && depth == 1) {
                separator = i;
            } else if (c == StoryPart.FIELD_END && depth > 0 && --depth == 0) {
                int codeEnd = separator < 0 ? i : separator;
                items.add(new StoryItem(begin, separator, i, text.substring(begin + 1, codeEnd)));
            }
        }
        return items;
    }
}
