package unnamed;

import android.icu.text.DateFormatSymbols;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.HebrewCalendar;
import android.icu.util.ULocale;

/**
 * The Hebrew calendar of date formats with calendar type 8: the date in it, and its month and
 * weekday names in Hebrew. Months count from 1 (Tishri) to 13 (Elul); in a common year month 6
 * (Adar I) is skipped.
 */
public final class NumberScaler {
    private static final ULocale HEBREW = new ULocale("he");

    private NumberScaler() {
    }

    /** Puts the Hebrew year, month and day of the Gregorian date in from into to. */
    public static void scale(JapaneseEraConverter.DateValue from, JapaneseEraConverter.DateValue to) {
        GregorianCalendar gregorian = new GregorianCalendar(from.year, from.month - 1, from.day);
        HebrewCalendar hebrew = new HebrewCalendar();
        hebrew.setTime(gregorian.getTime());
        to.year = hebrew.get(Calendar.YEAR);
        to.month = hebrew.get(Calendar.MONTH) + 1;
        to.day = hebrew.get(Calendar.DAY_OF_MONTH);
    }

    /** The name of the Hebrew month in the given Hebrew year, for example Adar II in a leap year. */
    public static String formatYearMonth(int year, int month) {
        HebrewCalendar hebrew = new HebrewCalendar(year, month - 1, 1);
        SimpleDateFormat format = new SimpleDateFormat("MMMM", HEBREW);
        format.setCalendar(hebrew);
        return format.format(hebrew.getTime());
    }

    /** The Hebrew name of a weekday, 0 for Sunday. */
    public static String weekdayName(int dayIndex) {
        return new DateFormatSymbols(HEBREW).getWeekdays()[dayIndex + 1];
    }
}
