package unnamed;

import unnamed.JapaneseEraConverter.DateValue;

/**
 * Converts a solar (Gregorian) date to the tabular Hijri calendar: thirty-year cycles of 354 and
 * 355 day years counted from the civil epoch of 16 July 622. It serves the Hijri calendar type
 * and the dates the Um al-Qura table does not cover. As in LunarCalendar, the solar month is
 * zero-based and the Hijri month one-based; the time of day is carried over.
 */
public final class FallbackDateConverter {

    private static final int HIJRI_EPOCH_JDN = 1948440;

    private FallbackDateConverter() {
    }

    /** solar and lunar may be the same object. */
    public static void convert(DateValue solar, DateValue lunar) {
        int month = solar.month + 1;
        int a = (14 - month) / 12;
        int y = solar.year + 4800 - a;
        int m = month + 12 * a - 3;
        int jdn = solar.day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;

        int l = jdn - HIJRI_EPOCH_JDN + 10632;
        int n = (l - 1) / 10631;
        l = l - 10631 * n + 354;
        int j = ((10985 - l) / 5316) * ((50 * l) / 17719) + (l / 5670) * ((43 * l) / 15238);
        l = l - ((30 - j) / 15) * ((17719 * j) / 50) - (j / 16) * ((15238 * j) / 43) + 29;
        int hijriMonth = (24 * l) / 709;
        int hijriDay = l - (709 * hijriMonth) / 24;
        int hijriYear = 30 * n + j - 30;

        int hour = solar.hour;
        int minute = solar.minute;
        int second = solar.second;
        lunar.year = hijriYear;
        lunar.month = hijriMonth;
        lunar.day = hijriDay;
        lunar.hour = hour;
        lunar.minute = minute;
        lunar.second = second;
    }
}
