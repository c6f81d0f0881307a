package unnamed;

/**
 * Turns story characters into readable text for a preview: paragraph, page and cell marks become
 * spaces, a field shows its result but not its code, a table cell mark (7) stays so that callers
 * can tell a table from empty text, and other control characters are dropped.
 */
public final class TextCollector {
    private TextCollector() {
    }

    public static void append(char[] chars, int offset, int count, StringBuffer out) {
        int fieldCode = 0;
        for (int i = offset; i < offset + count; i++) {
            char c = chars[i];
            if (c == StoryPart.FIELD_BEGIN) {
                fieldCode++;
            } else if (c == StoryPart.FIELD_SEPARATOR || c == StoryPart.FIELD_END) {
                fieldCode = Math.max(0, fieldCode - 1);
            } else if (fieldCode > 0) {
                continue;
            } else if (c == '\r' || c == '\f' || c == '\u000b' || c == '\t') {
                if (out.length() > 0 && out.charAt(out.length() - 1) != ' ') {
                    out.append(' ');
                }
            } else if (c >= ' ' || c == 7) {
                out.append(c);
            }
        }
    }
}
