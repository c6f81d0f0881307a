package unnamed;

/**
 * Where the caret stands in the text: its paragraph (the number of paragraph and page breaks
 * before it) and its column, the characters from the paragraph's start.
 */
public final class CaretLayout {
    public final int lineIndex;
    public final int columnIndex;

    public CaretLayout(CharSequence text, int caret) {
        int line = 0;
        int lineStart = 0;
        for (int i = 0; i < Math.min(caret, text.length()); i++) {
            char c = text.charAt(i);
            if (c == '\r' || c == '\n' || c == '\f') {
                line++;
                lineStart = i + 1;
            }
        }
        this.lineIndex = line;
        this.columnIndex = caret - lineStart;
    }
}
