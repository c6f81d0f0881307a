package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.kfc.numfmt.resource.ResourceLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

import org.junit.Test;

/** Spreadsheet date serials, the date/time kinds of number formats and numbers shown by their format code, as cells use them. */
public class ExcelDatesTest {

    @Test
    public void serialsFollowTheSpreadsheetCalendars() {
        assertEquals(1.0, ExcelDates.toSerial(1900, 1, 1, false), 0.0);
        // The 1900 system counts a 29 February 1900, so March starts at 61.
        assertEquals(60.0, ExcelDates.toSerial(1900, 2, 29, false), 0.0);
        assertEquals(61.0, ExcelDates.toSerial(1900, 3, 1, false), 0.0);
        assertEquals(0.0, ExcelDates.toSerial(1904, 1, 1, true), 0.0);
        assertEquals(ExcelDates.toSerial(2020, 6, 15, false) - 1462,
                ExcelDates.toSerial(2020, 6, 15, true), 0.0);

        DateFields.DateValue noon = ExcelDates.toDateParts(43997.5, false);
        assertEquals(2020, noon.year);
        assertEquals(6, noon.month);
        assertEquals(15, noon.day);
        assertEquals(12, noon.hour);
    }

    @Test
    public void formatCodesAreSortedIntoDatesAndTimes() {
        assertEquals(1, ExcelDates.getFormatType(14, "m/d/yyyy"));
        assertEquals(2, ExcelDates.getFormatType(20, "h:mm"));
        assertTrue(ExcelDates.isDateFormat(164, "yyyy-mm-dd"));
        assertFalse(ExcelDates.isDateFormat(164, "0.00"));
        assertFalse(ExcelDates.isValidSerial(-1));
    }

    private static String format(double value, String code) {
        FormatResult result = new FormatResult();
        NumberFormatter.getFormatter(Locale.US, true).format(value, Integer.MAX_VALUE, 164, code, false, result);
        return result.text;
    }

    @Test
    public void numbersFollowTheirFormatCode() {
        // The number format words come from the assets that the application hands the loader at start.
        ResourceLoader.setProvider(name -> {
            try {
                return new FileInputStream("src/main/assets/numfmt/inner/" + name);
            } catch (IOException e) {
                return null;
            }
        });
        assertEquals("1234 4/7", format(1234.567, "# ?/?"));
        assertEquals("1903-05-18", format(1234.567, "yyyy-mm-dd"));
        assertEquals("1,234.57", format(1234.567, "#,##0.00"));
        assertEquals("(1235)", format(-1234.567, "0;(0)"));
        assertEquals("13%", format(0.125, "0%"));
        // Times show 24-hour hours unless the code has AM/PM, rounded to the shown second.
        assertEquals("18:00:01", format(0.750011, "hh:mm:ss"));
        assertEquals("6:00:00.7 PM", format(0.75000810185, "h:mm:ss.0 AM/PM"));
    }
}
