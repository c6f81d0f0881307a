package unnamed;

/**
 * Spreadsheet date serials: whole days counted from 1900-01-01 = 1 (or from 1904-01-01 = 0 in the
 * 1904 system) plus the time of day as a fraction. The 1900 system keeps the day 1900-02-29
 * (serial 60) that the spreadsheet formats have always counted, so serials from 61 on are one
 * day ahead of a plain day count.
 */
public final class NumberValidator {
    private static final double MAX_SERIAL = 2958465.999988426d;
    private static final long MILLIS_PER_DAY = 86400000L;
    /** Days from 0000-03-01 (proleptic Gregorian) to 1899-12-31 and to 1904-01-01. */
    private static final long DAYS_TO_1899_12_31 = daysFromCivil(1899, 12, 31);
    private static final long DAYS_TO_1904_01_01 = daysFromCivil(1904, 1, 1);

    private NumberValidator() {
    }

    /** Whether value is a serial that a date format can show: from 0 to 9999-12-31 23:59:59. */
    public static boolean isValid(double value) {
        return value >= 0 && value <= MAX_SERIAL;
    }

    public static double toSerial(int year, int month, int day, int hour, int minute, int second, int millisecond,
            boolean uses1904windowing) {
        long days = daysFromCivil(year, month, day);
        double serial;
        if (uses1904windowing) {
            serial = days - DAYS_TO_1904_01_01;
        } else {
            serial = days - DAYS_TO_1899_12_31;
            // Dates from 1900-03-01 on come after the counted 1900-02-29, which has serial 60.
            if (serial >= 60 && !(year == 1900 && month == 2 && day == 29)) {
                serial++;
            }
        }
        long time = ((hour * 60L + minute) * 60L + second) * 1000L + millisecond;
        return serial + time / (double) MILLIS_PER_DAY;
    }

    /** The calendar fields of serial, months from 1. */
    public static void fromSerial(double serial, DateFields.DateValue result, boolean uses1904windowing) {
        int[] fields = split(serial, uses1904windowing);
        result.year = fields[0];
        result.month = fields[1];
        result.day = fields[2];
        result.hour = fields[3];
        result.minute = fields[4];
        result.second = fields[5];
        result.millisecond = fields[6];
    }

    /**
     * Fills result with the fields of number, weekOfYear with its day of the week (0 for Sunday).
     * Returns false, leaving result unchanged, when number is no date serial.
     */
    public static boolean validate(double number, JapaneseEraConverter.DateValue result, boolean uses1904windowing) {
        if (!isValid(number)) {
            return false;
        }
        int[] fields = split(number, uses1904windowing);
        result.year = fields[0];
        result.month = fields[1];
        result.day = fields[2];
        result.hour = fields[3];
        result.minute = fields[4];
        result.second = fields[5];
        result.millisecond = fields[6];
        result.weekOfYear = fields[7];
        return true;
    }

    /** year, month, day, hour, minute, second, millisecond and day of the week of serial. */
    private static int[] split(double serial, boolean uses1904windowing) {
        long whole = (long) Math.floor(serial);
        long time = Math.round((serial - whole) * MILLIS_PER_DAY);
        if (time >= MILLIS_PER_DAY) {
            whole++;
            time -= MILLIS_PER_DAY;
        }
        int[] fields = new int[8];
        if (uses1904windowing) {
            civilFromDays(DAYS_TO_1904_01_01 + whole, fields);
            // 1904-01-01 was a Friday.
            fields[7] = (int) ((whole + 5) % 7);
        } else {
            if (whole == 60) {
                fields[0] = 1900;
                fields[1] = 2;
                fields[2] = 29;
            } else if (whole == 0) {
                // Serial 0 is shown as the day before 1900-01-01 in January: 1900-01-00.
                fields[0] = 1900;
                fields[1] = 1;
                fields[2] = 0;
            } else {
                civilFromDays(DAYS_TO_1899_12_31 + (whole > 60 ? whole - 1 : whole), fields);
            }
            // Serial 1 counts as a Sunday.
            fields[7] = (int) ((whole + 6) % 7);
        }
        fields[3] = (int) (time / 3600000L);
        fields[4] = (int) (time / 60000L % 60);
        fields[5] = (int) (time / 1000L % 60);
        fields[6] = (int) (time % 1000L);
        return fields;
    }

    /** Days since 0000-03-01 of a proleptic Gregorian date. */
    private static long daysFromCivil(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = Math.floorDiv(y, 400);
        long yearOfEra = y - era * 400;
        long dayOfYear = (153L * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra;
    }

    /** The inverse of daysFromCivil into fields[0..2]. */
    private static void civilFromDays(long days, int[] fields) {
        long era = Math.floorDiv(days, 146097);
        long dayOfEra = days - era * 146097;
        long yearOfEra = (dayOfEra - dayOfEra / 1460 + dayOfEra / 36524 - dayOfEra / 146096) / 365;
        long dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100);
        long monthIndex = (5 * dayOfYear + 2) / 153;
        int day = (int) (dayOfYear - (153 * monthIndex + 2) / 5 + 1);
        int month = (int) (monthIndex < 10 ? monthIndex + 3 : monthIndex - 9);
        fields[0] = (int) (yearOfEra + era * 400 + (month <= 2 ? 1 : 0));
        fields[1] = month;
        fields[2] = day;
    }
}
