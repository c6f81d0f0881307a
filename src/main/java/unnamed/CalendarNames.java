/*
 * Fixed calendar label tables read by index: Japanese era names at three lengths, two Chinese era
 * names, and Hebrew month and weekday names.
 */
package unnamed;

public final class CalendarNames {
    /**
     * Each row lists the same four eras in the same order, so a column picks the era and the row
     * picks the form: a Latin letter, one character, or two characters.
     */
    public static final String[][] JAPANESE_ERA_NAMES = new String[][]{
            {"M", "T", "S", "H"},
            {"明", "大", "昭", "平"},
            {"明治", "大正", "昭和", "平成"}
    };
    public static final String[] CHINESE_ERA_NAMES = new String[]{
            "公元", "民国"
    };
    /**
     * There are thirteen entries because AdarI and AdarII are both listed, so a month index runs
     * from 0 to 12.
     */
    public static final String[] HEBREW_MONTH_NAMES = new String[]{
            "Tishrei", "Cheshvan", "Kislev", "Tevet", "Shvat", "AdarI",
            "AdarII", "Nisan", "Iyar", "Sivan", "Tamuz", "Av", "Elul"
    };
    public static final String[] HEBREW_DAY_NAMES = new String[]{
            "Yom Rishon", "Yom Sheni", "Yom Shlishi", "Yom Revi'i",
            "Yom Chamishi", "Yom Shishi", "Shabat"
    };
}
