package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fields of the writer's body around a position, innermost first, read from the field marks
 * of the text: begin, code, separator, result, end. A HYPERLINK field's address is the quoted
 * argument of its code.
 */
public final class FieldRange {

    /** One field: where it stands, its code, and its kind (1 for a hyperlink, 0 otherwise). */
    public static final class Field {
        private final int start;
        private final int end;
        private final String code;

        Field(int start, int end, String code) {
            this.start = start;
            this.end = end;
            this.code = code.trim();
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public int getType() {
            return code.toUpperCase(Locale.ROOT).startsWith("HYPERLINK") ? 1 : 0;
        }

        /** The target of a hyperlink: its first quoted argument, else its first word after the name. */
        public String getAddress() {
            int quote = code.indexOf('"');
            if (quote >= 0) {
                int close = code.indexOf('"', quote + 1);
                return close > quote ? code.substring(quote + 1, close) : code.substring(quote + 1);
            }
            String[] words = code.split("\\s+");
            return words.length > 1 ? words[1] : "";
        }
    }

    private final List<Field> fields = new ArrayList<Field>();

    /** The fields whose marks enclose position in text, innermost first. */
    public static FieldRange at(String text, int position) {
        FieldRange range = new FieldRange();
        ArrayList<Integer> open = new ArrayList<Integer>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == StoryPart.FIELD_BEGIN) {
                open.add(i);
            } else if (c == StoryPart.FIELD_END && !open.isEmpty()) {
                int begin = open.remove(open.size() - 1);
                if (begin < position && position <= i) {
                    int separator = ownSeparator(text, begin, i);
                    int codeEnd = separator > begin && separator < i ? separator : i;
                    range.fields.add(new Field(begin, i + 1, text.substring(begin + 1, codeEnd)));
                }
            }
        }
        // Fields close inner before outer, so the list already runs innermost first.
        return range;
    }

    /** The separator of the field opened at begin and closed at end, skipping nested fields. */
    private static int ownSeparator(String text, int begin, int end) {
        int depth = 0;
        for (int j = begin + 1; j < end; j++) {
            char c = text.charAt(j);
            if (c == StoryPart.FIELD_BEGIN) {
                depth++;
            } else if (c == StoryPart.FIELD_END) {
                depth--;
            } else if (c == StoryPart.FIELD_SEPARATOR && depth == 0) {
                return j;
            }
        }
        return -1;
    }

    public int getFieldCount() {
        return fields.size();
    }

    public Field getField(int index) {
        return fields.get(index);
    }

    public boolean isHyperlink() {
        return !fields.isEmpty() && fields.get(0).getType() == 1;
    }
}
