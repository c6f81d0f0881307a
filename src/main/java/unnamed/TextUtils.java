package unnamed;

/**
 * Text helpers of the attribute readers.
 */
public final class TextUtils {
    private TextUtils() {
    }

    /**
     * The index of the last character of the number that starts the text (an optional sign,
     * digits and one decimal point), or -1 when the text does not start with a number. For
     * "12.5pt" it is 3.
     */
    public static int findPrefixEnd(String text) {
        int end = -1;
        boolean point = false;
        int i = 0;
        if (text.length() > 0 && (text.charAt(0) == '-' || text.charAt(0) == '+')) {
            i = 1;
        }
        for (; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                end = i;
            } else if (c == '.' && !point) {
                point = true;
            } else {
                break;
            }
        }
        return end;
    }
}
