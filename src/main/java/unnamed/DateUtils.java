/*
 * Converts between java.util.Date and DateFields using the deprecated Date conventions, where the
 * year is stored minus 1900 and months run from zero; daysInMonth applies the Gregorian leap-year
 * rule to a full year.
 */
package unnamed;

import java.util.Date;

public final class DateUtils {

    private static final int[] DAYS_PER_MONTH = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public static boolean isLastDayOfMonth(DateFields date) {
        // Adds 1900 back because the year field holds what Date.getYear returns.
        return daysInMonth(date.year + 1900, date.month) == date.day;
    }

    public static Date toDate(DateFields fields) {
        return new Date(fields.year, fields.month, fields.day, fields.hour, fields.minute, fields.second);
    }

    public static int daysInMonth(int year, int month) {
        // Month must be 0 to 11, or the array lookup throws; for example, month 1 gives 28 in 1900
        // but 29 in 2000.
        int n = DAYS_PER_MONTH[month];
        // February gets one extra day in leap years
        return n + ((month == 1 && !((year % 4 != 0) || (year % 100 == 0 && year % 400 != 0))) ? 1 : 0);
    }

    public static DateFields toFields(Date date){
        DateFields fields;

        fields = new DateFields();
        fields.year = date.getYear();
        fields.month = date.getMonth();
        fields.day = date.getDate();
        fields.hour = date.getHours();
        fields.minute = date.getMinutes();
        fields.second = date.getSeconds();
        return fields;
    }
}
