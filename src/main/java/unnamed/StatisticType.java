package unnamed;

/**
 * What a word count counts in a text. A word is a run of letters or digits, and each ideograph or
 * kana counts as a word of its own; characters with spaces are all shown characters, and
 * characters leave the white space out.
 */
public enum StatisticType {
    wtStatisticWords,
    wtStatisticCharactersWithSpaces,
    wtStatisticCharacters;

    public int count(CharSequence text) {
        int count = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (this) {
                case wtStatisticWords:
                    if (isIdeographic(c)) {
                        count++;
                        inWord = false;
                    } else if (Character.isLetterOrDigit(c)) {
                        if (!inWord) {
                            count++;
                        }
                        inWord = true;
                    } else if (c != '\'' && c != '\u2019' && c != '-') {
                        inWord = false;
                    }
                    break;
                case wtStatisticCharactersWithSpaces:
                    if (c == ' ' || c == '\t' || !Character.isISOControl(c)) {
                        count++;
                    }
                    break;
                default:
                    if (!Character.isWhitespace(c) && !Character.isISOControl(c)) {
                        count++;
                    }
                    break;
            }
        }
        return count;
    }

    private static boolean isIdeographic(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return Character.isIdeographic(c) || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA || block == Character.UnicodeBlock.HANGUL_SYLLABLES;
    }
}
