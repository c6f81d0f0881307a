/*
 * Creates number and date formatters for a format id. An id of 0 is replaced by FormatSettings'
 * default, and each call returns a new instance.
 */
package unnamed;

public final class FormatterFactory {
    public static NumberFormatter numberFormatter(short format) {
        short resolved = resolveFormat(format);
        return new NumberFormatterImpl(resolved);
    }

    public static DateFormatter dateFormatter(short format) {
        short resolved = resolveFormat(format);
        return new DateFormatterImpl(resolved);
    }

    private static short resolveFormat(short format) {
        return (format == 0) ? FormatSettings.getDefaultFormat() : format;
    }
}
