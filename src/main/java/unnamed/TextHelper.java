package unnamed;

/**
 * Turns a writer document's text into plain text for other apps: paragraph marks and line breaks
 * become new lines, table cell marks become tabs, and the other marks of the document are dropped.
 */
public final class TextHelper {
    private TextHelper() {
    }

    public static String toPlainText(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder plain = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r' || c == '\u000b' || c == '\f') {
                // A \r\n pair is one paragraph end.
                if (c != '\r' || i + 1 >= text.length() || text.charAt(i + 1) != '\n') {
                    plain.append('\n');
                }
            } else if (c == '\u0007') {
                plain.append('\t');
            } else if (c == '\n' || c == '\t' || (c >= ' ' && c != '\u200b')) {
                plain.append(c);
            }
        }
        return plain.toString();
    }
}
