package unnamed;

/**
 * The numbering format of a list level or page number, read from a numFmt element.
 */
public abstract class TextBorderStyle {
    /** The format, or null when the element gives none. */
    public abstract BorderLineType getAlignment();

    /**
     * The number formats in the order NumberFormatType numbers them (decimal is 0), so a value's
     * index finds its member.
     */
    public enum BorderLineType {
        DECIMAL,
        UPPER_ROMAN,
        LOWER_ROMAN,
        UPPER_LETTER,
        LOWER_LETTER,
        ORDINAL,
        CARDINAL_TEXT,
        ORDINAL_TEXT,
        HEX,
        CHICAGO,
        IDEOGRAPH_DIGITAL,
        JAPANESE_COUNTING,
        AIUEO,
        IROHA,
        DECIMAL_FULL_WIDTH,
        DECIMAL_HALF_WIDTH,
        JAPANESE_LEGAL,
        JAPANESE_DIGITAL_TEN_THOUSAND,
        DECIMAL_ENCLOSED_CIRCLE,
        DECIMAL_FULL_WIDTH_2,
        AIUEO_FULL_WIDTH,
        IROHA_FULL_WIDTH,
        DECIMAL_ZERO,
        BULLET,
        GANADA,
        CHOSUNG,
        DECIMAL_ENCLOSED_FULLSTOP,
        DECIMAL_ENCLOSED_PAREN,
        DECIMAL_ENCLOSED_CIRCLE_CHINESE,
        IDEOGRAPH_ENCLOSED_CIRCLE,
        IDEOGRAPH_TRADITIONAL,
        IDEOGRAPH_ZODIAC,
        IDEOGRAPH_ZODIAC_TRADITIONAL,
        TAIWANESE_COUNTING,
        IDEOGRAPH_LEGAL_TRADITIONAL,
        TAIWANESE_COUNTING_THOUSAND,
        TAIWANESE_DIGITAL,
        CHINESE_COUNTING,
        CHINESE_LEGAL_SIMPLIFIED,
        CHINESE_COUNTING_THOUSAND,
        KOREAN_DIGITAL,
        KOREAN_COUNTING,
        KOREAN_LEGAL,
        KOREAN_DIGITAL_2,
        VIETNAMESE_COUNTING,
        RUSSIAN_LOWER,
        RUSSIAN_UPPER,
        NONE,
        NUMBER_IN_DASH,
        HEBREW_1,
        HEBREW_2,
        ARABIC_ALPHA,
        ARABIC_ABJAD,
        HINDI_VOWELS,
        HINDI_CONSONANTS,
        HINDI_NUMBERS,
        HINDI_COUNTING,
        THAI_LETTERS,
        THAI_NUMBERS,
        THAI_COUNTING,
        BAHT_TEXT,
        DOLLAR_TEXT,
        CUSTOM;

        /** Null for an index outside the list. */
        public static BorderLineType fromIndex(final int index) {
            final BorderLineType[] all = values();
            return index >= 0 && index < all.length ? all[index] : null;
        }
    }
}
