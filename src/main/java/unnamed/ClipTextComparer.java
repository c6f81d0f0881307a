/*
 * Counts differences for a TextPair by delegating to ArabicShaper.shapeText when the pair and both
 * char arrays are present, and returns 1 otherwise.
 */
package unnamed;

public final class ClipTextComparer {

    public static int diffCount(ClipTextComparer.TextPair textPair) {
        if ((textPair != null) && (textPair.leftText != null)
                && (textPair.rightText != null)) {
            return ArabicShaper.shapeText(textPair);
        }
        return 1;
    }

    public static final class TextPair {
        public int endIndex;
        public int len;
        public char[] leftText = null;
        public char[] rightText = null;
        public int startIndex;
    }
}
