/*
 * Names the styles that a list, page or caption number can be written in, as the text of a
 * number-format attribute. Each NumberFormatValue pairs that text with a number from 0 to 62, and
 * VALUES gathers all 63 in order. A NumberFormatType wraps one attribute together with that table,
 * and NumberFormatElement.getVal reads its getEnum result back as a NumberFormatValue.
 */
package unnamed;

/**
 * A number format name (numFmt, pgNumType fmt, caption numFmt): the style a list or page number
 * is written in.
 */
public final class NumberFormatType extends EnumValue {
    /**
     * Hands the attribute and the VALUES table to EnumValue. NumberFormatElement casts getEnum's
     * result to NumberFormatValue, so the table must hold only NumberFormatValue entries.
     */
    public NumberFormatType(XmlAttribute xmlattribute) {
        super(xmlattribute, NumberFormatType.NumberFormatValue.VALUES);
    }

    /**
     * One named format: the string is the exact attribute text, such as "upperRoman", and the int
     * is its number, which for every constant equals its position in VALUES.
     */
    public static final class NumberFormatValue extends StringEnum {
        /**
         * decimal writes ordinary digits, so 12 stays 12; as number 0 it is the first entry of
         * VALUES.
         */
        public static NumberFormatValue DECIMAL = new NumberFormatValue("decimal", 0);
        /**
         * The roman pair differs only in case: 4 is written IV by upperRoman and iv by lowerRoman.
         */
        public static NumberFormatValue UPPER_ROMAN = new NumberFormatValue("upperRoman", 1);
        public static NumberFormatValue LOWER_ROMAN = new NumberFormatValue("lowerRoman", 2);
        /**
         * The letter pair counts with the alphabet: 3 is C under upperLetter and c under
         * lowerLetter.
         */
        public static NumberFormatValue UPPER_LETTER = new NumberFormatValue("upperLetter", 3);
        public static NumberFormatValue LOWER_LETTER = new NumberFormatValue("lowerLetter", 4);
        /**
         * ordinal adds a suffix to the digits, so 1 becomes 1st; cardinalText and ordinalText
         * spell the number as words, one and first.
         */
        public static NumberFormatValue ORDINAL = new NumberFormatValue("ordinal", 5);
        public static NumberFormatValue CARDINAL_TEXT = new NumberFormatValue("cardinalText", 6);
        public static NumberFormatValue ORDINAL_TEXT = new NumberFormatValue("ordinalText", 7);
        /**
         * hex writes the number in base 16, so 255 becomes FF.
         */
        public static NumberFormatValue HEX = new NumberFormatValue("hex", 8);
        public static NumberFormatValue CHICAGO = new NumberFormatValue("chicago", 9);
        public static NumberFormatValue IDEOGRAPH_DIGITAL = new NumberFormatValue("ideographDigital", 10);
        public static NumberFormatValue JAPANESE_COUNTING = new NumberFormatValue("japaneseCounting", 11);
        public static NumberFormatValue AIUEO = new NumberFormatValue("aiueo", 12);
        public static NumberFormatValue IROHA = new NumberFormatValue("iroha", 13);
        /**
         * decimalFullWidth and decimalHalfWidth keep ordinary decimal counting and differ only in
         * the width of the digit characters.
         */
        public static NumberFormatValue DECIMAL_FULL_WIDTH = new NumberFormatValue("decimalFullWidth", 14);
        public static NumberFormatValue DECIMAL_HALF_WIDTH = new NumberFormatValue("decimalHalfWidth", 15);
        public static NumberFormatValue JAPANESE_LEGAL = new NumberFormatValue("japaneseLegal", 16);
        public static NumberFormatValue JAPANESE_DIGITAL_TEN_THOUSAND = new NumberFormatValue("japaneseDigitalTenThousand", 17);
        /**
         * decimalEnclosedCircle shows each number inside a circle; the fullstop and paren variants
         * further down add a full stop or parentheses instead.
         */
        public static NumberFormatValue DECIMAL_ENCLOSED_CIRCLE = new NumberFormatValue("decimalEnclosedCircle", 18);
        public static NumberFormatValue DECIMAL_FULL_WIDTH2 = new NumberFormatValue("decimalFullWidth2", 19);
        public static NumberFormatValue AIUEO_FULL_WIDTH = new NumberFormatValue("aiueoFullWidth", 20);
        public static NumberFormatValue IROHA_FULL_WIDTH = new NumberFormatValue("irohaFullWidth", 21);
        /**
         * decimalZero pads numbers below ten with a leading zero, so 5 becomes 05.
         */
        public static NumberFormatValue DECIMAL_ZERO = new NumberFormatValue("decimalZero", 22);
        /**
         * bullet puts a bullet character where the number would go.
         */
        public static NumberFormatValue BULLET = new NumberFormatValue("bullet", 23);
        public static NumberFormatValue GANADA = new NumberFormatValue("ganada", 24);
        public static NumberFormatValue CHOSUNG = new NumberFormatValue("chosung", 25);
        public static NumberFormatValue DECIMAL_ENCLOSED_FULLSTOP = new NumberFormatValue("decimalEnclosedFullstop", 26);
        public static NumberFormatValue DECIMAL_ENCLOSED_PAREN = new NumberFormatValue("decimalEnclosedParen", 27);
        public static NumberFormatValue DECIMAL_ENCLOSED_CIRCLE_CHINESE = new NumberFormatValue("decimalEnclosedCircleChinese", 28);
        public static NumberFormatValue IDEOGRAPH_ENCLOSED_CIRCLE = new NumberFormatValue("ideographEnclosedCircle", 29);
        public static NumberFormatValue IDEOGRAPH_TRADITIONAL = new NumberFormatValue("ideographTraditional", 30);
        public static NumberFormatValue IDEOGRAPH_ZODIAC = new NumberFormatValue("ideographZodiac", 31);
        public static NumberFormatValue IDEOGRAPH_ZODIAC_TRADITIONAL = new NumberFormatValue("ideographZodiacTraditional", 32);
        public static NumberFormatValue TAIWANESE_COUNTING = new NumberFormatValue("taiwaneseCounting", 33);
        public static NumberFormatValue IDEOGRAPH_LEGAL_TRADITIONAL = new NumberFormatValue("ideographLegalTraditional", 34);
        public static NumberFormatValue TAIWANESE_COUNTING_THOUSAND = new NumberFormatValue("taiwaneseCountingThousand", 35);
        public static NumberFormatValue TAIWANESE_DIGITAL = new NumberFormatValue("taiwaneseDigital", 36);
        public static NumberFormatValue CHINESE_COUNTING = new NumberFormatValue("chineseCounting", 37);
        public static NumberFormatValue CHINESE_LEGAL_SIMPLIFIED = new NumberFormatValue("chineseLegalSimplified", 38);
        public static NumberFormatValue CHINESE_COUNTING_THOUSAND = new NumberFormatValue("chineseCountingThousand", 39);
        public static NumberFormatValue KOREAN_DIGITAL = new NumberFormatValue("koreanDigital", 40);
        public static NumberFormatValue KOREAN_COUNTING = new NumberFormatValue("koreanCounting", 41);
        public static NumberFormatValue KOREAN_LEGAL = new NumberFormatValue("koreanLegal", 42);
        public static NumberFormatValue KOREAN_DIGITAL2 = new NumberFormatValue("koreanDigital2", 43);
        public static NumberFormatValue VIETNAMESE_COUNTING = new NumberFormatValue("vietnameseCounting", 44);
        public static NumberFormatValue RUSSIAN_LOWER = new NumberFormatValue("russianLower", 45);
        public static NumberFormatValue RUSSIAN_UPPER = new NumberFormatValue("russianUpper", 46);
        /**
         * none leaves the number out of the text.
         */
        public static NumberFormatValue NONE = new NumberFormatValue("none", 47);
        /**
         * numberInDash sets the digits between dashes, so 3 becomes - 3 -.
         */
        public static NumberFormatValue NUMBER_IN_DASH = new NumberFormatValue("numberInDash", 48);
        public static NumberFormatValue HEBREW1 = new NumberFormatValue("hebrew1", 49);
        public static NumberFormatValue HEBREW2 = new NumberFormatValue("hebrew2", 50);
        public static NumberFormatValue ARABIC_ALPHA = new NumberFormatValue("arabicAlpha", 51);
        public static NumberFormatValue ARABIC_ABJAD = new NumberFormatValue("arabicAbjad", 52);
        public static NumberFormatValue HINDI_VOWELS = new NumberFormatValue("hindiVowels", 53);
        public static NumberFormatValue HINDI_CONSONANTS = new NumberFormatValue("hindiConsonants", 54);
        public static NumberFormatValue HINDI_NUMBERS = new NumberFormatValue("hindiNumbers", 55);
        public static NumberFormatValue HINDI_COUNTING = new NumberFormatValue("hindiCounting", 56);
        public static NumberFormatValue THAI_LETTERS = new NumberFormatValue("thaiLetters", 57);
        public static NumberFormatValue THAI_NUMBERS = new NumberFormatValue("thaiNumbers", 58);
        public static NumberFormatValue THAI_COUNTING = new NumberFormatValue("thaiCounting", 59);
        public static NumberFormatValue BAHT_TEXT = new NumberFormatValue("bahtText", 60);
        public static NumberFormatValue DOLLAR_TEXT = new NumberFormatValue("dollarText", 61);
        /**
         * custom is the last value, number 62, which makes VALUES 63 entries long.
         */
        public static NumberFormatValue CUSTOM = new NumberFormatValue("custom", 62);
        /**
         * The table the constructor hands to EnumValue. It runs from DECIMAL at 0 to CUSTOM at 62
         * with no gap, so each constant's number and its index here agree; a new constant needs
         * the next number and a place at the end of this array.
         */
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new NumberFormatValue[]{
                        DECIMAL, UPPER_ROMAN, LOWER_ROMAN, UPPER_LETTER, LOWER_LETTER, ORDINAL,
                        CARDINAL_TEXT, ORDINAL_TEXT, HEX, CHICAGO, IDEOGRAPH_DIGITAL, JAPANESE_COUNTING,
                        AIUEO, IROHA, DECIMAL_FULL_WIDTH, DECIMAL_HALF_WIDTH, JAPANESE_LEGAL, JAPANESE_DIGITAL_TEN_THOUSAND,
                        DECIMAL_ENCLOSED_CIRCLE, DECIMAL_FULL_WIDTH2, AIUEO_FULL_WIDTH, IROHA_FULL_WIDTH, DECIMAL_ZERO, BULLET,
                        GANADA, CHOSUNG, DECIMAL_ENCLOSED_FULLSTOP, DECIMAL_ENCLOSED_PAREN, DECIMAL_ENCLOSED_CIRCLE_CHINESE, IDEOGRAPH_ENCLOSED_CIRCLE,
                        IDEOGRAPH_TRADITIONAL, IDEOGRAPH_ZODIAC, IDEOGRAPH_ZODIAC_TRADITIONAL, TAIWANESE_COUNTING, IDEOGRAPH_LEGAL_TRADITIONAL, TAIWANESE_COUNTING_THOUSAND,
                        TAIWANESE_DIGITAL, CHINESE_COUNTING, CHINESE_LEGAL_SIMPLIFIED, CHINESE_COUNTING_THOUSAND, KOREAN_DIGITAL, KOREAN_COUNTING,
                        KOREAN_LEGAL, KOREAN_DIGITAL2, VIETNAMESE_COUNTING, RUSSIAN_LOWER, RUSSIAN_UPPER, NONE,
                        NUMBER_IN_DASH, HEBREW1, HEBREW2, ARABIC_ALPHA, ARABIC_ABJAD, HINDI_VOWELS,
                        HINDI_CONSONANTS, HINDI_NUMBERS, HINDI_COUNTING, THAI_LETTERS, THAI_NUMBERS, THAI_COUNTING,
                        BAHT_TEXT, DOLLAR_TEXT, CUSTOM});

        /**
         * Private, so the values are only the constants declared in this class; s is the attribute
         * text and i the number.
         */
        private NumberFormatValue(String s, int i) {
            super(s, i);
        }
    }
}
