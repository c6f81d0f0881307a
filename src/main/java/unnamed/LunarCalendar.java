/*
 * Converts a Gregorian date into a lunar year, month and day using a per-year table of new-year
 * dates and month-length bit masks, and hands dates outside the table's span to
 * FallbackDateConverter. solarToLunar finds the table row whose new-year date is the latest one
 * not after the given date, counts the days since then with daysBetween, and walks that row's mask
 * one month at a time. Results go into a caller-supplied DateValue; the only shared state is the
 * static range bounds and the table.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.JapaneseEraConverter.DateValue;

public final class LunarCalendar {

    /**
     * Calendar.getInstance captures the current time of day and the static block then replaces
     * only the date; Calendar.set counts months from 0, so month 4 is May, and the table's month
     * column is passed to set in the same way.
     */
    private static final Calendar minDate = Calendar.getInstance();
    private static final Calendar maxDate = Calendar.getInstance();

	static {
		minDate.set(1900, 4, 30);
		maxDate.set(2029, 5, 13);
    }

    /**
     * 各年の月の大小ビット列と、その年の元日（年・月・日）
     */
    protected static int[][] lunarTable = new int[][] { 
        {0x2ea, 1900, 4, 30}, {0x6e9, 1901, 4, 19},{0xed2, 1902, 4, 9}, {0xea4, 1903, 3, 30}, 
        {0xd4a, 1904, 3, 18},{0xa96,1905, 3, 7}, {0x536, 1906, 2, 24}, {0xab5, 1907, 2, 13}, 
        {0xdaa, 1908, 2, 3}, {0xba4,1909, 1, 23}, {0xb49,1910, 1, 12}, {0xa93, 1911, 1, 1}, 
        {0x52b, 1911, 12, 21}, {0xa57, 1912, 12, 9}, {0x4b6, 1913, 11, 29}, {0xab5,1914, 11, 18}, 
        {0x5aa,1915, 11, 8}, {0xd55,1916, 10, 27}, {0xd2a, 1917, 10, 17}, {0xa56, 1918, 10, 6}, 
        {0x4ae, 1919, 9, 25}, {0x95d, 1920, 9, 13}, {0x2ec, 1921, 9, 3},{0x6d5,1922, 8, 23}, 
        {0x6aa, 1923,8, 13}, {0x555, 1924, 8, 1}, {0x4ab, 1925, 7, 21}, {0x95b,1926, 7, 10}, 
        {0x2ba, 1927, 6, 30},{0x575,1928, 6, 18}, {0xbb2, 1929, 6, 8}, {0x764, 1930, 5, 29}, 
        {0x749, 1931, 5, 18},{0x655,1932, 5, 6}, {0x2ab, 1933, 4, 25}, {0x55b, 1934, 4, 14}, {0xada, 1935, 4, 4}, 
        {0x6d4, 1936, 3, 24},{0xec9, 1937,3, 13}, {0xd92, 1938, 3, 3}, {0xd25, 1939, 2, 20}, {0xa4d, 1940, 2, 9}, 
        {0x2ad, 1941, 1, 28},{0x56d, 1942, 1, 17}, {0xb6a, 1943, 1, 7}, {0xb52,1943, 12, 28}, {0xaa5,1944, 12, 16},
        {0xa4b, 1945, 12, 5}, {0x497, 1946, 11, 24}, {0x937, 1947, 11, 13}, {0x2b6, 1948, 11, 2}, {0x575,1949, 10, 22}, 
        {0xd6a,1950, 10, 12}, {0xd52, 1951, 10, 2}, {0xa96, 1952, 9, 20}, {0x92d, 1953, 9, 9}, {0x25d, 1954, 8, 29}, 
        {0x4dd, 1955, 8, 18}, {0xada, 1956, 8, 7}, {0x5d4, 1957, 7, 28}, {0xda9,1958, 7, 17}, {0xd52, 1959, 7, 7}, 
        {0xaaa, 1960, 6, 25},{0x4d6, 1961, 6, 14}, {0x9b6, 1962, 6, 3}, {0x374, 1963, 5, 24}, {0x769,1964, 5, 12}, 
        {0x752, 1965, 5, 2},{0x6a5, 1966, 4, 21},{0x54b, 1967, 4, 10}, {0xaab, 1968, 3, 29}, {0x55a,1969, 3, 19}, {0xad5, 1970, 3, 8},
        {0xdd2, 1971, 2, 26}, {0xda4, 1972, 2, 16}, {0xd49, 1973,2, 4}, {0xa95, 1974, 1, 24}, {0x52d, 1975, 1, 13}, {0xa5d,1976, 1, 2}, 
        {0x55a,1976, 12, 22},{0xad5, 1977, 12, 11},{0x6aa, 1978, 12, 1}, {0x695, 1979, 11, 20}, {0x52b, 1980, 11, 8}, 
        {0xa57, 1981, 10, 28},{0x4ae,1982, 10, 18}, {0x976, 1983, 10, 7}, {0x56c, 1984, 9, 26},{0xb55, 1985, 9, 15}, 
        {0xaaa, 1986, 9, 5}, {0xa55, 1987, 8, 25}, {0x4ad, 1988, 8, 13}, {0x95d,1989, 8, 2}, {0x2da,1990, 7, 23}, 
        {0x5d9, 1991, 7, 12}, {0xdb2,1992, 7, 1}, {0xba4,1993, 6, 21}, {0xb4a,1994, 6, 10}, {0xa55, 1995, 5, 30}, 
        {0x2b5, 1996, 5, 18}, {0x575, 1997, 5, 7}, {0xb6a,1998, 4, 27}, {0xbd2,1999, 4, 17}, {0xbc4,2000, 4, 6}, 
        {0xb89, 2001, 3, 26}, {0xa95, 2002, 3, 15}, {0x52d,2003, 3, 4}, {0x5ad, 2004, 2, 21}, {0xb6a, 2005, 2, 10}, 
        {0x6d4,2006, 1, 31}, {0xdc9,2007, 1, 20}, {0xd92,2008, 1, 10}, {0xaa6, 2008, 12, 29}, {0x956,2009, 12, 18}, 
        {0x2ae, 2010, 12, 7}, {0x56d, 2011, 11, 26}, {0x36a, 2012, 11, 15}, {0xb55,2013, 11, 4}, {0xaaa,2014, 10, 25},
        {0x94d, 2015, 10, 14}, {0x49d, 2016, 10, 2}, {0x95d,2017, 9, 21}, {0x2ba, 2018, 9, 11}, {0x5b5,2019, 8, 31}, 
        {0x5aa, 2020, 8, 20}, {0xd55,2021, 8, 9}, {0xa9a,2022, 7, 30}, {0x92e,2023, 7, 19}, {0x26e,2024, 7, 7},
        {0x55d,2025, 6, 26}, {0xada, 2026, 6, 16}, {0x6d4,2027, 6, 6}, {0x6a5,2028, 5, 25}, {0,2029, 5, 14} 
    };

    /**
     * 太陽暦から太陰暦への変換
     * @param solar 太陽暦
     * @param lunar 変換結果の太陰暦
     */
    public static void solarToLunar(DateValue solar, DateValue lunar) {

        Calendar calendar = Calendar.getInstance();
        // Only the date fields change, so the time of day stays that of the call; Calendar also
        // normalizes out-of-range fields, so month 12 rolls into January of the next year.
        calendar.set(solar.year, solar.month, solar.day);

		// Read back after normalizing, so y can differ from solar.year.
		int y = calendar.get(Calendar.YEAR);

        /* 範囲チェック */
		if (calendar.getTimeInMillis() < minDate.getTimeInMillis()) {
			// Dates before the first table row or after maxDate are converted by
			// FallbackDateConverter instead.
			FallbackDateConverter.convert(solar, lunar);
			return;
		}
		if (calendar.getTimeInMillis() > maxDate.getTimeInMillis()) {
			FallbackDateConverter.convert(solar, lunar);
			return;
		}

		int index = -1;

		// Takes the first row whose year column equals y; where a year appears twice, as 1911
		// does, the earlier row wins.
		for (int i=0; i<lunarTable.length; i++) {
			if (lunarTable[i][1] == y) {
                index = i;
                break;
			}
		}

        Calendar calendar1 = null;

		// Each pass copies the solar instant into calendar1, so both share the time of day, then
		// moves it to the row's new-year date; the loop stops at the first row whose date is not
		// before the solar date, leaving index one past that row.
		do {
			calendar1 = Calendar.getInstance();
			calendar1.setTimeInMillis(calendar.getTimeInMillis());
			calendar1.set(lunarTable[index][1], lunarTable[index][2] , lunarTable[index][3]);
			index++;
		} while (calendar.compareTo(calendar1) > 0);

		// Back to the row that stopped the loop.
		index--;

		// Reading a field makes each Calendar apply its pending set before the milliseconds are
		// cleared, so the equality test below compares whole seconds.
		calendar.get(Calendar.MILLISECOND);
		calendar.set(Calendar.MILLISECOND, 0);

		calendar1.get(Calendar.MILLISECOND);
		calendar1.set(Calendar.MILLISECOND, 0);

		// A later row date means the solar date falls before that new year, so the previous row
		// holds it; an equal date is a new-year day and keeps the row. For example, 1905-06-01
		// stops at the 1906 row, which is later, so the 1905 row is used.
		if (calendar.compareTo(calendar1) != 0) {
			index--;
		}

        String solarDateTxt = solar.year + "-" + solar.month + "-" + solar.day;
        String lunarDateTxt = lunarTable[index][1] + "-" + lunarTable[index][2] + "-" + lunarTable[index][3];

        // Row 0 gives 1318, and each later row adds one.
        lunar.year = index + 1318;
        // Counting starts at month 1, day 1 of that lunar year.
        lunar.month = 1;
        lunar.day = 1;

        // Days from the row's new-year date to the solar date; both strings carry the raw field
        // numbers in the same layout.
        int days = daysBetween(solarDateTxt, lunarDateTxt);

        int everyMonth = lunarTable[index][0];
		// Bit 0 of the mask gives the length of month 1: set means 30 days and clear means 29;
		// each shift moves on to the next month's bit.
		int maxDay = 29+(everyMonth&0x1);

		// Example: with bit 0 clear and bit 1 set, 45 days lose 29 for month 1, leaving 16, which
		// is less than month 2's 30, so the result is month 2, day 17.
		while(days >= maxDay) {
			days -=maxDay;
			everyMonth>>=1;
			maxDay = 29+(everyMonth&0x1);
            lunar.month++;
        }

        // Zero leftover days means the first day of the month.
        lunar.day += days;

        // Only hour, minute and second are copied; millisecond, weekOfYear, lunarMonth and
        // lunarDay in lunar keep whatever they held.
        lunar.second = solar.second;
        lunar.minute = solar.minute;
        lunar.hour = solar.hour;

    }

    /**
     * Returns whole days from planDate1 to planDate, positive when planDate is later.
     */
    private static int daysBetween(String planDate, String planDate1) {
        long diff;
        long day = 0;
        long l = 0L;

        // A new formatter on every call, so no SimpleDateFormat instance is shared between calls
        // or threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            // Seconds since the epoch; if a parse fails, any value not yet set stays 0.
            l = sdf.parse(planDate).getTime() / 1000;
            day = sdf.parse(planDate1).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        diff = l - day;
        // Rounding absorbs daylight-saving shifts: a 23-hour span gives 0.958 days, which rounds
        // to 1.
        return (int) Math.round(diff / (60.0 * 60 * 24));
    }

}
