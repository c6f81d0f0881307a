/*
 * Chart time units, each pairing a short numeric code (0, 1, 2) with a lowercase name, with
 * lookups from either form.
 */
package unnamed;

public enum ChartTimeUnit {


    /**
     * Days
     */
    xlDays(0, "days"),
    /**
     * Months
     */
    xlMonths(1, "months"),
    /**
     * Years
     */
    xlYears(2, "years");
    private String name;
    private short value;

    ChartTimeUnit(int val, String name) {

        this.name = name;
        this.value = (short) val;
    }

    /**
     * Codes 0 and 1 give days and months; every other code, e.g. 7, falls through to xlYears.
     */
    public static ChartTimeUnit fromValue(short val) {

        return val == xlDays.value ? xlDays : (val == xlMonths.value ? xlMonths : xlYears);
    }

    /**
     * Unmatched names, null included, fall through to xlYears, because "days".equals(null) is
     * false.
     */
    public static ChartTimeUnit fromName(String name) {

        return "days".equals(name) ? xlDays : ("months".equals(name) ? xlMonths : xlYears);
    }

    public final String getName() {
        return this.name;
    }

    public final short getValue() {
        return this.value;
    }
}
