/*
 * Turns a Gregorian date held in DateValue into an era index from 0 to 3 and a year counted from 1
 * within that era. DateValue is a plain mutable field holder that LunarCalendar also reads and
 * fills.
 */
package unnamed;

public final class JapaneseEraConverter {

    public static final class DateValue {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;
        public int millisecond;
        public int weekOfYear;
        public int lunarMonth;
        public int lunarDay;

        public DateValue() {
        }

    }

    /**
     * Tests the date against each era's last day in turn, comparing year, then month, then day;
     * year 1900 gives era 0 and year 33, and year 2000 gives era 3 and year 12.
     */
    public static int toEra(DateValue date, EraInfo.EraYearInfo result) {

        // 0: 明治、1: 大正、2: 昭和、3: 平成
        int era = 0;
        int year = 0;

        if ((date.year < 1912) || ((1912 == date.year) && (date.month < 7)) ||
            ((1912 == date.year) && (7 == date.month) && (date.day <= 29))) {

            // 1912 年 7 月 29 日まで
            year = date.year - 1867;

        } else if ((date.year < 1926) || ((1926 == date.year) && (date.month < 12)) ||
                   ((1926 == date.year) && (12 == date.month) && (date.day <= 24))) {
            era = 1;

            // 1926 年 12 月 24 日まで
            year = date.year - 1912 + 1;

        } else if ((date.year < 1989) || ((1989 == date.year) && (date.month <= 0)) ||
            ((1989 == date.year) && (1 == date.month) && (date.day <= 7))) {

            era = 2;
            year = date.year - 1926 + 1;

        } else {
            era = 3;
            year = date.year - 1989 + 1;
        }

        // result may be null when only the era index is wanted.
        if (result != null) result.year = year;

        return era;

    }

    /**
     * Accepts 0 to 11, the zero-based month numbering used by java.util.Calendar.
     */
    public static boolean isValidMonth(int month) {
        return (month >= 0) && (month < 12);
    }

}
