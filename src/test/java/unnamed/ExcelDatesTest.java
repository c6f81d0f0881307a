package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Spreadsheet date serials and the date/time kinds of number formats, as cells use them. */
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
}
