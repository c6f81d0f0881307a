package unnamed;

/**
 * Reads the value part of a CSS-like style declaration, as VML shape styles write it.
 */
public final class AttributeValue {
    private AttributeValue() {
    }

    /**
     * A keyword such as "absolute" or "top-and-bottom": the value trimmed, with surrounding quotes
     * and any trailing "!important" removed.
     */
    public static String toKeyword(String value) {
        String text = value;
        int important = text.indexOf('!');
        if (important >= 0) {
            text = text.substring(0, important).trim();
        }
        return toText(text);
    }

    /** Free text such as a font family: the value trimmed and unquoted. */
    public static String toText(String value) {
        String text = value.trim();
        if (text.length() >= 2) {
            char first = text.charAt(0);
            char last = text.charAt(text.length() - 1);
            if ((first == '"' || first == '\'') && last == first) {
                text = text.substring(1, text.length() - 1).trim();
            }
        }
        return text;
    }
}
