/*
 * Numbers the kinds of token a number format holds, from 0 up in declaration order, and keeps a
 * printable name for each. Static initialisers run top to bottom, so each tokenCount++ hands out
 * the next id, and the ids below GENERAL form the range isNonDate tests.
 */
package unnamed;

import java.util.HashMap;

public final class FormatTokenType {

    /**
     * Starts at 1 because LONG_WEEK takes 0 by hand; after the last constant it is 19, the number
     * of ids.
     */
    private static int tokenCount = 1;

    public static final int LONG_WEEK = 0;
    public static final int SHORT_WEEK = tokenCount++;
    public static final int LONG_MONTH = tokenCount++;
    public static final int SHORT_MONTH = tokenCount++;
    public static final int SHORTEST_MONTH = tokenCount++;
    public static final int AM_PM = tokenCount++;
    public static final int COLOR_NAME = tokenCount++;
    public static final int F400_F800 = tokenCount++;

    /**
     * 8, the id GENERAL gets next, so ids 0 to 7 fall below it.
     */
    private static final int NON_DATE_LIMIT = tokenCount;
    public static final int GENERAL = tokenCount++;
    public static final int THOUS_SEPARATOR = tokenCount++;
    public static final int DECIMAL_POINT = tokenCount++;
    public static final int YEAR = tokenCount++;
    public static final int MONTH = tokenCount++;
    public static final int DAY = tokenCount++;
    public static final int HOUR = tokenCount++;
    public static final int MINUTE = tokenCount++;
    public static final int SECOND = tokenCount++;

    public static final int ESCAPE = tokenCount++;
    public static final int DATE_SLASH = tokenCount++;

    public static boolean isNonDate(int id) {
        return id < NON_DATE_LIMIT;
    }

    /**
     * Declared after every constant, so tokenCount is already 19 when it sizes the map.
     */
    private static final HashMap<Integer, String> NAMES =
            new HashMap(tokenCount);

    static {
        NAMES.put(LONG_WEEK, "long-week");
        NAMES.put(SHORT_WEEK, "short-week");
        NAMES.put(LONG_MONTH, "long-month");
        NAMES.put(SHORT_MONTH, "short-month");
        NAMES.put(SHORTEST_MONTH, "shortest-month");
        NAMES.put(AM_PM, "am-pm");
        NAMES.put(COLOR_NAME, "color-name");
        NAMES.put(F400_F800, "f400-f800");
        NAMES.put(GENERAL, "general");
        NAMES.put(THOUS_SEPARATOR, "thous-separator");
        NAMES.put(DECIMAL_POINT, "decimal-point");
        NAMES.put(YEAR, "year");
        NAMES.put(MONTH, "month");
        NAMES.put(DAY, "day");
        NAMES.put(HOUR, "hour");
        NAMES.put(MINUTE, "minute");
        NAMES.put(SECOND, "second");

        NAMES.put(ESCAPE, "escape");
        NAMES.put(DATE_SLASH, "date-slash");
    }

    /**
     * Null for an id outside 0 to 18.
     */
    public static String getName(int id) {
        return NAMES.get(id);
    }

    /**
     * Also the first id not in use.
     */
    public static int tokenCount() {
        return tokenCount;
    }
}
