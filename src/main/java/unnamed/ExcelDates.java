/*
 * Converts between calendar dates and Excel-style serial numbers by delegating to NumberValidator,
 * and classifies number formats as date, time or both. getFormatType tries fixed format ids first,
 * then scans the format code's first section for date and time letters. Quoted, escaped and
 * bracketed text is removed first with FormatCodes.stripEscapes. The result is a set of bit flags:
 * 1 for a date and 2 for a time. isDateFormat accepts certain id ranges outright and otherwise
 * defers to getFormatType.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public final class ExcelDates {
  private static final Pattern AM_PM_PATTERN = Pattern.compile("(A/P)|(AM/PM)");

  @Deprecated
  public static double toSerialFromCalendar(Calendar calendar, boolean uses1904windowing) {
    // Calendar months count from 0, so one is added before the fields are passed in year-to-second
    // order.
    return NumberValidator.toSerial(calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DAY_OF_MONTH),
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        calendar.get(Calendar.SECOND),
        0, uses1904windowing);
  }

  @Deprecated
  public static double toSerialFromDate(Date date, boolean uses1904windowing) {
    // Date.getYear counts from 1900 and getMonth from 0, so both are shifted to calendar values.
    return NumberValidator.toSerial(1900 + date.getYear(),
        date.getMonth() + 1,
        date.getDate(),
        date.getHours(),
        date.getMinutes(),
        date.getSeconds(),
        0, uses1904windowing);
  }

  public static DateFields.DateValue toDateParts(double serial, boolean uses1904windowing) {
    DateFields.DateValue dateValue = new DateFields.DateValue();
    NumberValidator.fromSerial(serial, dateValue, uses1904windowing);
    return dateValue;
  }

  public static boolean isValidSerial(double serial) {
    // Both bounds are inclusive, and negative serials are rejected.
    return serial >= 0 && serial <= 2958465.999988426d;
  }

  @Deprecated
  public static Date toDate(double serial) {
    DateFields.DateValue dateValue = toDateParts(serial, false);
    // Reverses the shifts made in toSerialFromDate, and always uses 1900 windowing.
    return new Date(dateValue.year - 1900,
        dateValue.month - 1,
        dateValue.day,
        dateValue.hour,
        dateValue.minute,
        dateValue.second);
  }

  public static double toSerial(int year, int month, int day, boolean uses1904windowing) {
    return NumberValidator.toSerial(year, month, day, 0,0,0,0, uses1904windowing);
  }

  public static boolean isDateFormat(int formatId, String formatCode) {
    // The format code is read only when no id range matches. Ids 27–36 and 50–58 count as dates
    // here even if the scan of the format code would return 0.
    return (formatId >= 14 && formatId <= 22
        || formatId >= 45 && formatId <= 47
        || formatId >= 27 && formatId <= 36
        || formatId >= 50 && formatId <= 58)
        || getFormatType(formatId, formatCode) != 0;
  }

  /**
   * Returns 0 for no date, 1 for a date, 2 for a time and 3 for date and time.
   */
  public static int getFormatType(int formatId, String formatCode) {
    int dateFormatType = 0;
    switch (formatId) {
      case 14:
      case 15:
      case 16:
      case 17:
        dateFormatType = 1;
        break;
      case 18:
      case 19:
      case 20:
      case 21:
      case 45:
      case 46:
      case 47:
        dateFormatType = 2;
        break;
      case 22:
        dateFormatType = 3;
        break;
      default:
        // Ids in these ranges stay 0 without the format code being looked at.
        if ((formatId >= 0 && formatId <= 13
            || formatId >= 37 && formatId <= 44
            || formatId >= 48 && formatId <= 49)) {
          // not date
        } else {
          // Only the section before the first ';' is examined. A ';' at index 0 or as the last
          // character leaves the code whole, so "0;" stays "0;".
          int sepIndex = formatCode.indexOf(';');
          if (sepIndex > 0 && sepIndex < formatCode.length() - 1) {
            formatCode = formatCode.substring(0, sepIndex);
          }
          if (formatCode == null || formatCode.length() == 0) {
            // empty format code: not date
          } else if (formatCode.indexOf("[$-F400]") != -1) {
            dateFormatType = 2;
          } else if (formatCode.indexOf("[$-F800]") != -1) {
            dateFormatType = 1;
          } else {
            // Letters inside quotes, brackets or after an escape are dropped so they are not read
            // as date or time codes.
            formatCode = FormatCodes.stripEscapes(formatCode);
            if (formatCode.indexOf("General") != -1) {
              // not date
            } else {
              dateFormatType = 0;
              int len = formatCode.length();
              // hourIndex starts at len, so an 'm' counts as "after hours" only once an 'h' has
              // been seen.
              int hourIndex = len, ampmRun = 0,  minuteIndex = -1;
              int secondIndex = -1;
              // Matches "A/P" or "AM/PM" anywhere in the code, which marks a time.
              if (AM_PM_PATTERN.matcher(formatCode).find())
                dateFormatType |= 2;
              // find year and check for h, m, s/ minutes follow hours or seconds
              for (int i = 0; i < len; i++) {
                char c = formatCode.charAt(i);
                switch (c) {
                  case 'A':
                  case 'a':
                    ampmRun++;
                    break;
                  case 'd': case 'e': case 'y': case 'D': case 'Y':
                    dateFormatType |= 1;
                    break;
                  case 'H': case 'h':
                    dateFormatType |= 2;
                    hourIndex = i;
                    break;
                  case 'm': case 'M':
                    minuteIndex = i;
                    break;
                  case 's': case 'S':
                    dateFormatType |= 2;
                    secondIndex = i;
                    break;
                }
                // An 'm' after an 'h', or an 's' after the latest 'm', means minutes rather than
                // months. For example, "h:mm" and "mm:ss" both get the time flag.
                if (minuteIndex > hourIndex || minuteIndex < secondIndex)
                  dateFormatType |= 2;
                if (c != 'a' && c != 'A')
                  ampmRun = 0;
                // A run of three or more 'a'/'A' characters, as in "aaa", sets the date flag.
                if (ampmRun > 2)
                  dateFormatType |= 1;
                // Both flags are set, so later characters cannot change the result.
                if (dateFormatType == 3)
                  break;
              }
              // An 'm' with no other date or time sign is read as a month, so "mmm" gives 1.
              if (dateFormatType == 0 && minuteIndex != -1) {
                dateFormatType |= 1;
              }
            }
          }
        }
        break;
    }
    return dateFormatType;
  }

}
