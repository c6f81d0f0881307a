/*
 * Tests whether pattern appears in text starting at offset, either exactly or ignoring case, in
 * the manner of String.regionMatches.
 */
package unnamed;

public final class RegionMatcher {
    public static boolean regionMatches(String text, int offset, String pattern, boolean ignoreCase) {
        boolean matched = false;
        int patternLength = pattern.length();
        int textLength = text.length();
        // A region that runs past the end of text never matches; for example, offset 3 with a
        // pattern of length 4 in text of length 6 gives false.
        if (offset + patternLength <= textLength) {
            // A case-sensitive test at offset 0 with equal lengths reduces to a plain equals.
            if (ignoreCase || offset != 0 || textLength != patternLength) {
                int index = 0;

                while (index < patternLength) {
                    char patternChar = pattern.charAt(index);
                    int nextOffset = offset + 1;
                    char textChar = text.charAt(offset);
                    // Characters match if they are equal or, when ignoring case, if their
                    // toUpperCase forms are equal. An empty pattern matches at any in-range
                    // offset.
                    if (patternChar != textChar && (!ignoreCase || Character.toUpperCase((int) patternChar) != Character.toUpperCase((int) textChar))) {
                        return matched;
                    }

                    ++index;
                    offset = nextOffset;
                }
            } else {
                matched = text.equals(pattern);
                return matched;
            }

            return true;
        } else {
            return matched;
        }
    }
}
