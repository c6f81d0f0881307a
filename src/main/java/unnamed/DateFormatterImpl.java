/*
 * Formats a Date with a date pattern. The date is converted to a spreadsheet serial number,
 * DateTextFormatter turns the pattern into a renderer, and the renderer writes into a reused
 * FormatBuilder whose text is returned. The constructor sets the locale once, globally, through
 * LocaleManager.
 */
package unnamed;

import java.util.Date;

public final class DateFormatterImpl implements DateFormatter {
    private DateTextFormatter dateParser = new DateTextFormatter();
    private NumberingRegistry helper = new NumberingRegistry();
    private FormatState options = new FormatState();
    private FormatBuilder output = new FormatBuilder();

    /**
     * These option values are set only here and are shared by every later format call.
     */
    public DateFormatterImpl(short locale) {
        options.isPresent = false;
        options.sectionIndex = 255;
        LocaleManager.setLocale(locale);
    }

    @Override
    public final String format(Date date, String format, short locale, byte context) {
        // 34 is the double-quote character. Everything from the first quote onward is dropped, so
        // yyyy"x becomes yyyy.
        int quoteIndex = format.indexOf(34);
        if (quoteIndex != -1) {
            format = format.substring(0, quoteIndex);
        }

        double serial = ExcelDates.toSerialFromDate(date, false);
        SegmentRenderer renderer = dateParser.formatDateText(format, locale, context);
        // When no renderer comes back, the trimmed pattern text itself is returned as the result.
        if (renderer != null) {
            renderer.render(Double.valueOf(serial), options, output);
            format = output.buffer.toString();
        }

        return format;
    }

    @Override
    public final void destroy() {
        dateParser = null;
        options = null;
        output = null;
        helper = null;
    }
}
